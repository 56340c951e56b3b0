/*
 * Fills the order-detail header and the warning strip from one OrderdetaielHeadViewModel. The
 * constructor injects the header's views, writes the order text fields, chooses which
 * delivery-person parts to show, then builds a warning line ending in a blue, underlined,
 * clickable soid. Clicks on the phone row and on the warning text go to the shared
 * OrderDetailClickLisener, so its owner decides what each click does.
 */
package com.jd.mrd.jingming.orderdetail.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.orderdetail.OrderDetailClickLisener;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class OrderDetailHeadView {
	public OrderDetailClickLisener listener;
	
	@InjectView
	public TextView tv_diliverymanPhone;
	@InjectView
	public LinearLayout diliveryman_phonecall_layout;
	
	@InjectView
	public LinearLayout saleordernum_layout;
	@InjectView
	public TextView tv_salernum;
	
	@InjectView
	public LinearLayout orderman_phonecall_layout;
	@InjectView
	public TextView tv_ordermanPhone;
	
	@InjectView
	public LinearLayout linear_ordermanName;
	@InjectView
	public LinearLayout linear_diliverymanName;
	@InjectView
	public LinearLayout layout_cutoffline;
	@InjectView
	public LinearLayout layout_diliveryArrow;
	@InjectView
	public TextView tv_ordermanName;
	@InjectView
	public TextView tv_diliverymanName;
	@InjectView
	public ImageView img_diliveryPhoto;
	
	@InjectView
	public TextView txtSendType,tv_grabInfo,txtPromiseDoneTime;
	@InjectView
	public LinearLayout rltWaybillId,lltPromiseDoneTime;


	public OrderDetailData.OrderdetaielHeadViewModel headviewModel;
	
	
    /**
     * Injection must run before initListHead, since the annotated view fields stay null until
     * Injector fills them from headview; the warning strip is a separate view and is looked up
     * directly.
     */
    public OrderDetailHeadView(OrderDetailClickLisener listener,View warningTitleView,View headview , OrderDetailData.OrderdetaielHeadViewModel headviewModel){
    	this.headviewModel = headviewModel;
    	this.listener = listener;
		
		Injector.injectInto(this,headview);
		initListHead();
		initWarnningTitle(warningTitleView);
    }
    
	public void initListHead(){

		txtSendType.setVisibility(View.VISIBLE);
		
		saleordernum_layout.setVisibility(View.VISIBLE);
		tv_salernum.setText(headviewModel.roid);
		
		txtSendType.setText(headviewModel.cn);
		tv_grabInfo.setText(headviewModel.dno);
		txtPromiseDoneTime.setText(headviewModel.ftm);
		
		// The orderer name row and its divider are always hidden here, whatever the model holds.
		linear_ordermanName.setVisibility(View.GONE);
		layout_cutoffline.setVisibility(View.GONE);
		
		initDiliveryManVisiable();
	}
	
	/**
	 * cno must be non-null because it is compared directly; "1" hides the whole delivery-person
	 * row, and any other value shows it and sets the name, photo and phone parts from dmn and dmp.
	 */
	private void initDiliveryManVisiable(){
		if (headviewModel.cno.equals("1")) {
			linear_diliverymanName.setVisibility(View.GONE);
		}else{
			linear_diliverymanName.setVisibility(View.VISIBLE);
			diliveryman_phonecall_layout.setVisibility(View.VISIBLE);
			
			// Names longer than three characters are cut to three plus an ellipsis, so "ABCDEF"
			// shows as "ABC..."; a three-character name shows unchanged.
			if (headviewModel.dmn == null || headviewModel.dmn.length() <= 3) {
				tv_diliverymanName.setText(headviewModel.dmn);
			}else {
				tv_diliverymanName.setText(headviewModel.dmn.substring(0,3)+"...");
			}
			
			// With no name the row can't be clicked and the photo is hidden; the arrow stays
			// hidden in both branches.
			if (headviewModel.dmn == null || headviewModel.dmn.equals("")) {
				linear_diliverymanName.setClickable(false);
				img_diliveryPhoto.setVisibility(View.GONE);
				layout_diliveryArrow.setVisibility(View.GONE);
			}else {
				linear_diliverymanName.setClickable(true);
				img_diliveryPhoto.setVisibility(View.VISIBLE);
				layout_diliveryArrow.setVisibility(View.GONE);
			}
			
			// This check overrides the VISIBLE set above: with no phone number the call row is
			// hidden, otherwise it shows the number and forwards taps to listener.
			if (headviewModel.dmp == null || headviewModel.dmp.equals("")) {
				diliveryman_phonecall_layout.setVisibility(View.GONE);
				tv_diliverymanPhone.setText(headviewModel.dmp);
			}else {
				diliveryman_phonecall_layout.setVisibility(View.VISIBLE);
				diliveryman_phonecall_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						listener.onClick(v);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				tv_diliverymanPhone.setText(headviewModel.dmp);
			}
			
			
		}
	}
	
	
	public void initWarnningTitle(View convertView){	
		
		LinearLayout warning_layout = (LinearLayout) convertView.findViewById(R.id.orderdetail_warning_layout);
		TextView warning_tv = (TextView) convertView.findViewById(R.id.orderdetail_warning_tv);
		warning_layout.setVisibility(View.VISIBLE);
		String soid = headviewModel.soid;
		SpannableString spansss = new SpannableString(soid);
		
		ClickableSpan clicksss = new ShuoMClickableSpan(soid);
		// Both spans cover the whole soid, which must be non-null; the underline is added
		// separately because updateDrawState below only sets the colour and never calls the
		// superclass, where a ClickableSpan normally draws its underline.
		spansss.setSpan(clicksss, 0, soid.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		 spansss.setSpan(new UnderlineSpan(), 0, spansss.length(),
				 Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		 if (warning_tv!=null) {
			 // A null or empty smsg leaves only the fixed prefix before the soid link.
			 if (headviewModel.smsg != null && !headviewModel.smsg.equals("")) {
				 warning_tv.setText(headviewModel.smsg +"。售后服务的原订单为：");
			 }else {
				 warning_tv.setText("售后服务的原订单为：");
			 }
				
				warning_tv.append(spansss);
				// LinkMovementMethod routes touches on the TextView to the ClickableSpan; without
				// it the soid text would not react.
				warning_tv.setMovementMethod(LinkMovementMethod.getInstance());
		 }
		warning_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (listener != null) {
					listener.onClick(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	
	@NBSInstrumented
	class ShuoMClickableSpan extends ClickableSpan {

		String string;

		public ShuoMClickableSpan(String string) {
			this.string = string;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.BLUE);
		}

		 @Override
		    public void onClick(View widget) {
			 NBSEventTraceEngine.onClickEventEnter(widget, this);
			 widget.setTag(headviewModel.soid);
			 NBSEventTraceEngine.onClickEventExit();
		    }
	}
}
