/*
 * Shows a modal dialog that lists several error lines under an HTML-formatted title, with one
 * confirm button or confirm and cancel, and reports the choice to a callback. The constructor
 * stores the title, the list and the labels and sets isOne. onCreate binds the title, configures
 * the buttons and attaches an adapter that renders one row per list string. The click handlers
 * call the callback that matches isOne and close the dialog, and showDialog centers and shows it
 * only while the owning activity is active.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonErrorDialog extends Dialog {

	@InjectView
	private TextView alert_title;
	@InjectView
	private ListView listview_alert_content;
	@InjectView(id = R.id.alert_cancel)
	private TextView alert_cancel;
	@InjectView(id = R.id.alert_comfirm)
	private TextView alert_comfirm;
	@InjectView
	private View view_line;
	private String title = "";
	private String msg;
	private String surebtn;
	private String canclebtn;
	private boolean isOne = false;
	/**
	 * Replaced in each constructor by the caller's list. The dialog holds that same list object,
	 * not a copy.
	 */
	private List<String> msg_list = new ArrayList<String>();

	private DialogSingleCallback dialogSingleCallback ;
	private DialogCallback dialogCallback ;
	private BaseActivity myactivity;
	/**
	 * Created in onCreate, so it exists only after the dialog has been shown once.
	 */
	private QuickAdapter<String> errorInfoBeanQuickAdapter;

	public CommonErrorDialog(BaseActivity context, String mtitle, List<String> msg_list, String surebtn,
			DialogSingleCallback dialogSingleCallback){
		super(context, R.style.Translucent_NoTitle);
		this.myactivity = context;
		this.msg_list = msg_list;
		this.surebtn = surebtn;
		this.title = mtitle;
		this.dialogSingleCallback = dialogSingleCallback;
		isOne =true;
	}
	public CommonErrorDialog(BaseActivity context, String mtitle, List<String> msg_list, String surebtn, String canclebtn,
			DialogCallback dialogCallback){
		super(context, R.style.Translucent_NoTitle);
		this.myactivity = context;
		this.msg_list = msg_list;
		this.surebtn = surebtn;
		this.canclebtn = canclebtn;
		this.dialogCallback = dialogCallback;
		this.title = mtitle;
		isOne =false;
	}

	public String getTitle() {
		return title;
	}

	public CommonErrorDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_dialog_erro);
		Injector.injectInto(this);
		// The title is parsed as HTML, so tags in it style the text and entities are decoded
		// rather than shown literally.
		alert_title.setText(Html.fromHtml(title));
		// Empty or null labels keep the layout defaults.
		if (!TextUtils.isEmpty(surebtn)) {
			alert_comfirm.setText(surebtn);
		}
		if (!TextUtils.isEmpty(canclebtn)) {
			alert_cancel.setText(canclebtn);
		}
		// Single-button mode blocks the back key and hides cancel and its divider. Two-button mode
		// allows back to close it.
		if (isOne) {
			setCancelable(false);
			view_line.setVisibility(View.GONE);
			alert_cancel.setVisibility(View.GONE);
		} else {
			setCancelable(true);
			view_line.setVisibility(View.VISIBLE);
			alert_cancel.setVisibility(View.VISIBLE);
		}
		// Each string in msg_list becomes one list_item_error row. Joining with an empty string
		// turns a null entry into the text "null".
		errorInfoBeanQuickAdapter = new QuickAdapter<String>(myactivity, R.layout.list_item_error, msg_list) {
			@Override
			protected void convert(BaseAdapterHelper helper, String bean_error) {
				helper.setText(R.id.txt_error,""+bean_error);
			}
		};
		listview_alert_content.setAdapter(errorInfoBeanQuickAdapter);
	}

	@OnClick(id = R.id.alert_comfirm)
	public void btnOkOnClick() {
		if(isOne){
			dialogSingleCallback.onClickOK();
		}else{
			// In two-button mode the data argument is always empty, and the dialog closes only
			// after the callback returns.
			dialogCallback.onClickOK("");
		}
		

		cancel();

	}

	@OnClick(id = R.id.alert_cancel)
	public void btnCancelOnClick() {
		// Reachable only in two-button mode, because the cancel button is hidden when isOne is
		// true.
		dialogCallback.onClickCancel();
		cancel();
	}

	public CommonErrorDialog showDialog() {
	    // Nothing is shown unless the activity is non-null, not finishing and marked active. This
	    // is returned in every case for chaining.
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
