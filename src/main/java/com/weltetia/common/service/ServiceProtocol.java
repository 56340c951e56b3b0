/*
 * Builds the signed request descriptions the app sends to its backend. Each public static method
 * fills a fastjson JSONObject with the fields one remote function expects, wraps it in a
 * RequestEntity aimed at BASE_URL, sets a method code and a functionId parameter, and hands the
 * entity to baseUrl. baseUrl is the shared last step: it stamps the store id, the current user's
 * key and a fresh trace id into the JSON, serializes it into the body parameter, and adds an MD5
 * signKey over that body plus the private key. Because the signature covers the serialized body,
 * any later change to the JSON needs another baseUrl call, as getNextRequestEntity does when
 * paging. The only state shared across builders is BASE_URL and key, and list requests start at
 * page 1 with 12 rows.
 */
package com.weltetia.common.service;

import android.text.TextUtils;
import android.util.Log;

import cn.salesuite.saf.log.L;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.account.data.AccountData;
import com.jd.mrd.jingming.aftersale.data.AfterOrderQuery;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.creategoods.data.PData;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.domain.MaterialInfoBean;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.errororder.data.ExceptionOrderData;
import com.jd.mrd.jingming.market.data.Reduce;
import com.jd.mrd.jingming.market.data.Rule;
import com.jd.mrd.jingming.material.data.SendType;
import com.jd.mrd.jingming.model.OrderProductModifyRequest;
import com.jd.mrd.jingming.model.OrderQuery;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.MD5Calculator;
import com.jd.mrd.jingming.util.StatisticsReportUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Holds only static builders and is never instantiated here. Builders that create the entity
 * inside their try block return null when any step throws, including baseUrl. Builders that create
 * it after the block always return an entity, but a baseUrl failure reaches the caller. Builders
 * with no try at all let every exception through.
 */
public class ServiceProtocol {


	/**
	 * Read once, when the class initializes, from the application singleton's urlhost. Requests
	 * built afterwards keep using this captured value unless the field itself is reassigned. Every
	 * builder except checkPointAddress targets it.
	 */
	public static String BASE_URL =  JMApp.getInstance().urlhost;

	/**
	 * Appended to the serialized body before hashing in baseUrl. Within this class it is read only
	 * there.
	 */
	private static String key = "YOUR_SIGN_KEY";
	public static final String sCharset = "UTF-8";
	/**
	 * 获取订单列表
	 */
	public static RequestEntity getOrderlistURL(String pickMark,OrderQuery orderQuery) {
		// Copies the filter fields of orderQuery as they stand, with no defaults. A null
		// orderQuery therefore throws inside the try, and the method returns null.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("pim",pickMark);
			jsonObject.put("prm", orderQuery.printMark);
			jsonObject.put("os", orderQuery.orderStatusType);
			jsonObject.put("nam", orderQuery.fullname);
			jsonObject.put("mob", orderQuery.mobile);
			jsonObject.put("oid", orderQuery.orderId);
			jsonObject.put("no", orderQuery.orderNo);
			jsonObject.put("sc", orderQuery.sc);
			jsonObject.put("ls", CommonBase.getListStyle());
			// orderby is sent only for a positive sort flag. A flag of 0 or below leaves the key
			// out of the body entirely.
			if (orderQuery.flag_sort > 0){
				jsonObject.put("orderby", orderQuery.flag_sort);
			}

			// Only the text before the first " --" is sent, so "abc --xyz" becomes "abc" and a
			// value without the separator is sent whole. The end time in the next check is trimmed
			// the same way.
			if(orderQuery.orderStartTime != null) {
				jsonObject.put("ost", orderQuery.orderStartTime.split(" --")[0]);
			}
			if(orderQuery.orderEndTime != null) {
				jsonObject.put("oet", orderQuery.orderEndTime.split(" --")[0]);
			}
			// baseUrl writes sno again from the same getter, so this put and the later one carry
			// the same store id.
			jsonObject.put("sno",CommonBase.getStoreId());
			// Every paged list here starts at cp 1 with ps 12 rows. getNextRequestEntity later
			// swaps cp for the requested page and re-signs the entity.
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);

