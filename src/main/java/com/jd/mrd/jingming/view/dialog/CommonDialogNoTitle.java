/*
 * Shows a modal message dialog with no title area, offering either one confirm button or confirm
 * and cancel, and forwards the click to the callback passed in. The constructor used sets isOne,
 * which drives the button layout, the back-key behaviour and which callback confirm calls.
 * onCreate builds the view once from the stored message and labels. showDialog centers the window
 * and shows it only while the owning activity is active.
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

public class CommonDialogNoTitle extends Dialog {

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
	private boolean isOne = false;
	private DialogSingleCallback dialogSingleCallback ;
	private DialogCallback dialogCallback ;
	private BaseActivity myactivity;

	public CommonDialogNoTitle(BaseActivity context, String msg, String surebtn,
                               DialogSingleCallback dialogSingleCallback){
		super(context, R.style.Translucent_NoTitle);
		this.myactivity = context;
		this.msg = msg;
		this.surebtn = surebtn;
		this.dialogSingleCallback = dialogSingleCallback;
		isOne =true;
	}
	public CommonDialogNoTitle(BaseActivity context, String msg, String surebtn, String canclebtn,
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

	public CommonDialogNoTitle setTitle(String title) {
		this.title = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_dialog_notitle);
		// Binding must come after setContentView so that the views being looked up already exist.
		Injector.injectInto(this);
		// Only the message is placed; this layout gets no title text.
		alert_content.setText(msg);

		// An empty or null label keeps the layout's own button text.
		if (!TextUtils.isEmpty(surebtn)) {
			alert_comfirm.setText(surebtn);
		}
		if (!TextUtils.isEmpty(canclebtn)) {
			alert_cancel.setText(canclebtn);
		}
		// One button means back cannot close the dialog and cancel and its divider are hidden.
		// With two buttons, back closes it.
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
			// Two-button mode passes an empty string as data. The dialog then closes after the
			// callback returns.
			dialogCallback.onClickOK("");
		}
		

		cancel();

	}

	@OnClick(id = R.id.alert_cancel)
	public void btnCancelOnClick() {
		// Only reachable when isOne is false, since cancel is hidden otherwise, so dialogCallback
		// is assigned in that case.
		dialogCallback.onClickCancel();
		cancel();
	}

	public CommonDialogNoTitle showDialog() {
	    // Shows only over an active, non-finishing activity, and returns this whether or not it
	    // showed.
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
