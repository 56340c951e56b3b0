/*
 * Shows a notice dialog built from intent extras: an optional HTML body, a title and an
 * alert_type. Type 1 also reads a next-step code and a URL. Confirm then opens that URL in an
 * external viewer, opens it in WebActivity, or restarts through WelcomeActivity and
 * User.clearActivity. Type 2 turns the close control into a "reconnect" button that does the same
 * restart. The first press of the back key is swallowed.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.util.CommonUtil;
import com.tencent.android.tpush.XGPushClickedResult;

public class NoticeDialogActivity extends BaseActivity implements
		View.OnClickListener {

	private int type;
	private int nexttp;
	String title;

	@InjectView
	private TextView alert_comfirm, alert_cancel, alert_close, alert_title;

	private String url, content, extend;
	@InjectView
	private LinearLayout alert_close1;
	@InjectView
	private LinearLayout alert_content;

	XGPushClickedResult xgp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_alert_activity);
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when absent. For type 0, confirm and close do nothing and only cancel
			// finishes the dialog.
			type = intent.getIntExtra("alert_type", 0);
			content = intent.getStringExtra("alert_msg");
			title = intent.getStringExtra("alert_title");
			if(content != null){
				alert_content.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lpLl = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				TextView textView = new TextView(this);
				textView.setTextColor(Color.parseColor("#555555"));
				// Constant.density is cast to int before multiplying; e.g. density 1.5 gives
				// horizontal padding 1 * 20 = 20.
				textView.setPadding((int) Constant.density * 20,
						(int) Constant.density * 1,
						(int) Constant.density * 20,
						(int) Constant.density * 1);
				textView.setTextSize(CommonUtil.getTextSize(14));
				textView.setLayoutParams(lpLl);
				textView.setText(Html.fromHtml(content));
				alert_content.addView(textView);
			}
			
			if(title != null){
				alert_title.setText(title);
			}
			if(type==1){
				// A missing next-step extra defaults to 3, which is the restart path.
				nexttp = intent.getIntExtra("alert_nexttp", 3);
				url = intent.getStringExtra("alert_extend");
			}
			
			
		}
		
		if (type == 2) {
			// For type 2, the alert_close control is shown with the reconnect text and
			// alert_close1 is hidden.
			alert_close.setVisibility(View.VISIBLE);
			alert_close1.setVisibility(View.GONE);
			alert_close.setText("重新连接");
		} 
		
		alert_cancel.setOnClickListener(this);
		alert_comfirm.setOnClickListener(this);
		alert_close.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_close:
			// Close only acts for type 2; otherwise the press is ignored.
			if (type == 2) {
				WelcomeActivity.startMyActivity(NoticeDialogActivity.this);
				User.clearActivity(JMApp.getInstance());
			} 
			break;
		
		case R.id.alert_cancel:
				finish();			
			break;
		case R.id.alert_comfirm:
			if(type==1){
				// A value other than 1, 2 or 3 does nothing, and the dialog stays open.
				switch (nexttp) {
				case 1:// 打开网页
					// A null or empty URL falls back to the same restart as case 3.
					if(url!=null&&!"".equals(url)){
						Intent intent = new Intent(); 
						intent.setAction("android.intent.action.VIEW"); 
						Uri content_url = Uri.parse(url); 
						intent.setData(content_url);
						startActivity(intent);
						finish();
					}else{
						WelcomeActivity.startMyActivity(NoticeDialogActivity.this);
						User.clearActivity(JMApp.getInstance());
					}
					break;
				case 2:	// 跳到网页
					if(url!=null&&!"".equals(url)){
						Intent inten = new Intent(NoticeDialogActivity.this,
								WebActivity.class);
						inten.putExtra("web_url",url);
		
						startActivity(inten);
						finish();
					}else{
						WelcomeActivity.startMyActivity(NoticeDialogActivity.this);
						User.clearActivity(JMApp.getInstance());
					}
					break;
				case 3:
					WelcomeActivity.startMyActivity(NoticeDialogActivity.this);
					User.clearActivity(JMApp.getInstance());
					break;				
				}
				break;
			}else if(type == 2) {
				WelcomeActivity.startMyActivity(NoticeDialogActivity.this);
				User.clearActivity(JMApp.getInstance());
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the stored intent; the title, body and type read in onCreate stay as they
		// were.
		setIntent(intent);
	}

	public void finishAll() {
		// 执行退出时清空数据任务
		clearOnExit();
		// System.exit(0) below ends the whole process after these clear steps and finish.
		clearWelcome();
		finish();

		// 主动销毁整个进程
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// && binds before ||, so the first back press returns true without calling super. Repeated
		// back events and all other keys go to super.onKeyDown.
		return keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 || super.onKeyDown(keyCode,
				event);
	}
}
