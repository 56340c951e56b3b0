/*
 * Shows a cancel-order notice with four reason options and a free-text box, and reports the chosen
 * reason through a CommonDialog.DialogCallback. onCreate inflates the layout and calls findView,
 * which wires every listener. The option listeners write the shared reason and isOther fields, and
 * the confirm listener reads them. The title shows the message with its 《…》 part coloured and
 * underlined, and tapping it opens the link in WebViewSku. Confirm and cancel both notify the
 * callback and then cancel the dialog.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.WebViewSku;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class NoticeCancelOrderDialog extends Dialog {

	private Button btnCancel;
	private Button btnConfirm;
	private TextView canclenotice_title;
	private EditText cancle_other_mark;
	private RadioButton cancle_rb_1;
	private RadioButton cancle_rb_2;
	private RadioButton cancle_rb_3;
	private RadioButton cancle_rb_4;
	private CommonDialog.DialogCallback dialogCallback;
	private Context context;
	/**
	 * True only after the fourth option is tapped; confirm then takes the reason from the text box
	 * instead of from the reason field.
	 */
	private boolean isOther = false;
	private String msg;
	/**
	 * Reason reported on confirm. findView presets it to the first option's text, so confirming
	 * without tapping any option sends that option.
	 */
	private String reason;
	private String url;

	public NoticeCancelOrderDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
	}

	/**
	 * Supplies the callback, message and link that findView uses; the one-argument constructor
	 * leaves them null.
	 */
	public NoticeCancelOrderDialog(Context context, CommonDialog.DialogCallback dialogCallback, String msg,
			String urlString) {
		super(context, R.style.Translucent_NoTitle);
		this.context = context;
		this.dialogCallback = dialogCallback;
		this.msg = msg;
		this.url = urlString;
	}

	/**
	 * Must run after setContentView, since every findViewById here depends on the inflated
	 * dialog_cancel_order layout.
	 */
	private void findView() {
		this.canclenotice_title = (TextView) findViewById(R.id.canclenotice_title);
		this.btnCancel = (Button) findViewById(R.id.btn_cancel);
		this.btnConfirm = (Button) findViewById(R.id.btn_confirm);
		this.cancle_other_mark = (EditText) findViewById(R.id.cancle_other_mark);
		this.cancle_rb_1 = (RadioButton) findViewById(R.id.cancle_rb_1);
		this.cancle_rb_2 = (RadioButton) findViewById(R.id.cancle_rb_2);
		this.cancle_rb_3 = (RadioButton) findViewById(R.id.cancle_rb_3);
		this.cancle_rb_4 = (RadioButton) findViewById(R.id.cancle_rb_4);
		this.reason = this.cancle_rb_1.getText().toString();
		// The text box is visible from the start, whichever option is selected.
		this.cancle_other_mark.setVisibility(View.VISIBLE);
		this.cancle_rb_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// Selection is drawn by hand: the tapped option gets the selected drawable and the
				// other three get the unselected one, so all four listeners must stay in step if
				// an option is added.
				cancle_rb_1.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_selected), null, null, null);
				cancle_rb_2.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_3.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_4.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				reason = cancle_rb_1.getText().toString();
				isOther = false;
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
		});
		this.cancle_rb_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				cancle_rb_1.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_2.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_selected), null, null, null);
				cancle_rb_3.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_4.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				reason = cancle_rb_2.getText().toString();
				isOther = false;
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
		});
		this.cancle_rb_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				cancle_rb_1.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_2.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_3.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_selected), null, null, null);
				cancle_rb_4.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				reason = cancle_rb_3.getText().toString();
				isOther = false;
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
		});
		this.cancle_rb_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				cancle_rb_1.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_2.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_3.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_unselected), null, null, null);
				cancle_rb_4.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
						.getDrawable(R.drawable.cate_selected), null, null, null);
				// No reason is stored here; confirm reads it from the text box instead.
				isOther = true;
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
		});
		this.btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// With the free-text option, a blank or whitespace-only entry turns the hint red
				// with a prompt and returns early. The dialog stays open and the callback is not
				// called.
				if (isOther) {
					reason = cancle_other_mark.getText().toString();
					if ((reason == null) || ("".equals(reason.trim()))) {
						if ((context != null) && ((context instanceof Activity))) {
							cancle_other_mark.setHintTextColor(Color.RED);
							cancle_other_mark.setHint("请填写其他原因");
						}

						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					// A filled entry gets a prefix, so typing "late" reports "其他:late".
					reason = ("其他:" + reason);
				}
				dialogCallback.onClickOK(reason);
				cancel();
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
		});
		this.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				dialogCallback.onClickCancel();
				cancel();
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
		});
		this.canclenotice_title.setVisibility(View.VISIBLE);
		SpannableString objSpan = new SpannableString(this.msg);
		// end is one past 》, so the span includes it; for "Read 《rules》" start is 5 and end is 12.
		// If 》 is missing, end is 0 and no span is set. A 《 at index 0 also gets no span, because
		// start must be above 0.
		int start = this.msg.indexOf("《");
		int end = 1 + this.msg.indexOf("》");
		if ((start > 0) && (end > 0)) {
			objSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0072e0")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			objSpan.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		this.canclenotice_title.setText(objSpan);
		this.canclenotice_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// Only an empty link is skipped; any other value is passed as skuUrl with an empty
				// title.
				if (!"".equals(url)) {
					Intent intent = new Intent(context, WebViewSku.class);
					intent.putExtra("skuUrl", url);
					intent.putExtra("skuTitle", "");
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
		});
	}

	/**
	 * Returns null until onCreate has run findView.
	 */
	public Button getBtn_cancel() {
		return this.btnCancel;
	}

	public Button getBtn_confirm() {
		return this.btnConfirm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_order);
		findView();
	}

	/**
	 * Replaces the window attributes with fresh defaults plus Gravity.CENTER, then
	 * shows.
	 */
	public void showDialog() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		// A touch outside cancels the dialog without calling dialogCallback, unlike the cancel
		// button.
		setCanceledOnTouchOutside(true);
		super.show();
	}
}
