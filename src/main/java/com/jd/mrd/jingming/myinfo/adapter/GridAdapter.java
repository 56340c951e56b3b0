/*
 * Backs a grid of permission tiles, each a MyInfoPermission, on the my-info screen. setData stores
 * the list the grid shows, and setUrl supplies the finance link that one tile needs. getView binds
 * each tile's icon and name and attaches a click handler. On click the handler checks the network
 * and records a click data point. It then routes by the class that Type.getClass returns for the
 * tile's code: a web page in WebNewActivity, the finance screen or page, or a native activity.
 * Tiles the account lacks permission for only show a toast.
 */
package com.jd.mrd.jingming.myinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.finance.FinanceAty;
import com.jd.mrd.jingming.myinfo.data.MyInfoPermission;
import com.jd.mrd.jingming.myinfo.utils.Type;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.NetUtils;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<MyInfoPermission> datas;

	private String financeUrl = "";

	private ShowTools mShowTools;
	
	private Intent mIntent;
	
	private int badnum = 0;

	public GridAdapter(Context context) {
		mContext = context;
		datas = new ArrayList<MyInfoPermission>();
		mShowTools=new ShowTools();
	}

	/**
	 * When CommonBase.getEarnPermission() is true, entries coded "menu_data_center" or
	 * "menu_marketing_activity" are dropped into a new list. For example, [menu_data_center,
	 * menu_station_info] becomes [menu_station_info]. Otherwise the caller's list object itself is
	 * kept, so later changes to it change getCount, and a null list leaves the previous data in
	 * place.
	 */
	public void setData(ArrayList<MyInfoPermission> data) {
		if(CommonBase.getEarnPermission()){
			ArrayList<MyInfoPermission> datass=new ArrayList<MyInfoPermission>();
			for(int i=0;i<data.size();i++){
				if((!(data.get(i).getCode()).equals("menu_data_center"))&&(!(data.get(i).getCode()).equals("menu_marketing_activity"))){
					datass.add(data.get(i));
				}
			}
			if(datass!=null){
				datas=datass;
			}
		}else{
			if (data!=null) {
				datas=data;
			}
		}
	}
	
	/**
	 * An empty or null URL makes the finance tile open FinanceAty natively instead of a web page.
	 */
	public void setUrl(String url) {
		financeUrl = url;
	}
	
	public void setEvaluationNum(int num){
		badnum=num;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MyInfoPermission getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows reuse the ViewHolder stored in the tag, which skips inflation and the
		// findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myinfo_gridview, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.text = (TextView) convertView.findViewById(R.id.text);
			viewHolder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyInfoPermission permission = getItem(position);

		// errorImg serves as both the placeholder and the failure image, so a tile never shows a
		// blank icon while loading.
		Glide.with(mContext).load(permission.icon).placeholder(permission.errorImg).error(permission.errorImg).into(viewHolder.img);
		if (permission != null && (!TextUtils.isEmpty(permission.getName()))) {
			viewHolder.text.setText(permission.getName());
		} else {
			viewHolder.text.setText("");
		}
		// The listener is replaced on every bind, so a recycled row always acts on the permission
		// now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetUtils.isNetworkAvailable()) {
					mShowTools.toast("请检查网络连接，稍后再试");
					return;
				}
				// A null class means the code has no native screen, and the tile can then only
				// open its URL.
				Class<?> cls = Type.getClass(permission.getCode());
				// The data point is sent before the permission check, so clicks on tiles the
				// account cannot use are recorded too.
				sendDataPoint( permission);
				if (permission.isPermission()) {
					if (cls != null) {
						// Codes mapped to CordovaWebActivity actually open WebNewActivity. In test
						// mode only the data-center and comment codes get a fixed staging URL.
						// Otherwise the tile URL is used with "&source=1" appended, or buildUrl()
						// when the URL is empty.
						if (cls.equals(CordovaWebActivity.class)) {
							mIntent=new Intent(mContext, WebNewActivity.class);
							if(JMApp.getInstance().isTest){
								if ((permission.getCode()).equals("menu_data_center")) {
									mIntent.putExtra("cordova_url",CommonUtil.buildUrl("http://staging.example/app/datacenter/index.html"));
								}else if("menu_comment_management".equals(permission.getCode())){
									mIntent.putExtra("cordova_url",CommonUtil.buildUrl("http://staging.example/app/evaluation/index.html"));
								}
							}else{
								if (!TextUtils.isEmpty(permission.getUrl()))
									mIntent.putExtra("cordova_url",CommonUtil.buildUrl(permission.getUrl())+ "&source=1");
								else
									mIntent.putExtra("cordova_url",CommonUtil.buildUrl());
							}
									mIntent.putExtra("title", permission.getName());
									mIntent.putExtra("title_type", true);
									mIntent.putExtra("isEarn", false);
									mContext.startActivity(mIntent);
						} else if (cls.equals(FinanceAty.class)) {
							// The finance tile goes native or web depending only on whether setUrl
							// has supplied a non-empty address.
							if (financeUrl==null||financeUrl.equals("")) {
								mContext.startActivity(new Intent(mContext, cls));
							}else{
								mIntent=new Intent(mContext, WebNewActivity.class);
								if(JMApp.getInstance().isTest){
									mIntent.putExtra("cordova_url",CommonUtil.buildUrl("http://staging.example/app/finance/index.html"));
								}else{
									mIntent.putExtra("cordova_url",CommonUtil.buildUrl(financeUrl) );
								}
								mIntent.putExtra("title", "商家对账");
								mIntent.putExtra("title_type", true);
								mContext.startActivity(mIntent);
							}
						} else {
							mContext.startActivity(new Intent(mContext, cls));
						}
					} else if (!TextUtils.isEmpty(permission.getUrl())) {
						mIntent=new Intent(mContext, WebNewActivity.class);
						mIntent.putExtra("cordova_url",CommonUtil.buildUrl(permission.getUrl()));
						mIntent.putExtra("title", TextUtils.isEmpty(permission.getName()) ? "示例商家版" : permission.getName());
						mIntent.putExtra("title_type", true);
						mContext.startActivity(mIntent);
					}
				} else {
					new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView text;
		public TextView txt_count;
	}
	/**
	 * Translates the code through Type.getCode and sends a click event for eight known codes, e.g.
	 * "menu_order_assign" sends "order_allocation". A null or unknown code sends nothing.
	 */
	private void sendDataPoint( MyInfoPermission info) {
		String temp=Type.getCode(info.getCode());
		if(temp!=null){
			if(temp.equals("virt_training")){
				DataPointUtils.sendPointClick(mContext, "help");
			}else if(temp.equals("menu_station_info")){
				DataPointUtils.sendPointClick(mContext, "store");
			}else if(temp.equals("menu_finance_management")){
				DataPointUtils.sendPointClick(mContext, "finance");
			}else if(temp.equals("menu_marketing_activity")){
				DataPointUtils.sendPointClick(mContext, "marketing");
			}else if(temp.equals("material_apply")){
				DataPointUtils.sendPointClick(mContext, "materiel");
			}else if(temp.equals("menu_data_center")){
				DataPointUtils.sendPointClick(mContext, "data");
			}else if(temp.equals("menu_order_assign")){
				DataPointUtils.sendPointClick(mContext, "order_allocation");
			}else if(temp.equals("virt_account_management")){
				DataPointUtils.sendPointClick(mContext, "account");
			}
		}
	}


}
