/*
 * Keeps a JSON list in CommonBase that maps each store ID to recently reported material strings.
 * saveMaterial reads it through getMaterial, adds the value under the current store if it is new,
 * trims the lists and writes it back through setMaterial. checkMaterIsNeedSend reads the same data
 * to decide whether a value still has to be sent.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MaterialUploadUtil {
	public static void setMaterial(List<MaterBean> value, Context context) {
		Gson gson = new Gson();
		CommonBase.saveMaterData(NBSGsonInstrumentation.toJson(gson, value));
	}

	/**
	 * A store's list holds at most 10 values: an 11th addition drops index 0. The store list is
	 * trimmed only when it has more than 10 entries before a new store is added; for example, 11
	 * stores drop to 10, and the new one makes 11.
	 */
	public static void saveMaterial(String value, Context context) {
		List<MaterBean> materBeanList = getMaterial(context);
		boolean ishave = false;
		if (materBeanList != null) {
			for (int i = 0; i < materBeanList.size(); i++) {
				if (materBeanList.get(i).sno.equals(CommonBase.getStoreId())) {
					ishave = false;
					boolean dflags = false;
					for (int j = 0; j < materBeanList.get(i).materList .size(); j++) {
						// An exact match stops the scan, so a value is never stored twice for one
						// store.
						if(value.equals(materBeanList.get(i).materList.get(j))){
							dflags = true;
							break;
						}else {
							dflags = false;
						}
					}
					if(!dflags){
						materBeanList.get( i).materList.add(value);
					}
					if(materBeanList.get(i).materList .size()>10){
						materBeanList.get(i).materList.remove(0);
					}
					ishave = true;
					break;
				}
			}
			if(!ishave){
				if(materBeanList.size()>10){
					materBeanList.remove(0);
				}
				MaterBean MB = new MaterBean();
				MB.sno = CommonBase.getStoreId();
				MB.materList.add(value);
				materBeanList.add(MB);
			}
		}else{
			//不存在添加
			MaterBean MB = new MaterBean();
			MB.sno = CommonBase.getStoreId();
			MB.materList.add(value);
			materBeanList = new ArrayList<MaterBean>();
			materBeanList.add(MB);
		}
		setMaterial(materBeanList, context);
	}

	/**
	 * Returns null for an empty stored string or when parsing throws, and callers treat null as
	 * nothing saved yet.
	 */
	public static List<MaterBean> getMaterial(Context context) {
		Gson gson = new Gson();
		Type type = new TypeToken<List<MaterBean>>() {
		}.getType();
		List<MaterBean> materBeanList = null;
		String statuslist = CommonBase.getMaterData();
		DLog.d("test", statuslist);
		try {
			if(!statuslist.equals("")){
				materBeanList = NBSGsonInstrumentation.fromJson(gson, statuslist, type);
			}
		    return materBeanList;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return null;
	}

	/**
	 * Returns false only when the value is already listed for the current store. No data, no entry
	 * for the store, an unlisted value or any exception all mean send.
	 */
	public static boolean checkMaterIsNeedSend(String value, Context context) {
		boolean isSend = false;
		List<MaterBean> materBeanList = getMaterial(context);
		if(materBeanList!=null){
			//存在商户 其中一个需要判断
			//当前上报的素材 是不是需要重复上报 否则只上报一次
			try {
				boolean dflags = false;
				for (int i = 0; i < materBeanList .size(); i++) {
					MaterBean beam = materBeanList .get(i);
					if(beam.sno.equals(CommonBase.getStoreId())){
						for (int j = 0; j < beam .materList.size(); j++) {
							if(j<beam.materList.size()){
								if(beam.materList.get(j).equals(value)){
									dflags = true;
									break;
								}else{
									dflags = false;
								}
							}
						}
					}
				}
				if(!dflags){
					isSend= true;
				}
			} catch (Exception e) {
				isSend= true;
			}
		}else{
			isSend= true;
		}
		return isSend;
	}

	public static class MaterBean {
		public String sno;
		/**
		 * Starts as an empty list so a new bean can take a value without a null check.
		 */
		public List<String> materList = new ArrayList<String>();
	}
}
