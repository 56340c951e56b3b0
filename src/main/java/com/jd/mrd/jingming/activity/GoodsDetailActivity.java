/*
 * Shows one product's image, name, UPC, SKU and code in a dialog-style window. The values come
 * from intent extras injected into the detial_* fields. When the "flag" extra is "sale", they come
 * instead from a server lookup by the "sid" extra, which overwrites those fields. Both paths end
 * in initView. initDialog sizes the panel and image first.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectExtra;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderDetaiProductInfolResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

public class GoodsDetailActivity extends BaseActivity {
	@InjectView
	private ImageView filter_iv_close, order_image;
	@InjectView
	private RelativeLayout orderDetial_layout;
	@InjectView
	private TextView ordername_text, upc_text,sku_text, sid_text;
	@InjectExtra(key = Image_URL)
	private String image_url;
	@InjectExtra(key = Detial_NAME)
	private String detial_name;
	@InjectExtra(key = Detial_UPC)
	private String detial_upc;
	@InjectExtra(key = Detial_SKU)
	private String detial_sku;
	@InjectExtra(key = Detial_SID)	
	private String detial_sid;
	private final static String Image_URL = "image_url";
	private final static String Detial_NAME = "detial_name";
	private final static String Detial_UPC = "detial_upc";
	private final static String Detial_SKU = "detial_sku";
	private final static String Detial_SID = "detial_sid";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goodsdetial);
		Injector.injectInto(this);
		
		// Runs after injectInto because it reads the layout params of injected views.
		initDialog();
		String flag = getIntent().getStringExtra("flag");
		String sid = getIntent().getStringExtra("sid");

		if ("sale".equals(flag)) {
			// INVISIBLE keeps the panel's space but hides it until the lookup succeeds. On failure
			// or a null result, it stays hidden.
			orderDetial_layout.setVisibility(View.INVISIBLE);
			requestProductInfo(sid);
		}else{
			initView();
		}
	}

	@OnClick(id = R.id.filter_iv_close)
	void closeActivity() {
		finish();
	}

	private void initView() {
		// A null or empty value hides its row, but its text is still set below; e.g. a null name
		// yields "商品名称: null" in a hidden view.
		if (detial_name == null || "".equals(detial_name)) {
			ordername_text.setVisibility(View.GONE);
		}
		if (detial_upc == null || "".equals(detial_upc)) {
			upc_text.setVisibility(View.GONE);
		}
		if (detial_sku == null || "".equals(detial_sku)) {
			sku_text.setVisibility(View.GONE);
		}
		if (detial_sid == null || "".equals(detial_sid)) {
			sid_text.setVisibility(View.GONE);
		}
		

		ordername_text.setText("商品名称: " + detial_name);
		upc_text.setText("UPC: " + detial_upc);
		sku_text.setText("商家SKU: " + detial_sku);
		sid_text.setText("商品编码: " + detial_sid);

		Glide.with(this).load(image_url).into(order_image);
	}

	private void initDialog() {
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) orderDetial_layout.getLayoutParams();
		// Panel width is Constant.width minus getMargin(60). The image gets that same value for
		// both width and height, which makes it square.
		ll.width = (int) (Constant.width - CommonUtil.getMargin(60));

		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) order_image.getLayoutParams();
		rl.width = (int) (Constant.width - CommonUtil.getMargin(60));
		rl.height = (int) (Constant.width - CommonUtil.getMargin(60));

	}

	/**
	 * 根据商品编码获取商品详情
	 */

	public void requestProductInfo(final String sid) {
		// sid is final so the listener can store it as detial_sid, since the response fields
		// mapped below do not supply it.
		RequestEntity requestEntity = ServiceProtocol.getSalerOrderProductInfoURL(sid);
		JmDataRequestTask<OrderDetaiProductInfolResponse> drt = new JmDataRequestTask<OrderDetaiProductInfolResponse>(this);
		drt.execute(requestEntity, OrderDetaiProductInfolResponse.class,
				new JmDataRequestTask.JmRequestListener<OrderDetaiProductInfolResponse>() {
					@Override
					public boolean onSuccess(OrderDetaiProductInfolResponse response) {
						// Maps pic to the image, sn to the name, upc to the UPC and osid to the
						// SKU, then reveals the panel.
						if(response.result != null){
							image_url = response.result.pic;
							detial_name = response.result.sn;
							detial_upc = response.result.upc;
							detial_sku = response.result.osid;
							detial_sid=sid;
							initView();
							orderDetial_layout.setVisibility(View.VISIBLE);
						}
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage exception) {
						return false;
					}

				});
	}

}
