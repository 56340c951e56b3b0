/*
 * Shows a web page whose address comes from the launching intent, and tells the caller which way
 * it ended. The WebViewClient watches each load as it starts. When the address contains the
 * success page path, the activity returns PROTOCOL_SUCCESS and closes. The back arrow, the title
 * and the back key all return PROTOCOL_FAIL instead. For every other load, a progress bar is put
 * on the WebView when loading starts and removed when it finishes.
 */
package com.jd.mrd.jingming.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.test.DLog;
import com.weltetia.common.view.ProgressBarHelper;
import com.tencent.android.tpush.XGPushClickedResult;

public class ProtocolWebActivity extends BaseActivity {

	@InjectView(id = R.id.webview)
	private WebView webView;
	@InjectView
	private ImageView imgback;

	@InjectView
	private TextView title_txt;

	XGPushClickedResult xgp;

	String url;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_sku);

		Injector.injectInto(this);
		title_txt.setText("京明管家");
		imgback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller receives PROTOCOL_FAIL whenever the user leaves by hand rather than
				// by reaching the success page.
				setResult(RequestCode.PROTOCOL_FAIL);
				finish();
			}
		});
		title_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RequestCode.PROTOCOL_FAIL);
				finish();
			}
		});

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.requestFocus();
		// The cache is skipped, so each visit fetches the page again from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true); // 默认不使用js的
		webView.setWebViewClient(new WebViewClient());  
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				DLog.d("urlTest", url + "+++++++++++++++++");
				// This is a substring match, so any address containing this path, with or without
				// a query string, counts as success. Finishing here also skips adding the progress
				// bar for that load.
				if (url.contains("pailequ/success.html")) {
					setResult(RequestCode.PROTOCOL_SUCCESS);
					finish();
				} else {
					super.onPageStarted(view, url, favicon);
					ProgressBarHelper.addProgressBar(view);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ProgressBarHelper.removeProgressBar(view);
			}
		});

		if (getIntent() != null) {
			url = getIntent().getStringExtra("web_url");
			webView.loadUrl(url);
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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; repeated key events from holding back go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {// 判断是否触发了按键为“back”的事件
			setResult(RequestCode.PROTOCOL_FAIL);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
