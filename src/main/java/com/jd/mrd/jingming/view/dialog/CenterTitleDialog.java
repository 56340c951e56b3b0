/*
 * Shows a centered modal dialog with a title, a message and either one confirm button or confirm
 * plus cancel, and reports the click to the caller's callback. The constructor chosen sets isOne,
 * and isOne decides the layout in onCreate, which callback confirm calls and whether the back key
 * can close the dialog. onCreate reads the fields once, and showDialog centers the window and
 * shows it only while the owning activity is active.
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

public class CenterTitleDialog extends Dialog {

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
	 * True only for the single-button constructor. It selects dialogSingleCallback, and false
	 * selects dialogCallback. The callback for the other mode is never assigned.
	 */
	private boolean isOne = false;
	private DialogSingleCallback dialogSingleCallback ;
	private DialogCallback dialogCallback ;
	private BaseActivity myactivity;

	public CenterTitleDialog(BaseActivity context,String msg,String surebtn,
                             DialogSingleCallback dialogSingleCallback){
		super(context, R.style.Translucent_NoTitle);
		this.myactivity = context;
		this.msg = msg;
		this.surebtn = surebtn;
		this.dialogSingleCallback = dialogSingleCallback;
		isOne =true;
	}
	public CenterTitleDialog(BaseActivity context, String msg, String surebtn, String canclebtn,
                             DialogCallback dialogCallback){
		super(context, R.style.Translucent_NoTitle);
		this.myactivity = context;
		this.msg = msg;
		this.surebtn = surebtn;
		this.canclebtn = canclebtn;
		this.dialogCallback = dialogCallback;
		isOne =false;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns this for chaining. Call it before the dialog is first shown, because onCreate copies
	 * the title into the view only once.
	 */
	public CenterTitleDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_dialog_center);
		// Must follow setContentView, so that the annotated views exist when they are bound and
		// the click handlers are wired.
		Injector.injectInto(this);
		alert_title.setText(title);
		alert_content.setText(msg);

		// A null or empty label keeps the button text from the layout.
		if (!TextUtils.isEmpty(surebtn)) {
			alert_comfirm.setText(surebtn);
		}
		if (!TextUtils.isEmpty(canclebtn)) {
			alert_cancel.setText(canclebtn);
		}
		// One-button mode ignores the back key and hides cancel and its divider, so
		// btnCancelOnClick is reachable only in two-button mode.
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
			// Two-button mode always passes an empty string as data. The callback runs before
			// cancel() closes the dialog.
			dialogCallback.onClickOK("");
		}
		

		cancel();

	}

	@OnClick(id = R.id.alert_cancel)
	public void btnCancelOnClick() {
		dialogCallback.onClickCancel();
		cancel();
	}

	public CenterTitleDialog showDialog() {
	    // When the activity is null, finishing or not marked active, nothing is shown, yet this is
	    // still returned.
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
