/*
 * Sets up the order-detail title bar and the bottom button area from two OrderDetailData
 * sub-models. The constructor injects the views from convertView and fills the title at once,
 * while the bottom area is built only when initBottomButtonGroups is later called with a footer
 * view; that call relies on ll_bottom having been injected first.
 */
package com.jd.mrd.jingming.orderdetail.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.orderdetail.OrderDetailClickLisener;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class OrderDetailTopAndBottomView {
	public OrderDetailClickLisener listener;
	
	@InjectView(id = R.id.title_txt)
	private TextView titleTxt;
	@InjectView(id = R.id.img_T)
	private ImageView imgTime2Time;
	@InjectView(id = R.id.ll_refresh)
	private LinearLayout ll_refresh;
	
	@InjectView(id = R.id.ll_bottom)
	private LinearLayout ll_bottom;
	
	public OrderDetailData.OrderdetailTitleModel titleModel;
	public OrderDetailData.OrderdetailBottomModel bottomModel;
	public View convertView;

	public OrderDetailTopAndBottomView(
			OrderDetailClickLisener listener,
			View convertView,
			OrderDetailData.OrderdetailTitleModel titleModel,
			OrderDetailData.OrderdetailBottomModel bottomModel
			) {
		
		this.titleModel = titleModel;
		this.bottomModel = bottomModel;
		this.convertView = convertView;
		this.listener = listener;
		
		Injector.injectInto(this,convertView);
		initDetailTitle();
	}
	
	
	public void initBottomButtonGroups(View footerview){
		ll_bottom.addView(footerview);
		Injector.injectInto(convertView, footerview);
		// isShowBottomButtonCancel defaults to false, so unless the model sets it the whole bottom
		// container, including the footer just added, is hidden; when true, footer button
		// btn_grey1 is labelled Cancel and its clicks go to listener.
		if (bottomModel.isShowBottomButtonCancel) {
			ll_bottom.setVisibility(View.VISIBLE);

			Button btnBottomCancel = (Button)footerview.findViewById(R.id.btn_grey1);
			btnBottomCancel.setText("取消");
			btnBottomCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					listener.onClick(v);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else {
			ll_bottom.setVisibility(View.GONE);
		}
	}

	public void initDetailTitle(){
		ll_refresh.setVisibility(View.GONE);
		
		// Only an rt of exactly -3 shows img_T; every other value hides it. The refresh area above
		// is always hidden.
		if(titleModel.rt == -3){
			imgTime2Time.setVisibility(View.VISIBLE);
		}else{
			imgTime2Time.setVisibility(View.GONE);
		}
		
		titleTxt.setText(titleModel.olb);
	}
}
