/*
 * Shows a modal confirm dialog with one or two buttons, and can hide its title and center or
 * left-align its message. The first constructor gives a single confirm button; the other two give
 * confirm and cancel. Only the third sets the title and alignment flags, so the others keep the
 * title shown and the text left-aligned. onCreate builds the view once from the fields, the click
 * handlers pick the callback by isOne and then close the dialog, and showDialog centers the window
 * before showing it.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

public class CommonDialog extends Dialog {

	@InjectView
	private TextView alert_title;
	@InjectView
	private TextView alert_content;
	@InjectView(id = R.id.alert_cancel)
	private TextView alert_cancel;
	@InjectView(id = R.id.alert_comfirm)
	private TextView alert_comfirm;
	@InjectView
	private View view_line;
	private String title = "温馨提示";
	private String msg;
	private String surebtn;
	private String canclebtn;
	/**
	 * True selects dialogSingleCallback and false selects dialogCallback. The callback of the
	 * other mode stays null.
	 */
	private boolean isOne = false;
	/**
	 * Set only by the seven-argument constructor, along with isCenter.
	 */
	private boolean isTitle = true;
	private boolean isCenter = false;
	private DialogSingleCallback dialogSingleCallback ;
	private DialogCallback dialogCallback ;
	private BaseActivity myactivity;

	public CommonDialog(BaseActivity context,String msg,String surebtn,
                        DialogSingleCallback dialogSingleCallback){
		super(context, R.style.Translucent_NoTitle);
		this.myactivity = context;
		this.msg = msg;
		this.surebtn = surebtn;
		this.dialogSingleCallback = dialogSingleCallback;
		isOne =true;


	}
	public CommonDialog(BaseActivity context, String msg, String surebtn, String canclebtn,
                        DialogCallback dialogCallback){
		super(context, R.style.Translucent_NoTitle);
		this.myactivity = context;
		this.msg = msg;
		this.surebtn = surebtn;
		this.canclebtn = canclebtn;
		this.dialogCallback = dialogCallback;
		isOne =false;
	}

	public CommonDialog(BaseActivity context, String msg, String surebtn, String canclebtn,boolean istitle,
                        boolean isCenter, DialogCallback dialogCallback){
		super(context, R.style.Translucent_NoTitle);
		this.myactivity = context;
		this.msg = msg;
		this.surebtn = surebtn;
		this.canclebtn = canclebtn;
		this.dialogCallback = dialogCallback;
		isOne =false;
		this.isTitle = istitle;
		this.isCenter = isCenter;
	}

	public String getTitle() {
		return title;
	}

	public CommonDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_dialog);
		Injector.injectInto(this);
		// GONE also frees the title's space, so the message moves up and leaves no blank gap.
		if(isTitle){
			alert_title.setVisibility(View.VISIBLE);

		}else {
			alert_title.setVisibility(View.GONE);

		}
		// Left alignment applies by default, for example when the message runs over several lines.
		if(isCenter){
			alert_content.setGravity(Gravity.CENTER);
		}else {
			alert_content.setGravity(Gravity.LEFT);
		}
		alert_title.setText(title);
		alert_content.setText(msg);

		// Null or empty labels leave the layout's default button text in place.
		if (!TextUtils.isEmpty(surebtn)) {
			alert_comfirm.setText(surebtn);
		}
		if (!TextUtils.isEmpty(canclebtn)) {
			alert_cancel.setText(canclebtn);
		}
		// Single-button mode cannot be closed with back and hides cancel and its divider.
		// Two-button mode lets back close it, but outside touches never do, because showDialog
		// turns them off.
		if (isOne) {
			setCancelable(false);
			view_line.setVisibility(View.GONE);
			alert_cancel.setVisibility(View.GONE);
		} else {
			setCancelable(true);
			view_line.setVisibility(View.VISIBLE);
			alert_cancel.setVisibility(View.VISIBLE);
		}

	}

	@OnClick(id = R.id.alert_comfirm)
	public void btnOkOnClick() {
		if(isOne){
			dialogSingleCallback.onClickOK();
		}else{
			// The two-button callback always receives an empty string, and it runs before cancel()
			// closes the dialog.
			dialogCallback.onClickOK("");
		}
		

		cancel();

	}

	@OnClick(id = R.id.alert_cancel)
	public void btnCancelOnClick() {
		// Reachable only in two-button mode, because cancel is hidden otherwise, so dialogCallback
		// is set here.
		dialogCallback.onClickCancel();
		cancel();
	}

	public CommonDialog showDialog() {
	    // Skips showing when the activity is null, finishing or not marked active, and returns
	    // this either way, so the result does not tell the caller whether the dialog appeared.
	    if(myactivity!=null && !myactivity.isFinishing() && myactivity.isactive){
			Window win = getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER;
			win.setAttributes(params);
			setCanceledOnTouchOutside(false);
			super.show();
		}
		return this;
	}

	public interface DialogSingleCallback {
		void onClickOK();
	}
	public interface DialogCallback {
		void onClickOK(String data );
		void onClickCancel ();
	}
}
