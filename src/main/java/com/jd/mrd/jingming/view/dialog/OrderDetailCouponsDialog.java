/*
 * Lists an order's discount details in a ListView through an OrderCouponsAdapter built from the
 * DetailOrderInfo and type given to the constructor. type also picks the title: 1 for goods
 * discounts, 2 for freight discounts, and any other value keeps the layout's own title. The OK
 * button closes the dialog. Either show method sizes and centres the window before display.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.adapter.OrderCouponsAdapter;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.model.DetailOrderInfo;

public class OrderDetailCouponsDialog extends Dialog {
	@InjectView
	private ListView dialog_listview;
	@InjectView
	private Button dialog_ok;

	@InjectView
	private TextView dialog_title;

	OrderCouponsAdapter orderAdapter;
	DetailOrderInfo orderInfo;

	/**
	 * Passed to the adapter and also used in onCreate to choose the title.
	 */
	int type;

	public OrderDetailCouponsDialog(Context context, DetailOrderInfo orderInfo, int type,
			CommonDialog.DialogSingleCallback dialogCallback) {
		super(context);
		this.context = context;
		this.dialogCallback = dialogCallback;
		this.orderInfo = orderInfo;
		this.type = type;
	}

	Context context;
	CommonDialog.DialogSingleCallback dialogCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_orderdetail);
		// Injection comes after setContentView so the annotated views exist; the adapter is
		// attached only once they are filled.
		Injector.injectInto(this);
		orderAdapter = new OrderCouponsAdapter(context, orderInfo, type);
		dialog_listview.setAdapter(orderAdapter);
		if (type == 1) {
			dialog_title.setText("商品优惠明细");
		} else if (type == 2) {
			dialog_title.setText("运费优惠明细");
		}
	}

	@OnClick(id = R.id.dialog_ok)
	public void btnOkOnClick() {
		cancel();
	}

	/**
	 * showDialogP and showDialogF do the same thing: Constant.width wide, centered, closed by an
	 * outside touch. The transparent background is set only after show().
	 */
	public OrderDetailCouponsDialog showDialogP() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// Only width and gravity are set; every other attribute is a fresh default rather than the
		// window's current value.
		layoutParams.width = Constant.width;
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
		super.show();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return this;
	}

	public OrderDetailCouponsDialog showDialogF() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = Constant.width;
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
		super.show();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return this;
	}
}