			entity = new RequestEntity(BASE_URL,jsonObject);
			// Every builder sets method to 1 except getMerchantMessageList, getFeedBackTag and
			// checkPointAddress, which set 0.
			entity.method = 1;
			entity.putParam("functionId", "ol/ols1");
			// baseUrl must be the last step, because it serializes the JSON into the body and
			// signs it. A field added after this call would appear in neither the body nor the
			// signKey parameter.
			baseUrl(entity);

			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}

		return entity;
	}

	/**
	 * 活动商家列表
	 */
	public static RequestEntity getActivitiesMentionlistURL(String mkid,String atp,String rulid) {
		// Paged list for one marketing activity, identified by mkid, atp and rulid. All three go
		// out as the caller's strings without checking.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("mkid",mkid);
			jsonObject.put("atp",atp);
			jsonObject.put("rulid",rulid);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "nmkg/adl");
			baseUrl(entity);


		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}

		return entity;
	}


	/**
	 * 获取下一页列表
	 * @param requestEntity
	 * @param curentPage
	 * @return
	 */
	public static RequestEntity getNextRequestEntity(RequestEntity requestEntity, int curentPage){
		// Mutates the entity it is given and returns that same object, so a caller still holding
		// the earlier reference sees the new page as well. A null requestEntity throws here,
		// before the try.
		JSONObject json = requestEntity.json;
		try {
			// Builders that page with cp get that value replaced. Any other entity gets a page
			// key, which is created if it was absent. For getGoodsListSearch, whose page was the
			// string pageNum, curentPage 3 replaces it with the number 3.
			if (json.containsKey("cp")) {
				json.remove("cp");
				json.put("cp", curentPage);
			} else {
				json.remove("page");
				json.put("page", curentPage);
			}

			// Re-running baseUrl rebuilds body and signKey over the changed JSON and draws a new
			// traceId. Without this call, the body and signKey parameters would still describe the
			// previous page.
			baseUrl(requestEntity);

		} catch (JSONException e) {
			e.printStackTrace();
		}


		return requestEntity;
		
	}

	public static RequestEntity getOrderAssign(String orderid) {
		// Puts the given order id under sc, the same key getOrderlistURL fills from orderQuery.sc.
		// It requests function ol/dbols with the usual first page of 12.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sc",orderid);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "ol/dbols");
			baseUrl(entity);


		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}

		return entity;
	}

	/**
	 * 获取订单详情
	 */
	public static RequestEntity getOrderDetailURL(String orderId) {
		// Detail lookup for one order id. Nothing is optional, so the id is put as given, even
		// when it is null.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("oid",orderId);
			jsonObject.put("sno",CommonBase.getStoreId());


			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "od/det1");

			baseUrl(entity);
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取商品分类
	 */
	public static RequestEntity getGoodsClassifyURL() {
		// The only field, sno, would be added by baseUrl in any case. getGoodsInCategory sends the
		// same request, but builds its entity outside the try.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "pdt/cal");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 修改一级分类顺序
	 */
	public static RequestEntity getGoodsClassifySortURL(JSONArray json) {
		// data is added only for a non-null array. Passing null sends a request to pdt/ecs
		// carrying just the stamped fields.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			if(json != null){
				jsonObject.put("data", json);
			}
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "pdt/ecs");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 修改一级分类内容
	 */
	public static RequestEntity getGoodsClassifyEditURL(JSONObject json) {
		// Same shape as getGoodsClassifySortURL, but it takes a single category object and targets
		// pdt/eca.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			if(json != null){
				jsonObject.put("data", json);
			}
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "pdt/eca");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存电话号码
	 */
	public static RequestEntity saveTelURL(String status) {
		// stn/esi is shared by several builders here, each sending its own setting field: tel,
		// sas, nbs, nte, sname, pod, sts/ste or iar. This one sends tel, and baseUrl supplies sno.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("tel",status);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/esi");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存收货地址
	 */
	public static RequestEntity saveAddressURL(String sas) {
		// Same function as saveTelURL, carrying the address text under sas instead of tel.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sas",sas);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/esi");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存经营状态
	 * operationType
	 * 1
	 * 营业中
	 * 2
	 * 休息
	 * */
	public static RequestEntity saveOperationStatusURL(int status) {
		// Differs from saveOperationStatus only in the function id. Both send the same nbs and sno
		// fields, but this one calls stn/esi and the other calls stn/ebt.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("nbs",status);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/esi");
			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 保存经营状态
	 * operationType
	 * 1
	 * 营业中
	 * 2
	 * 休息
	 * */
	public static RequestEntity saveOperationStatus(int status) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("nbs",status);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/ebt");
			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 保存公告字符串
	 */
	public static RequestEntity saveNoticeText(String status) {
		// Notice text goes under nte to the shared stn/esi function.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("nte",status);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/esi");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存店铺名称
	 */
	public static RequestEntity saveStoreName(String sname) {
		// The new store name goes under sname to stn/esi.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sname",sname);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/esi");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存店铺处理订单
	 */
	public static RequestEntity saveStoreProOrder(boolean pod) {
		// pod is serialized as a JSON boolean rather than a number or string.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("pod",pod);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/esi");

			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存商圈范围
	 */
	public static RequestEntity saveStoreDispachRange(String dsty, String sdis, ArrayList<String> dpoilst,String stap,boolean iftf,String fp) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// dsty is parsed with no default. Null, empty or non-numeric text throws
			// NumberFormatException, and the catch turns that into a null return.
			jsonObject.put("dsty",Integer.parseInt(dsty));
			// Null or empty sdis falls back to "0" before parsing, and fp does the same two lines
			// below. Non-numeric text still throws.
			jsonObject.put("sdis",Integer.parseInt(sdis==null||sdis.equals("")?"0":sdis));
			// The list is stored as a value and is serialized as a JSON array when baseUrl builds
			// the body.
			jsonObject.put("dpoilst",dpoilst);
			// stap is converted from a decimal string to an integer scaled by 100. "5.5" becomes
			// 550 and "12" becomes 1200. "0.015" becomes 1, because intValue drops the remaining
			// fraction of 1.5.
			jsonObject.put("stap",new BigDecimal(stap==null||stap.equals("")?"0":stap).movePointRight(2).intValue());
			jsonObject.put("iftf",iftf);
			jsonObject.put("fp",Integer.parseInt(fp==null||fp.equals("")?"0":fp));
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/edis");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存联系电话
	 */
	public static RequestEntity saveStorePhone( String tel, int csty,String ctel) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// ctel is included only when csty is 2. For any other csty, only tel and csty are
			// sent.
			if(csty==2){
				jsonObject.put("ctel",ctel);
			}
			jsonObject.put("tel",tel);
			jsonObject.put("csty",csty);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/etel");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存门店地址相关信息
	 */
	public static RequestEntity saveStoreAddress(String cid, String coid, String area, String address,String poi) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// cid and coid are parsed to integers, with 0 for null or empty text; non-numeric text
			// throws and yields null. area, address and poi pass through as text.
			jsonObject.put("cid",Integer.parseInt(cid==null||cid.equals("")?"0":cid));
			jsonObject.put("coid",Integer.parseInt(coid==null||coid.equals("")?"0":coid));
			jsonObject.put("area",area);
			jsonObject.put("address",address);
			jsonObject.put("poi",poi);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/eaddress");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 获取所有城市
	 */
	public static RequestEntity getAllCity() {
		// Empty payload. baseUrl still adds sno, sck and traceId, so the request is signed like
		// every other.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/qcity");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取城市下面所有区县
	 */
	public static RequestEntity getAllTown(String cid) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// cid goes out as a string here, whereas saveStoreAddress sends the same key as an
			// integer.
			jsonObject.put("cid",cid);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/qcounty");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存营业时间 (two ranges: [sts2]/[ste2] is the second)
	 */
	public static RequestEntity saveOperationTimeURL(String begin1, String end1, String begin2, String end2) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Each of the four times is sent only when non-empty. Calling equals on a null
			// argument throws, and the catch then returns null.
			if(!begin1.equals("")){
				jsonObject.put("sts1",begin1);
			}
			if(!end1.equals("")){
				jsonObject.put("ste1",end1);
			}
			if(!begin2.equals("")){
				jsonObject.put("sts2",begin2);
			}
			if(!end2.equals("")){
				jsonObject.put("ste2",end2);
			}
			// No sno is put in this overload; baseUrl adds it before signing.
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/esi");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存营业时间
	 */
	public static RequestEntity saveOperationTimeURL(String begin1, String end1) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// [sts1]起始时间1
			// [ste1]结束时间1
			if(!begin1.equals("")){
				jsonObject.put("sts1",begin1);
			}
			if(!end1.equals("")){
				jsonObject.put("ste1",end1);
			}

			// The two-time overload sets sno itself, and baseUrl later writes the same value
			// again.
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/esi");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 保存运费相关信息
	 */
	public static RequestEntity saveFreightURL(String tcost, String stap,boolean iftf,String fp) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Unlike saveStoreDispachRange, stap and fp go out as the caller's strings, unparsed
			// and unscaled, together with tcost and iftf.
			jsonObject.put("tcost",tcost);
			jsonObject.put("stap",stap);
			jsonObject.put("iftf",iftf);
			jsonObject.put("fp",fp);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/sfre");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取售后详情
	 */
	public static RequestEntity getSaleOrderDetailURL(String orderId) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Sends the same fields to the same cs/det function as getSaleDetail.
			jsonObject.put("roid", orderId);
			jsonObject.put("sno",CommonBase.getStoreId());


			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/det");

			baseUrl(entity);
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取配送详情
	 */
	public static RequestEntity getDeliveryDetailURL(String dmno,String oid) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// dmno is always put. oid is omitted when it is null or empty.
			jsonObject.put("dmno", dmno);
			if (!TextUtils.isEmpty(oid)) {
				jsonObject.put("oid", oid);
			}


			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "query/wod");

			baseUrl(entity);
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取未处理订单数量及是否有异常
	 */
	public static RequestEntity gethandleAllNum() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The store id goes under stationNo here, and baseUrl also writes sno, so both keys
			// reach the server. ls carries the list style from CommonBase, as in getOrderlistURL.
			jsonObject.put("stationNo", CommonBase.getStoreId());
			jsonObject.put("ls", CommonBase.getListStyle());

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "ol/getHandleAllTypeNum1");

			baseUrl(entity);
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * Asks ol/getListStyle for the list style. The store id travels under stationNo and again as
	 * sno through baseUrl.
	 */
	public static RequestEntity getListStyle() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("stationNo", CommonBase.getStoreId());

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "ol/getListStyle");

			baseUrl(entity);
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取LOGOURL
	 */
	public static RequestEntity getLogoUrl() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Only stationNo is set; the rest comes from baseUrl.
			jsonObject.put("stationNo", CommonBase.getStoreId());


			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "station/getVenderLogo");

			baseUrl(entity);
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 更新打印标记
	 */
	public static RequestEntity getPrintMarkURL(String orderId) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The order id is passed through CommonUtil.toUrlEncode before it is stored, so the
			// JSON holds the encoded form. printMark is always the string "2".
			jsonObject.put("orderId", CommonUtil.toUrlEncode(orderId));
			jsonObject.put("printMark", "2");

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "orderstatus/updatePrintMark");

			baseUrl(entity);
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 搜索包裹条码得订单号
	 */
	public static RequestEntity getSearchOrderURL(String searchOrderId) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The delivery number is URL-encoded before it goes into the JSON, the same way
			// getPrintMarkURL encodes its order id.
			jsonObject.put("deliverNo", CommonUtil.toUrlEncode(searchOrderId));

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "orderstatus/getOrderIdByDeliveryNo");
			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 拣货
	 */
	public static RequestEntity getPickingURL(String orderId,String act) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("orderId", orderId);
			jsonObject.put("sno", CommonBase.getStoreId());
			// act is left out only when it is exactly the empty string. Putting the constant first
			// keeps a null act from throwing, and a null act is then put as the value.
			if(!"".equals(act)){
				jsonObject.put("act", act);
			}
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "orderstatus/packOrder");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 抢单转自配送
	 */
	public static RequestEntity getCrowdsource2SelfURL(String orderId) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Sends oid plus an explicit sno to order/cstp.
			jsonObject.put("oid", orderId);
			jsonObject.put("sno", CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "order/cstp");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 确认收货
	 */
	public static RequestEntity getConfirmReceivingURL(String orderId) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Sends only oid. getd2dServiceURL and getserviceCompleteURL build the same body for
			// orderstatus/sso and orderstatus/fso respectively.
			jsonObject.put("oid", orderId);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "orderstatus/sro");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * d2d配送完成
	 */
	public static RequestEntity getd2dServiceURL(String orderId) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("oid", orderId);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "orderstatus/sso");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 服务完成
	 */
	public static RequestEntity getserviceCompleteURL(String orderId) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("oid", orderId);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "orderstatus/fso");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 绑定快递单号
	 */
	public static RequestEntity getBangOrderURL(String orderId,String source,String stationNo,String deliverNo,String carrierNo) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// stationNo comes from the caller here rather than from CommonBase. baseUrl still
			// writes the current store id under sno.
			jsonObject.put("orderId", orderId);
			jsonObject.put("stationNo", stationNo);
			jsonObject.put("source", source);
			jsonObject.put("carrierNo", carrierNo);
			jsonObject.put("deliverNo", deliverNo);


			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "orderstatus/bandDeliveryNo");

			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 获取商品信息
	 *
	 * @param strSearchSkuId
	 * @param strSearchSkuName
	 * @return
	 */
	public static RequestEntity getGoodsListSearch(String strSearchSkuId, String strSearchSkuName, String preSkuIds,
										int queryPageNo, String pageNum) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try {
			// Searches stock SKUs with currentQty fixed at 1 and a page size of Integer.MAX_VALUE.
			// The page number goes under page as the caller's string. Because this body has no cp,
			// getNextRequestEntity replaces page instead.
			jsonObject.put("stationNo", CommonBase.getStoreId());
			jsonObject.put("preSkuIds", preSkuIds);
			jsonObject.put("skuId", strSearchSkuId);
			jsonObject.put("skuName", strSearchSkuName);
			jsonObject.put("currentQty", 1);
			jsonObject.put("queryPageNo", queryPageNo);
			jsonObject.put("page", pageNum);
			jsonObject.put("pageSize", Integer.MAX_VALUE);

			entity = new RequestEntity(BASE_URL, jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stock/getWareSkuList");
			baseUrl(entity);
		} catch (Exception ex) {
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取所有商品列表
	 */
	public static RequestEntity getGoodsList(String sc,int stp,int tp,int sal) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sn", CommonBase.getStoreId());
			// sc is skipped only when it is null, so an empty string is still sent. The function
			// is the same one getGoodsListV3 uses.
			if(sc!=null){
				jsonObject.put("sc", sc);
			}

			jsonObject.put("tp", tp);
			jsonObject.put("stp", stp);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
			// sal is sent as text, e.g. 2 becomes "2", whereas getGoodsListV3 sends the same key
			// as a number.
			jsonObject.put("sal", sal+"");
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "sk/gwsl1");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 编辑商品价格
	 */
	public static RequestEntity sendGoodsPrice(String sku, String pri,
			String ps,String ct) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// sku, pri, ps and ct pass through as the caller's strings. ps here is the caller's
			// value, not the fixed 12 that list builders put under the same key.
			jsonObject.put("sn", CommonBase.getStoreId());
			jsonObject.put("sku", sku);
			jsonObject.put("pri", pri);
			jsonObject.put("ps", ps);
			jsonObject.put("ct", ct);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "sk/ep");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 修改商品库存
	 */
	public static RequestEntity sendGoods(List<GoodsItem> goods) {
		JSONObject jsonObject = null;
		RequestEntity entity = null;
		try{
			 // Each GoodsItem becomes an sl entry of sn, sku and cq, taken from the item's sid and
			 // it fields. An empty list sends an empty sl array. A null list or item throws, and
			 // the method returns null.
			 jsonObject = new JSONObject();
			JSONArray jsonArray=new JSONArray();
			HashMap<String, String> map=new HashMap<String, String>();
			for(GoodsItem good:goods){
				JSONObject obj=new JSONObject();
				obj.put("sn", CommonBase.getStoreId());
				obj.put("sku", good.sid);
				obj.put("cq",good.it);
				jsonArray.add(obj);
				// Calling equals on a null it value throws, which aborts the whole request.
				if(good.it.equals("0")){
					map.put("sku_id", good.sid+"");
					map.put("num", good.it+"");
				}

			}
			
			Gson gson = new Gson();
			// Prints the whole goods list to standard output through Gson, before the request is
			// built.
			System.out.println(gson.toJsonTree(goods));

			// rsnVersion "1" and the number 4 under source are fixed for every stock update built
			// here.
			jsonObject.put("rsnVersion", "1");
			jsonObject.put("sl",jsonArray);		
			jsonObject.put("source",4);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "sk/usn");
			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
			
		}
		return entity;
	}


	/**
	 * 获取商店具体信息
	 */
	public static RequestEntity getStoreInfo() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Only sno is set; baseUrl adds it again.
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/gsn");

			baseUrl(entity);
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 自提货确认收货
	 */
	public static RequestEntity SellerConfirmReceive(String orderid) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("stationNo",CommonBase.getStoreId());
			jsonObject.put("orderId",orderid);
			// source is the string "4" here, whereas sendGoods sends the number 4 under the same
			// key.
			jsonObject.put("source","4");
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "order/sellerConfirmReceive");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 *搜索验货单
	 */
	public static RequestEntity getSearchCheck(String osr,String so,String et,String st) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			//			 *       0:全部 ,1:待处理,2:已完成,3:已关闭
			jsonObject.put("osr", osr);
			// st and et are sent only when both are non-null, and the search text goes under sc
			// only when so is non-null. osr is always sent.
			if(et != null && st!=null) {
				jsonObject.put("st",st);
				jsonObject.put("et",et);
			}
			if(so != null) {
				jsonObject.put("sc",so);
			}
			jsonObject.put("sn",CommonBase.getStoreId());
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "ol/gcho");
			baseUrl(entity);

			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取销售数据
	 */
	public static RequestEntity getSaleData() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Only sno is set, for function sl/sd.
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL, jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "sl/sd");
			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 订单打标
	 */
	public static RequestEntity getOrderMarkURL(String orderid,String message) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The order id goes under oid and the caller's message under bmk.
			jsonObject.put("oid",orderid);
			jsonObject.put("bmk",message);
			entity = new RequestEntity(BASE_URL, jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "od/bm");
			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}



	/**
	 * 售后详情商品信息查询
	 */
	public static RequestEntity getSalerOrderProductInfoURL(String sid) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// sid is sent as given to cs/ptd; no store id is put before baseUrl adds one.
			jsonObject.put("sid", sid);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/ptd");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 获取所有申请记录
	 */
	public static RequestEntity getMaterialListURL() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Lists this store's records from wl/wlt.
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "wl/wlt");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 取消申请耗材
	 */
	public static RequestEntity getMaterialCancelURL(String ano) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// ano selects the record to cancel at wl/csub.
			jsonObject.put("ano",ano);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "wl/csub");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取所有耗材列表
	 */
	public static RequestEntity getMaterialInfoURL() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Lists the available items from wl/wlal.
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "wl/wlal");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 申请物料, delivered to the address of the older apply screen (MaterialInfoBean.adr).
	 */
	public static RequestEntity getMaterialApplyURL(List<MaterialInfoBean.mname> wal, MaterialInfoBean.adr adr) {
		// Adapts the older address bean by copying its fields into a fresh SendType.Result.Adr,
		// then delegates to the overload below. The chained new calls are required because Adr is
		// an inner class of Result, which is itself an inner class of SendType. icpu is not
		// copied, so the delegate sends whatever a new Adr holds for it. A null adr throws outside
		// any try.
		SendType.Result.Adr ad = new SendType().new Result().new Adr();
		ad.nam = adr.nam;
		ad.pho = adr.pho;
		ad.pnam = adr.pnam;
		ad.cnam = adr.cnam;
		ad.conam = adr.conam;
		ad.tnam = adr.tnam;
		ad.area = adr.area;
		ad.mak = adr.mak;
		return getMaterialApplyURL(wal, ad);
	}

	/**
	 * 申请耗材
	 */
	public static RequestEntity getMaterialApplyURL(List<MaterialInfoBean.mname> wal, SendType.Result.Adr ad) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		JSONArray jsonArray=new JSONArray();
		try{
			// Each requested item becomes an apd entry of id and num. A null wal or ad throws
			// inside the try, and the method returns null.
			for(int i=0;i<wal.size();i++){
				JSONObject object=new JSONObject();
				object.put("id",wal.get(i).id);
				object.put("num",wal.get(i).num);
				jsonArray.add(object);
			}
			// Region names fall back to the empty string when null or empty. nam, mak, area and
			// icpu are put as they stand, and mob is taken from ad.pho.
			jsonObject.put("pnam",TextUtils.isEmpty(ad.pnam)?"":ad.pnam);
			jsonObject.put("cnam",TextUtils.isEmpty(ad.cnam)?"":ad.cnam);
			jsonObject.put("conam",TextUtils.isEmpty(ad.conam)?"":ad.conam);
			jsonObject.put("tnam",TextUtils.isEmpty(ad.tnam)?"":ad.tnam);
			jsonObject.put("icpu",ad.icpu);
			jsonObject.put("apd",jsonArray);
			jsonObject.put("nam",ad.nam);
			jsonObject.put("mob",ad.pho);
			jsonObject.put("mak",ad.mak);
			jsonObject.put("area",ad.area);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "wl/wsub");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * Self-pickup variant of the apply request, sent to the same wl/wsub function. ad may be null,
	 * in which case every name field becomes the empty string. icpu is forced to true, and the
	 * phone and address arguments replace mob and area.
	 */
	public static RequestEntity takeGoodsBySelf(List<MaterialInfoBean.mname> wal, SendType.Result.Adr ad, String address, String phone) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		JSONArray jsonArray=new JSONArray();
		try{
			for(int i=0;i<wal.size();i++){
				JSONObject object=new JSONObject();
				object.put("id",wal.get(i).id);
				object.put("num",wal.get(i).num);
				jsonArray.add(object);
			}
			jsonObject.put("pnam",ad!=null&&!TextUtils.isEmpty(ad.pnam)?ad.pnam:"");
			jsonObject.put("cnam",ad!=null&&!TextUtils.isEmpty(ad.cnam)?ad.cnam:"");
			jsonObject.put("conam",ad!=null&&!TextUtils.isEmpty(ad.conam)?ad.conam:"");
			jsonObject.put("tnam",ad!=null&&!TextUtils.isEmpty(ad.tnam)?ad.tnam:"");
			jsonObject.put("icpu",true);
			jsonObject.put("apd",jsonArray);
			jsonObject.put("nam",ad!=null&&!TextUtils.isEmpty(ad.nam)?ad.nam:"");
			jsonObject.put("mob",phone);
			jsonObject.put("mak",ad!=null&&!TextUtils.isEmpty(ad.mak)?ad.mak:"");
			jsonObject.put("area",address);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "wl/wsub");

			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 客服电话
	 */
	public static RequestEntity getHelpURL() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Empty payload to pub/hpl; the stamped fields come from baseUrl.
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "pub/hpl");

			baseUrl(entity);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	// https登录
	public static RequestEntity getNewLoginUrl(String userName,String userPwd) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			
			// userName and password are carried inside the signed body like any other field. sck
			// is still read from User.currentUser() by baseUrl.
			jsonObject.put("userName", userName);
			
			jsonObject.put("password",userPwd);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "httpsLogin");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	public static RequestEntity getChgStore(int sty) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try {
			// Sends only sty to stn/gst1; sno and sck come from baseUrl.
			jsonObject.put("sty", sty);
			entity = new RequestEntity(BASE_URL, jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "stn/gst1");
			baseUrl(entity);
		} catch (Exception ex) {
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	public static RequestEntity getPublicKey() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Empty payload to the rsapubkey function, signed like every other request.
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "rsapubkey");
			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/*
	 * 账号菜单权限
	 * */
	public static RequestEntity getMenuP() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try {
			// Empty payload to res/res.
			entity = new RequestEntity(BASE_URL, jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "res/res");
			baseUrl(entity);
		} catch (Exception ex) {
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}


	/**
	 * 获取版本更新URL
	 */
	public static RequestEntity getUpdateUrl(String version) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// deviceId comes from StatisticsReportUtil.getUUIDMD5(), and platform is fixed to
			// ANDROID.
			String deviceid = StatisticsReportUtil.getUUIDMD5();
			if("true".equals(JMApp.getInstance().getString(R.string.isTest))){
				jsonObject.put("code", "jm");
			}else{
				jsonObject.put("code", "jm");
			}
			jsonObject.put("version", version);
			jsonObject.put("deviceId", deviceid);
			jsonObject.put("platform", "ANDROID");
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "version/checkVersion");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}



	/**
	 * 通用URL配置
	 * @param entity
	 */
	public static void baseUrl(RequestEntity entity){
		// Overwrites any sno a builder put, because a JSONObject key holds one value. After this
		// line, every request carries the current store id under sno.
		entity.getJSONObject().put("sno",CommonBase.getStoreId());
		// sck is the current user's key. User.currentUser() is dereferenced directly, so a null
		// current user throws here, and the exception surfaces in the calling builder.
		entity.getJSONObject().put("sck",User.currentUser().getKey());
		// A new random UUID is drawn on each call, so re-signing an entity also gives it a new
		// traceId.
		entity.getJSONObject().put("traceId",UUID.randomUUID().toString());
		// Runs before the body is serialized, so anything it adds to the entity's JSON ends up in
		// both body and signKey.
		StatisticsReportUtil.initDeviceInfoStr(entity);
		// body and signKey are both derived from the JSON's toString output, so the JSON must not
		// change between these two steps.
		entity.putParam("body",entity.json.toString());
		// signKey is the MD5 of the body text with key appended. Any change to the body changes
		// the hash, so the two parameters must always be rebuilt together.
		entity.putParam("signKey", MD5Calculator.calculateMD5(entity.json.toString()+key));
		// Logs the function id at error level under the tag TAG for every signed request.
		Log.e("TAG","url = "+entity.getParams().get("functionId")+"  ");
	}

	/**
	 * 取消服务单
	 */
	public static RequestEntity getCancleServiceOrderURL(String orderId,String cancelRemark) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The store id goes under sn here, as in some other builders, and baseUrl adds sno as
			// well. crk carries the caller's cancel remark.
			jsonObject.put("sn", CommonBase.getStoreId());
			jsonObject.put("oid", orderId);
			jsonObject.put("crk", cancelRemark);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "order/soc");

			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}

		return entity;
	}

	/**
	 * 取消判断
	 */
	public static RequestEntity getCancleOrderJudgeURL() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Sends just the store under sn to order/ocp.
			jsonObject.put("sn", CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "order/ocp");

			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}

		return entity;
	}

	/**
	 * 取消售后单
	 */
	public static RequestEntity getCancleSalerOrderURL(String orderId,String cancelRemark) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// roid and crk mirror getCancleServiceOrderURL's oid and crk, but this one targets
			// cs/oc and uses sno.
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("roid", orderId);
			jsonObject.put("crk", cancelRemark);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/oc");

			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}

		return entity;
	}
	/**
	 * 确认送货
	 */
	public static RequestEntity getSendOkURL(String orderId) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The order id goes under orderId, not oid, for orderstatus/sendOK.
			jsonObject.put("orderId", orderId);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "orderstatus/sendOK");

			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}

		return entity;
	}


	/**
	 * 编辑商品售货信息
	 */
	public static RequestEntity getModifyOrderDetailURL(OrderProductModifyRequest request) {
		RequestEntity entity = null;
		try {
			// Converts the whole request bean with fastjson, so the bean's field names become the
			// JSON keys. The cast throws if the conversion does not yield a JSONObject, and the
			// catch then returns null. baseUrl adds sno, sck and traceId to the converted object.
			JSONObject jsonObject = (JSONObject) JSON.toJSON(request);
			entity = new RequestEntity(BASE_URL, jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "order/modifyOrderDetail");
			baseUrl(entity);
		} catch (Exception ex) {
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 提交商品申诉
	 */
	public static RequestEntity getCommitAppealURL(String apl, String aid,String roid,String prt) {
		RequestEntity entity = null;
		try{

			JSONObject jsonObject = new JSONObject();
			// apl, aid, roid and prt pass through as the caller's strings to cs/addapl.
			jsonObject.put("apl", apl);
			jsonObject.put("aid", aid);
			jsonObject.put("roid", roid);
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("prt", prt);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/addapl");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 编辑申诉
	 */
	public static RequestEntity getModifyAppealURL(String apl, String aid) {
		RequestEntity entity = null;
		try{

			JSONObject jsonObject = new JSONObject();
			// Editing sends only apl and aid with sno.
			jsonObject.put("apl", apl);
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("aid", aid);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/edtapl");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 申诉进度
	 */
	public static RequestEntity getAppealProcessURL(String aid) {
		RequestEntity entity = null;
		try{

			JSONObject jsonObject = new JSONObject();
			// aid is the only caller field; getAppealDetailURL and getAppealCancelURL build the
			// same body for cs/apldet and cs/detapl.
			jsonObject.put("aid", aid);
			jsonObject.put("sno", CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/aplprs");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 申诉详情
	 */
	public static RequestEntity getAppealDetailURL(String aid) {
		RequestEntity entity = null;
		try{

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("aid", aid);
			jsonObject.put("sno", CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/apldet");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 提交图片id
	 */
	public static RequestEntity uploadPictureURL(String pdata,int img_type) {
		RequestEntity entity = null;
		try{

			JSONObject jsonObject = new JSONObject();
			// pdata and the numeric type are sent unvalidated to pub/apho.
			jsonObject.put("pdata", pdata);
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("type", img_type);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "pub/apho");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 取消商品申诉
	 */
	public static RequestEntity getAppealCancelURL(String aid) {
		RequestEntity entity = null;
		try{

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("aid", aid);
			jsonObject.put("sno", CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/detapl");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取打印内容
	 */
	public static RequestEntity getPrintContentURL(String oid,String sno) {
		RequestEntity entity = null;
		try{

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("oid", oid);
			jsonObject.put("sno", sno);
			// type is 1 when CommonBase.getReceiptSetup() is true and 2 otherwise. The sno
			// argument is put first, and baseUrl then writes sno from CommonBase under the same
			// key.
			if(CommonBase.getReceiptSetup()){
				jsonObject.put("type",1);
			}else{
				jsonObject.put("type",2);
			}
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "od/print");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取售后打印内容
	 */
	public static RequestEntity getPrintAfterContentURL(String roid,String sno,int atyp) {
		RequestEntity entity = null;
		try{

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("roid", roid);
			jsonObject.put("sno", sno);
			// Same receipt-based type choice as getPrintContentURL, plus the caller's atyp.
			if(CommonBase.getReceiptSetup()){
				jsonObject.put("type",1);
			}else{
				jsonObject.put("type",2);
			}
			jsonObject.put("atyp",atyp);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/aprint");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取初始化信息
	 * @return
     */
	public static RequestEntity getInit(){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Only sno is set, for pub/init.
			jsonObject.put("sno", CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "pub/init");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/***
	 * 获取订单轨迹
	 * @param oid
     * @return
     */
	public static RequestEntity getOrderTrack(String oid){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno", CommonBase.getStoreId());
			// oid selects the order whose track od/ostrack returns.
			jsonObject.put("oid",oid);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "od/ostrack");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/***
	 * 设置是否清单完整标识
	 */
	public static RequestEntity setPick(String oid){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Sends just oid to od/repu.
			jsonObject.put("oid",oid);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "od/repu");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	* 获取账期
	* */
	public static RequestEntity getAccountFinance(String st,String et){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno", CommonBase.getStoreId());
			// st is always put, even when empty. et is added only when both st and et are
			// non-empty, so an end date on its own is dropped.
			jsonObject.put("st",st);
			if(!TextUtils.isEmpty(st)&&!TextUtils.isEmpty(et)){
				jsonObject.put("et",et);
				jsonObject.put("et",et);
			}

			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "fn/bl");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取订单详情接口
	 * @param roid
	 * @return
	 */
	public static RequestEntity getSaleDetail(String roid){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Identical fields and function to getSaleOrderDetailURL.
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("roid",roid);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/det");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取订单轨迹
	 * @param roid
	 * @return
	 */
	public static RequestEntity getSaleAstrack(String roid){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Same roid and sno fields as getSaleDetail, sent to cs/astrack.
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("roid",roid);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/astrack");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取售后打印内容
	 * @param roid
	 * @return
	 */
	public static RequestEntity getSalePrint(String roid){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Calls the same cs/aprint function as getPrintAfterContentURL, but without type or
			// atyp.
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("roid",roid);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/aprint");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取账期详情接口
	 * @param date
	 * @return
	 */
	public static RequestEntity getAccountFinanceDetail(String date){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno", CommonBase.getStoreId());
			// date is passed as the caller's text, with the first page of 12.
			jsonObject.put("date",date);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "fn/bd");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	* 获取账期搜索接口
	* */
	public static RequestEntity getSearcheDetail(String sc){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno", CommonBase.getStoreId());
			// sc carries the search text for fn/srh, paged like the other finance lists.
			jsonObject.put("sc",sc);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "fn/srh");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 清结算财务列表
	 * */
	public static RequestEntity getSettleFinance(){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Paged list with no filter beyond the store.
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "fn/ssl");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 清结算财务详情
	 * */
	public static RequestEntity getSettleFinanceDetail(String stid){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno", CommonBase.getStoreId());
			// stid selects the settlement whose detail pages are requested.
			jsonObject.put("stid",stid);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "fn/ssd");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	
	/**
	 * 加急拣货接口
	 * */
	public static RequestEntity getHurry2Pick(ExceptionOrderData.Result.ExceptionOrder osi){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// oid and cno are read from the exception-order row. A null row throws, and the method
			// returns null.
			jsonObject.put("oid", osi.oid);
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("cno", osi.cno);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "od/hpu");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 修改添加耗材
	 * */
	public static RequestEntity getMaterial(int mn,String sn,String bd,int sc){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// mn and sc are sent as decimal strings, e.g. 5 becomes "5". sn and bd pass through
			// unchanged.
			jsonObject.put("mn", mn+"");
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("sn", sn);
			jsonObject.put("bd",bd);
			jsonObject.put("sc",sc+"");
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "wl/add");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取所有耗材
	 * */
	public static RequestEntity getMaterialList(){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("sno", CommonBase.getStoreId());
			// cp and ps are strings here. getNextRequestEntity still finds cp and replaces it with
			// a number.
			jsonObject.put("cp","1");
			jsonObject.put("ps", "12");
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "wl/mrtls");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 修改编辑耗材
	 * */
	public static RequestEntity getMaterialedit(String id,int mn,String sn,String bd,int sc){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// id+"" turns a null id into the text "null". mn and sc become strings as in
			// getMaterial.
			jsonObject.put("id", id+"");
			jsonObject.put("mn",mn+"");
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("sn", sn);
			jsonObject.put("bd",bd);
			jsonObject.put("sc",sc+"");
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "wl/et");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**rog:1
	 1[是] 售后订单
	 2[否] 历史订单
	 */
	public static RequestEntity getOrderAfter(int rog,String sc, AfterOrderQuery afterQuery){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			jsonObject.put("rog", rog);
			// With a query, os is parsed from its status text, so non-numeric text throws and the
			// method returns null. ost and oet are sent without the " --" trimming that
			// getOrderlistURL applies. Without a query, os is 0 and no dates are sent.
			if(afterQuery != null) {
				jsonObject.put("os",Integer.parseInt(afterQuery.orderStatusType));
				jsonObject.put("ost",afterQuery.orderStartTime);
				jsonObject.put("oet",afterQuery.orderEndTime);
			} else {
				jsonObject.put("os",0);
			}
			jsonObject.put("sno", CommonBase.getStoreId());
			// sc is sent only when it is non-null and non-empty. Its put sits in an inner try, so
			// a failure there leaves the rest of the request intact.
			if(sc != null && !sc.equals("") ){
				try {
					jsonObject.put("sc",sc);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/ol");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 收藏按钮
	 * */
	public static RequestEntity saveAfterOrder(String roid){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// roid identifies the after-sale order sent to cs/srog.
			jsonObject.put("roid", roid);
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL, jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "cs/srog");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取所有省份
	 */
	public static RequestEntity getProvince() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Top of the region lookups. getCity takes its id as pid, getCounty as cid, and
			// getTown as coid.
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "query/prn");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取省下面所有市
	 */
	public static RequestEntity getCity(String id) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The province id goes under pid.
			jsonObject.put("pid", id);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "query/city");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取市下面所有区县
	 */
	public static RequestEntity getCounty(String id) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The city id goes under cid, for query/county.
			jsonObject.put("cid", id);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "query/county");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 获取所有拣货员
	 */
	public static RequestEntity getPickerList() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Lists pickers for the store from am/pkl.
			jsonObject.put("sno", CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "am/pkl");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 获取区县下面所有街道
	 */
	public static RequestEntity getTown(String id) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// The county id goes under coid, for query/town.
			jsonObject.put("coid", id);
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "query/town");
			baseUrl(entity);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * Only filling the JSON is guarded. The entity is created and signed after the try, so this
	 * builder never returns null, and a baseUrl exception reaches the caller.
	 */
	public static RequestEntity getMarketList(String sty) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sty", sty);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/mkl");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity getMarketInfo(String sty,String mkid,String atp) {
		JSONObject jsonObject = new JSONObject();
		try{
			// sty is skipped when empty; mkid and atp are always put.
			if(!TextUtils.isEmpty(sty)) {
				jsonObject.put("sty", sty);
			}
			jsonObject.put("mkid", mkid);
			jsonObject.put("atp", atp);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/mkd");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 创建满减活动
	 * */
	public static RequestEntity createMarket(String nam, String sta, String end, ArrayList<Rule> data){
		JSONObject jsonObject = new JSONObject();
		try{
			// The activity is nested under mkr. Name, start and end default to empty strings, and
			// rul is added only when data has entries, as one full/red pair per Rule.
			JSONObject json = new JSONObject();
			json.put("nam", TextUtils.isEmpty(nam)?"":nam);
			json.put("sta", TextUtils.isEmpty(sta)?"":sta);
			json.put("end", TextUtils.isEmpty(end)?"":end);

			JSONArray jsonArray = new JSONArray();
			if(data != null && data.size() > 0) {
				for(Rule rule : data) {
					JSONObject obj = new JSONObject();
					obj.put("full",TextUtils.isEmpty(rule.getFull())?"":rule.getFull());
					obj.put("red", TextUtils.isEmpty(rule.getRed())?"":rule.getRed());
					jsonArray.add(obj);
				}
				json.put("rul",jsonArray);
			}
			jsonObject.put("mkr",json);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "mkg/add");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 创建满减活动
	 * */
	public static RequestEntity createReduce(String type,String nam, String adv, String sta, String end,List<String> storeId,List<Reduce> data,List<String> sids){
		JSONObject jsonObject = new JSONObject();
		try{
			// Builds the mkr object for nmkg/lessadd. Each Reduce maps total to full and reduce to
			// red.
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("nam", TextUtils.isEmpty(nam)?"":nam);
			json.put("sta", TextUtils.isEmpty(sta)?"":sta);
			json.put("adv", TextUtils.isEmpty(adv)?"":adv);
			json.put("end", TextUtils.isEmpty(end)?"":end);

			// rul, snolst and pdt are each attached only when their list is non-empty. An activity
			// with no store list therefore sends no snolst key at all.
			if(data != null && data.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for(Reduce reduce : data) {
					JSONObject obj = new JSONObject();
					obj.put("full",reduce.total);
					obj.put("red", reduce.reduce);
					jsonArray.add(obj);
				}
				json.put("rul",jsonArray);
			}

			if(storeId != null && storeId.size() > 0) {
				JSONArray ids = new JSONArray();
				for(String id : storeId) {
					ids.add(id);
				}
				json.put("snolst",ids);
			}

			if(sids != null && sids.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for(String str : sids) {
					JSONObject obj = new JSONObject();
					obj.put("sid",str);
					jsonArray.add(obj);
				}
				json.put("pdt",jsonArray);
			}
			jsonObject.put("mkr",json);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/lessadd");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 批量提交商品价格
	 * */
	public static RequestEntity pCreate(List<PData> data){
		// data is always present, as an empty array when the list is null or empty. Each entry
		// maps a PData's spid and price.
		JSONArray jsonArray = new JSONArray();
		JSONObject pp = new JSONObject();
		try{
			if(data != null && data.size() > 0) {
				for(PData p : data) {
					JSONObject obj = new JSONObject();
					obj.put("spid",p.spid);
					obj.put("price", p.price);
					jsonArray.add(obj);
				}
			}
			pp.put("data",jsonArray);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,pp);
		entity.method = 1;
		entity.putParam("functionId", "pdt/tcrp");
		baseUrl(entity);
		return entity;
	}
	/**
	 * 校验商品
	 * */
	public static RequestEntity validate(List<Long> data){
		// The ids go into data as bare numbers, not as objects, and an empty array is sent when
		// the list is null or empty.
		JSONArray jsonArray = new JSONArray();
		JSONObject pp = new JSONObject();
		try{
			if(data != null && data.size() > 0) {
				for(Long str : data) {
					jsonArray.add(str);
				}
			}
			pp.put("data",jsonArray);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,pp);
		entity.method = 1;
		entity.putParam("functionId", "pdt/vrp");
		baseUrl(entity);
		return entity;
	}

	/*判断是否有营销活动通知*/
	public static RequestEntity analysis(){
		// There is no try block. The payload is empty, and baseUrl supplies every field.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "makemoney/analysis");
		baseUrl(entity);
		return entity;
	}

	/*
	 *获取赚钱门店列表
	 */
	public static RequestEntity getMakemoney(){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Requests makemoney/home for the current store.
			jsonObject.put("sno",CommonBase.getStoreId());
			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "makemoney/home");
			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 可赚钱门店切换检查
	 * */
	public static RequestEntity getMakemoneyChange(String tsno){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// tsno names the target store to check at makemoney/checkavaliable.
			jsonObject.put("tsno",tsno);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "makemoney/checkavaliable");
			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}
	/**
	 * 创建首单
	 * */
	public static RequestEntity createFirst(String nam, String adv, String sta, String end,Reduce reduce){
		JSONObject jsonObject = new JSONObject();
		try{
			// Single threshold: full and red are taken straight from reduce. A null reduce throws
			// inside the try and leaves mkr unset, yet the request is still built and signed.
			JSONObject json = new JSONObject();
			json.put("nam", TextUtils.isEmpty(nam)?"":nam);
			json.put("sta", TextUtils.isEmpty(sta)?"":sta);
			json.put("adv", TextUtils.isEmpty(adv)?"":adv);
			json.put("end", TextUtils.isEmpty(end)?"":end);
			json.put("full",reduce.total);
			json.put("red", reduce.reduce);

			jsonObject.put("mkr",json);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/frtadd");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 删除活动
	 * */
	public static RequestEntity deleteMarket(String mkid,int atp,int sty){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("mkid", mkid);
			// atp and sty are turned into strings, e.g. 2 becomes "2".
			jsonObject.put("atp", atp+"");
			jsonObject.put("sty", sty+"");
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/cle");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 参加活动
	 * */
	public static RequestEntity joinMarket(String mkid,boolean join){
		JSONObject jsonObject = new JSONObject();
		try{
			// join is serialized as a JSON boolean. No sno is put before baseUrl adds it.
			jsonObject.put("mkid", mkid);
			jsonObject.put("join", join);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "mkg/join");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取门店信息
	 * */
	public static RequestEntity getMyInfo(){
		// Empty payload to stn/mif, completed by baseUrl.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/mif");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity setAutoReceiveOrder(int iar) {
		JSONObject jsonObject = new JSONObject();
		try{
			// iar goes to stn/esi like the other single-setting builders.
			jsonObject.put("iar", iar);
		}catch(Exception e){
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/esi");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取各个url地址
	 * @param type
	 * @return
	 */
	public static RequestEntity getUrl(String type) {
		JSONObject jsonObject = new JSONObject();
		try{
			// type is the only caller field for order/itn.
			jsonObject.put("type", type);
		}catch(Exception e){
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/itn");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity getExceptionOrderV3(int tp,String sc){
		JSONObject jsonObject = new JSONObject();
		try{
			// tp is always sent; sc only when it is non-empty.
			jsonObject.put("tp", tp);
			if(!TextUtils.isEmpty(sc)){
				jsonObject.put("sc", sc);
			}
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		}catch(Exception e){
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "od/eol");
		baseUrl(entity);
		return entity;
	}


	/**
	 * 获取所有商品列表
	 */
	public static RequestEntity getGoodsListV3(String sc,int stp,int tp,int sal,String cid, String scid) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// Same function as getGoodsList, with three differences: sc is skipped when empty as
			// well as null, sal is numeric, and cid and scid are optional filters added only when
			// non-empty.
			jsonObject.put("sn", CommonBase.getStoreId());
			if(!TextUtils.isEmpty(sc)){
				jsonObject.put("sc", sc);
			}
			jsonObject.put("tp", tp);
			jsonObject.put("stp", stp);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
			jsonObject.put("sal", sal);
			if(!TextUtils.isEmpty(cid)) {
				jsonObject.put("cid",cid);
			}

			if(!TextUtils.isEmpty(scid)) {
				jsonObject.put("scid",scid);
			}

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "sk/gwsl1");

			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	public static RequestEntity getPickList() {

		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try {
			// Paged list from order/pml for the store.
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);

		} catch (Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/pml");

		baseUrl(entity);

		return entity;
	}

	public static RequestEntity getPickDetail(String id, int dtp) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			// The id argument is sent under act, alongside dtp.
			jsonObject.put("act", id);
			jsonObject.put("dtp", dtp);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);

		} catch (Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/pdel");

		baseUrl(entity);

		return entity;
	}

	/**
	 * Empty payload to am/acl, completed by baseUrl.
	 */
	public static RequestEntity getAccountList() {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "am/acl");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity createAccount(AccountData.Account info) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The account fields are nested under data, and null or empty text becomes "". The
			// password goes under pas. sts is put as getSts returns it.
			JSONObject json = new JSONObject();
			json.put("act", TextUtils.isEmpty(info.getAct())?"":info.getAct());
			json.put("no", TextUtils.isEmpty(info.getNo())?"":info.getNo());
			json.put("nam", TextUtils.isEmpty(info.getNam())?"":info.getNam());
			json.put("pas", TextUtils.isEmpty(info.getPwd())?"":info.getPwd());
			json.put("mob", TextUtils.isEmpty(info.getMob())?"":info.getMob());
			json.put("sts", info.getSts());
			jsonObject.put("data", json);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "am/cact");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity updateAccount(AccountData.Account info) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The account id sits beside data at the top level. Unlike createAccount, neither act
			// nor the password is sent.
			jsonObject.put("id", info.getId());
			JSONObject json = new JSONObject();
			json.put("no", TextUtils.isEmpty(info.getNo())?"":info.getNo());
			json.put("nam", TextUtils.isEmpty(info.getNam())?"":info.getNam());
			json.put("mob", TextUtils.isEmpty(info.getMob())?"":info.getMob());
			json.put("sts", info.getSts());
			jsonObject.put("data", json);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "am/eact");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity searchGoods(String sc, String tid, long caid) {
		JSONObject jsonObject = new JSONObject();
		try {
			// sc is put as given. tid is always present and is "" when empty. caid is added only
			// when positive, so 0 or below omits it.
			jsonObject.put("sc", sc);
			//1:售卖,7:待上架,8:已下架,2:待审核,3:审核失败(审核未通过),5:砍价预审核
			if(!TextUtils.isEmpty(tid)) {
				 jsonObject.put("tid", tid);
			} else {
				 jsonObject.put("tid", "");
			}
			if(caid > 0) {
				jsonObject.put("caid", caid);
			}
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/spl");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity inSelfCreateGoods(String upc) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same pdt/spl function as searchGoods, but filtered only by upc.
			jsonObject.put("upc", upc);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/spl");
		baseUrl(entity);
		return entity;
	}
	public static RequestEntity searchCheckGoods(int tp) {
		JSONObject jsonObject = new JSONObject();
		try {
			// tp is the only filter for pdt/vpl.
			jsonObject.put("tp", tp);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/vpl");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity searchBrandGoods(String sc) {
		JSONObject jsonObject = new JSONObject();
		try {
			// sc is sent with sno to pdt/bsp.
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("sc",sc);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/bsp");
		baseUrl(entity);
		return entity;
	}


	public static RequestEntity searchCateGoods(String sc) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same fields as searchBrandGoods, but sent to pdt/uqsp.
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("sc",sc);
		}catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/uqsp");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity getGoodsInfo(String sku) {
		JSONObject jsonObject = new JSONObject();
		try{
			// sku alone selects the product for pdt/qpdt.
			jsonObject.put("sku", sku);
		} catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/qpdt");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity getCheckGoodsInfo(String sku) {
		JSONObject jsonObject = new JSONObject();
		try{
			// Same body as getGoodsInfo, sent to pdt/qpv.
			jsonObject.put("sku", sku);
		} catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/qpv");
		baseUrl(entity);
		return entity;
	}


	public static RequestEntity addFee(String oid,int tip) {
		JSONObject jsonObject = new JSONObject();
		try{
			// tip is sent as an integer next to oid.
			jsonObject.put("oid",oid);
			jsonObject.put("tip", tip);
		} catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "ol/atip");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity haveMealFee(String caid) {
		JSONObject jsonObject = new JSONObject();
		try{
			// caid is the only field for pdt/qmf.
			jsonObject.put("caid",caid);
		} catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/qmf");
		baseUrl(entity);
		return entity;
	}
	public static RequestEntity checkName(String name) {
		JSONObject jsonObject = new JSONObject();
		try{
			// The candidate name goes under skuName.
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("skuName",name);
		} catch(Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/vapn");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity isCheckGoodsInfo(String sku) {
		JSONObject jsonObject = new JSONObject();
		try {
			// sku is omitted only when it is exactly the empty string. Putting the constant first
			// lets a null sku through without throwing.
			if(!"".equals(sku)){
			    jsonObject.put("sku", sku);
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/ver");
		baseUrl(entity);
		return entity;
	}


	public static RequestEntity getImportantNotice() {

		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try {
			// Same stn/ntl function as getNoticeList, with type fixed to 2.
			jsonObject.put("type", 2);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		} catch (Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/ntl");

		baseUrl(entity);
		return entity;
	}
	
	public static RequestEntity getImportantNoticeNew(){
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try {
			// Only sno is sent, to stn/imnote.
			jsonObject.put("sno", CommonBase.getStoreId());
		} catch (Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/imnote");

		baseUrl(entity);
		return entity;
	}

	/*
	 * 新增投诉接口
	 * */
	public static RequestEntity complaint(String dmno,String oid,String rsnid){
		JSONObject jsonObject = new JSONObject();
		try {
			// dmno, oid and rsnid pass through as the caller's strings.
			jsonObject.put("dmno", dmno);
			jsonObject.put("oid",oid);
			jsonObject.put("rsnid",rsnid);
		} catch (Exception e) {
			e.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/cpt");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取商品二级分类
	 * @param caid
	 * @return
	 */
	public static RequestEntity getGoodsCategory(String caid) {
		// The catch only prints the stack trace, without the L.e line used elsewhere. The entity
		// is built and signed afterwards regardless.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("caid", caid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/fc");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取商品分类
	 * @return
	 */
	public static RequestEntity getGoodsInCategory() {
		// Same function and fields as getGoodsClassifyURL, but the entity is built outside the
		// try, so this builder cannot return null.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/cal");
		baseUrl(entity);
		return entity;
	}


	/**
	 * 创建商品
	 * @param json
	 * @return
	 */
	public static RequestEntity createGoods(JSONObject json,String sku,String operTag) {
		// data, sku and operTag are each optional. data is added when non-null; sku and operTag
		// are added when non-null and non-empty.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			if(json != null){
				jsonObject.put("data", json);
			}
			if(sku != null && !"".equals(sku)){
				jsonObject.put("sku",sku);
			}
			if(operTag != null && !"".equals(operTag)){
				jsonObject.put("operTag",operTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "pdt/crp");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 编辑直降商品
	 * @param mkr
	 * @return
	 */
	public static RequestEntity modifyStraightDownGoods(JSONObject mkr) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			// mkr is the caller's object, embedded as given, for nmkg/osedit.
			jsonObject.put("mkr",mkr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/osedit");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 创建直降活动
	 * @param mkr
	 * @return
	 */
	public static RequestEntity createStraightDownActivity(JSONObject mkr) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			// Same body as modifyStraightDownGoods, sent to nmkg/osadd.
			jsonObject.put("mkr",mkr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/osadd");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 删除直降活动商品
	 * @param mkid
	 * @return
	 */
	public static RequestEntity cancleStraightDownGoods(String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			// Same function and fields as cancelActivity.
			jsonObject.put("mkid",mkid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/oscle");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 删除满减活动
	 * @param mkid
	 * @return
	 */
	public static RequestEntity cancleFullReduceActivity(String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("mkid",mkid);
			// Calls nmkg/lesscle with type 1, sty 1 and an empty snolst. The four-argument
			// overload, modifyFullReduceActivity and cancleFirstOrderActivity use the same
			// function and differ only in these values.
			jsonObject.put("type",1);
			jsonObject.put("sty", 1);
			jsonObject.put("snolst", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/lesscle");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 删除满减活动以外的活动
	 * @param type 1-满减 2-首单 3-物流立减4.门店特价
	 * @param sty 类型 1-不限制门店 2-限制门店
	 * @param snolst 满减活动的门店
	 * @return
	 */
	public static RequestEntity cancleFullReduceActivity(int type,int sty,String snolst,String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The caller supplies type, sty and snolst directly. No sno is put here before baseUrl
			// adds it.
			jsonObject.put("mkid",mkid);
			jsonObject.put("type",type);
			jsonObject.put("sty", sty);
			jsonObject.put("snolst", snolst);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/lesscle");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 编辑满减活动
	 * @return
	 */
	public static RequestEntity modifyFullReduceActivity(String mkid, String snolst ) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("mkid", mkid);
			// Same function as the delete builders, but with sty 2 and the caller's snolst instead
			// of an empty one.
			jsonObject.put("type",1);
			jsonObject.put("sty", 2);
			jsonObject.put("snolst", snolst);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/lesscle");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 删除首单活动
	 * @param mkid
	 * @return
	 */
	public static RequestEntity cancleFirstOrderActivity(String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("mkid",mkid);
			// type 2 with sty 1 and an empty snolst, for the same nmkg/lesscle function.
			jsonObject.put("type",2);
			jsonObject.put("sty", 1);
			jsonObject.put("snolst", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/lesscle");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取直降活动商品详情
	 * @param mkid
	 * @return
	 */
	public static RequestEntity getStraightDownDetail(String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("mkid",mkid);
			// Paged detail from nmkg/osadl.
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/osadl");
		baseUrl(entity);
		return entity;
	}


	/**
	 * 获取首单活动详情
	 * @param mkid
	 * @return
	 */
	public static RequestEntity getFirstOrderActivityDetail(String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("mkid",mkid);
            // Differs from getFullReduceDetail only in using type 2 instead of 1.
            jsonObject.put("type", 2);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/lessdet");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取满减活动详情
	 * @param mkid
	 * @return
	 */
	public static RequestEntity getFullReduceDetail(String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("mkid",mkid);
			// type 1 against nmkg/lessdet.
			jsonObject.put("type", 1);
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/lessdet");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取门店
	 * @param mkid
	 * @return
	 */
	public static RequestEntity getStraightDownStore(String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			// mkid selects the activity whose stores nmkg/gstore returns.
			jsonObject.put("mkid",mkid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/gstore");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取自建活动
	 * @return
	 */
	public static RequestEntity getSelfBuildActivity() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Only sno is sent, to nmkg/osenter.
			jsonObject.put("sno", CommonBase.getStoreId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/osenter");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取公告Notice列表
	 * @param type
	 * @return
     */
	public static RequestEntity getNoticeList(int type){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// getNoticeList_ListView sends the same fields with ps 3 instead of 12.
			jsonObject.put("type",type);
			jsonObject.put("cp",1);
			jsonObject.put("ps",12);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/ntl");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取帮助通知列表
	 * @return
     */
	public static RequestEntity getHelpListNew(){
		JSONObject jsonObject = new JSONObject();
		try{
			// Paged stn/hpl list with no filter beyond the store.
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("cp",1);
			jsonObject.put("ps",12);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/hpl");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取视频地址列表
	 * @return
     */
	public static RequestEntity getVideoList(){
		JSONObject jsonObject = new JSONObject();
		try{
			// Same paging fields as getHelpListNew, sent to stn/videolst.
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("cp",1);
			jsonObject.put("ps",12);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/videolst");
		baseUrl(entity);
		return entity;
	}


	/**
	 * 获取公告Notice列表,用于滚动列表
	 * @param type
	 * @return
	 */
	public static RequestEntity getNoticeList_ListView(int type){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("type",type);
			jsonObject.put("cp",1);
			// Only three rows per page.
			jsonObject.put("ps",3);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/ntl");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 设置公告为已读状态
	 * @return
	 */
	public static RequestEntity setNoticeRead(String type){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// The parameter named type is sent as nid.
			jsonObject.put("nid",type);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/nrd");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 公告详情接口
	 * @return
	 */
	public static RequestEntity setNoticeDetail(String type){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// As in setNoticeRead, type is sent under nid, this time to stn/ndet.
			jsonObject.put("nid",type);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/ndet");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 帮助通知详情接口
	 * @return
	 */
	public static RequestEntity setHelpDetail(String type){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// Same body as setNoticeDetail, sent to stn/hdet.
			jsonObject.put("nid",type);//帮助id

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/hdet");
		baseUrl(entity);
		return entity;
	}


	/**
	 * 获取自动打印网络打印机列表
	 * @return
     */
	public static RequestEntity setAutoPrintersCheck(){
		JSONObject jsonObject = new JSONObject();
		try{
			// Only sno is sent, to order/qbp.
			jsonObject.put("sno",CommonBase.getStoreId());

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/qbp");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 设置网络打印机绑定接口
	 * @return
     */
	public static RequestEntity setBindPrinters(String sn){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// sn names the printer for order/bprt; setUnBindPrinters sends the same body to
			// order/ubprt.
			jsonObject.put("sn",sn);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/bprt");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 取消绑定网络打印机接口
	 * @return
     */
	public static RequestEntity setUnBindPrinters(String sn){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("sn",sn);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/ubprt");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 通知云端开始自动打印订单接口
	 * @return
     */
	public static RequestEntity setAutoPrintData(String oid){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// oid is the order passed to order/paodr.
			jsonObject.put("oid",oid);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/paodr");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 测试通知云端开始自动打印订单接口
	 * @return
	 */
	public static RequestEntity setAutoPrintDataTest(String sn){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// Same sn body as setBindPrinters, sent to order/ptaodr.
			jsonObject.put("sn",sn);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/ptaodr");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 开关门店提货联
	 * @return
     */
	public static RequestEntity setStoreTakeData(boolean pbn){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// pbn is a JSON boolean. setStorePrintNum targets the same order/prbn function with
			// prt instead.
			jsonObject.put("pbn",pbn);

		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/prbn");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 设置门店自动打印相关属性
	 * @param atyp  3.取消自动打印，开启本地打印 4.取消自动打印,关闭本地打印 5.开启自动打印，取消本地打印 6.取消自动打印,取消本地打印
	 * @return
     */
	public static RequestEntity setAutoPrint(int atyp){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			// atyp is passed through without checking it against the codes listed in the Javadoc.
			jsonObject.put("atyp",atyp);
		}catch(Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/sap");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 设置门店手动打印相关属性
	 * @param prt  打印份数 0/1/2
	 * @return
     */
	public static RequestEntity setStorePrintNum(int prt){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			// prt goes to order/prbn, the same function setStoreTakeData uses for pbn.
			jsonObject.put("prt",prt);
		}catch(Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/prbn");
		baseUrl(entity);
		return entity;
	}
	/*
	* 售后取货码
	* */
	public static RequestEntity getAfterSaleInfo(String roid){
		JSONObject jsonObject = new JSONObject();
		try {
			// roid alone is sent to cs/rdet.
			jsonObject.put("roid",roid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "cs/rdet");
		baseUrl(entity);
		return entity;
	}
	/*
	* 提交审核结果
	* type=1:同意，其他，不同意
	* */
	public static RequestEntity submitCheckInfo(String roid,int type){
		JSONObject jsonObject = new JSONObject();
		try {
			// type is sent as given; the agree/disagree meaning is described in the comment above.
			jsonObject.put("roid",roid);
			jsonObject.put("type",type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "cs/addrev");
		baseUrl(entity);
		return entity;
	}
	/*
	* 提交不同意原因
	* */
	public static RequestEntity submitNotAgree(String roid,String rjid,String rjmsg){
		JSONObject jsonObject = new JSONObject();
		try {
			// rjid and rjmsg carry the chosen reason and its text.
			jsonObject.put("roid",roid);
			jsonObject.put("rjid",rjid);
			jsonObject.put("rjmsg",rjmsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "cs/rjtrev");
		baseUrl(entity);
		return entity;
	}
	/**
	 *申请取消a.查询是否可取和仓储可取  0=不可取, 1=可仓储取消, 2=可快递取消
	 */
	public static RequestEntity applyCancel(String oid,int type){
		JSONObject jsonObject = new JSONObject();
		try {
			// sno, oid and type are sent to order/aclo.
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("oid",oid);
			jsonObject.put("type",type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/aclo");
		baseUrl(entity);
		return entity;
	}
	/**
	 *申请取消b.查询快递是否可取消
	 */
	public static RequestEntity checkDeliveryApplyCancel(String oid,int type){
		JSONObject jsonObject = new JSONObject();
		try {
			// Same body as applyCancel, sent to order/decco.
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("oid",oid);
			jsonObject.put("type",type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "order/decco");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取门店管理活动商品列表
	 * @return
	 */
	public static RequestEntity getMentionGoods(JSONObject json) {
		JSONObject jsonObject = new JSONObject();
		try{
			// mkr is the caller's object for nmkg/delp.
			jsonObject.put("sno",CommonBase.getStoreId());
			jsonObject.put("mkr",json);
		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/delp");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取门店商品
	 * @return
	 */
	public static RequestEntity getGoodsInner(String sc,int atp,String mkid,String cid, String scid) {
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = null;
		try{
			// sc, cid and scid are optional and skipped when empty. mkid and atp are always put,
			// with the first page of 12.
			jsonObject.put("sno", CommonBase.getStoreId());
			if(!TextUtils.isEmpty(sc)){
				jsonObject.put("sc", sc);
			}
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);
			if(!TextUtils.isEmpty(cid)) {
				jsonObject.put("cid",cid);
			}
			if(!TextUtils.isEmpty(scid)) {
				jsonObject.put("scid",scid);
			}
			jsonObject.put("mkid",mkid);
			jsonObject.put("atp", atp);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", "nmkg/plt");

			baseUrl(entity);

		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}
		return entity;
	}

	/**
	 * 创建活动
	 * @param json
	 * @return
	 */
	public static RequestEntity createActivity(JSONObject json) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sno", CommonBase.getStoreId());
			// mkr is added only for a non-null object.
			if(json != null){
				jsonObject.put("mkr", json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/add");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 获取备用电话
	 * @return
	 */
	public static RequestEntity getStandbyPhone(){
		JSONObject jsonObject = new JSONObject();
		try{
			// Only sno is sent, to stn/rsmob.
			jsonObject.put("sno",CommonBase.getStoreId());
		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/rsmob");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 添加备用电话
	 * @return
	 */
	public static RequestEntity addStandbyPhone(String phoneNum){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// mob carries the new number.
			jsonObject.put("mob",phoneNum);
		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/addrsmob");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 修改备用电话
	 * @return
	 */
	public static RequestEntity modifyStandbyPhone(String id,String phoneNum){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// id selects the entry to change, and mob holds its new number.
			jsonObject.put("id",id);
			jsonObject.put("mob",phoneNum);
		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/edtrsmob");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 删除备用电话
	 * @return
	 */
	public static RequestEntity deleteStandbyPhone(String id){
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("sno",CommonBase.getStoreId());
			// id selects the entry to delete.
			jsonObject.put("id",id);
		}catch(Exception e){
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/delrsmob");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity querySendType(String sid) {
		// There is no try block, so any exception from building or signing reaches the caller
		// directly.
		JSONObject json = new JSONObject();
		json.put("sid", sid);

		RequestEntity entity = new RequestEntity(BASE_URL, json);
		entity.method = 1;
		entity.putParam("functionId", "wl/qwldm");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity financeCheck(){
		JSONObject json = new JSONObject();
		// Only sno, with no try block, for fn/ckfinance.
		json.put("sno", CommonBase.getStoreId());

		RequestEntity entity = new RequestEntity(BASE_URL, json);
		entity.method = 1;
		entity.putParam("functionId", "fn/ckfinance");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity getMarketNum() {
		// Empty payload to nmkg/gnum.
		JSONObject jsonObject = new JSONObject();
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/gnum");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity createSelfActivity(String type, String sty) {
		JSONObject jsonObject = new JSONObject();
		// type and sty go out as the caller's strings with the first page of 12, and nothing is
		// caught.
		jsonObject.put("sno", CommonBase.getStoreId());
		jsonObject.put("type", type);
		jsonObject.put("sty", sty);
		jsonObject.put("cp", 1);
		jsonObject.put("ps", 12);

		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/osmkl");
		baseUrl(entity);
		return entity;
	}

	/**
	 * 取消活动
	 * @param mkid
	 * @return
	 */
	public static RequestEntity cancelActivity(String mkid) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same function and fields as cancleStraightDownGoods.
			jsonObject.put("sno", CommonBase.getStoreId());
			jsonObject.put("mkid",mkid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "nmkg/oscle");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity isCanOnline() {
		JSONObject jsonObject = new JSONObject();
		try{
			// Only sno is sent, to stn/cbus.
			jsonObject.put("sno", CommonBase.getStoreId());
		}catch (Exception e) {
			e.printStackTrace();
		}
		RequestEntity entity = new RequestEntity(BASE_URL, jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "stn/cbus");
		baseUrl(entity);
		return entity;
	}

	/**
	 * Generic builder. cp and ps are written into the caller's own JSONObject before it is
	 * wrapped, so that object carries them afterwards. A null object throws, and the method
	 * returns null. functionId is whatever the caller names.
	 */
	public static RequestEntity getFuncTionCheckURL(JSONObject jsonObject, String functionId) {
		RequestEntity entity = null;
		try{
			jsonObject.put("cp", 1);
			jsonObject.put("ps", 12);

			entity = new RequestEntity(BASE_URL,jsonObject);
			entity.method = 1;
			entity.putParam("functionId", functionId);
			baseUrl(entity);


		}
		catch(Exception ex){
			ex.printStackTrace();
			L.e("onCreatHttpPostBody is error");
		}

		return entity;
	}

	public static RequestEntity getMerchantMessageList() {
		JSONObject jsonObject = new JSONObject();
		// method is 0 here, as in getFeedBackTag and checkPointAddress. The signed body with page
		// fields is still built.
		jsonObject.put("sno",CommonBase.getStoreId());
		jsonObject.put("cp", 1);
		jsonObject.put("ps", 12);

		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 0;
		entity.putParam("functionId", "feedback/list");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity commitFeedBack(String content, String tags, String photos, String mobile) {
		JSONObject jsonObject = new JSONObject();
		// content, tags, photos and mobile pass through as the caller's strings, with no try
		// block.
		jsonObject.put("sno",CommonBase.getStoreId());
		jsonObject.put("content", content);
		jsonObject.put("tags", tags);
		jsonObject.put("photos", photos);
		jsonObject.put("mobile", mobile);
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 1;
		entity.putParam("functionId", "feedback/add");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity getFeedBackTag() {
		JSONObject jsonObject = new JSONObject();
		// Only sno, with method 0, for feedback/tag.
		jsonObject.put("sno",CommonBase.getStoreId());
		RequestEntity entity = new RequestEntity(BASE_URL,jsonObject);
		entity.method = 0;
		entity.putParam("functionId", "feedback/tag");
		baseUrl(entity);
		return entity;
	}

	public static RequestEntity checkPointAddress(String point) {
		JSONObject jsonObject = new JSONObject();
		// Builds a plain request to an external geocoder endpoint instead of BASE_URL. point and
		// the map key are concatenated into the query string without encoding, and get_poi=1 is
		// appended. The JSON stays empty and baseUrl is never called, so no body, sck, traceId or
		// signKey is attached.
		String url = "http://apis.map.qq.com/ws/geocoder/v1/?location=" + point + "&key=" + "YOUR_MAP_API_KEY" + "&get_poi=1";
		RequestEntity entity = new RequestEntity(url, jsonObject);
		entity.method = 0;
		return entity;
	}
}
