/*
 * Reads the title and address from the intent, configures the WebView through the data center
 * fragment's shared setup, and loads the address when one is given. Subclasses change only which
 * extra holds the address, by overriding urlKey; the title still comes from "skuTitle".
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.fragment.T_DataCenterFragment;

/**
 * A plain web page: the address in the extra "skuUrl", the title in "skuTitle".
 */
public class WebViewSku extends BaseActivity {
	@InjectView(id = R.id.webview)
	WebView webView;
	@InjectView
	ImageView imgback;
	@InjectView
	TextView title_txt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_sku);
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String title = getIntent().getStringExtra("skuTitle");
		// An empty or missing title falls back to "京明管家".
		title_txt.setText(TextUtils.isEmpty(title) ? "京明管家" : title);
		// Runs before loadUrl, so the shared settings are in place for the first load.
		T_DataCenterFragment.initWebView(webView);
		String url = getIntent().getStringExtra(urlKey());
		// With no address nothing is loaded.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Hook for subclasses; WebActivity returns "web_url".
	 */
	protected String urlKey() {
		return "skuUrl";
	}
}
