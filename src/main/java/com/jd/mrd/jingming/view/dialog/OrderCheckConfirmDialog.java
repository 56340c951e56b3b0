/*
 * Shows a yes/no confirmation with the given message. Confirming posts the event passed in at
 * construction to the EventBus and closes the dialog, while cancelling only closes it. Views are
 * injected in onCreate, and the click methods are bound by their @OnClick ids.
 */
package com.jd.mrd.jingming.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.view.LightDialog;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.event.BaseEvent;
import com.jd.mrd.jingming.model.OrderDetail;

public class OrderCheckConfirmDialog extends LightDialog {

	@InjectView
	private Button btn_cancel;

	@InjectView
	private Button btn_confirm;

	private EventBus eventBus;

	@InjectView
	private TextView txtDialogTitle;

	private OrderDetail order;
	private BaseEvent event;
	private String msg;

	public OrderCheckConfirmDialog(Context context,
			EventBus eventBus,
			BaseEvent event,String msg) {
		super(context);
		this.eventBus = eventBus;
		this.event = event;
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_check);
		// Runs after setContentView so the annotated fields can be found in the inflated layout;
		// the title is set only once they are filled.
		Injector.injectInto(this);
		txtDialogTitle.setText(msg);
	}


	@OnClick(id = R.id.btn_confirm)
	public void btnOkOnClick() {
			eventBus.post(event);
			cancel();
	}

	@OnClick(id = R.id.btn_cancel)
	public void btnCancelOnClick() {
		cancel();
	}

	/**
	 * Returns this so a caller can keep the reference after showing. An outside touch closes the
	 * dialog like the cancel button and posts nothing.
	 */
	public OrderCheckConfirmDialog showDialog() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
		super.show();
		return this;
	}
}
