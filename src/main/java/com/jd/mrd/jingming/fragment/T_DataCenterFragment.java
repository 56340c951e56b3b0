package com.jd.mrd.jingming.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.weltetia.common.view.ProgressBarHelper;

/**
 * A web page (data centre, evaluation, notices, help) in a WebView; the address comes in the
 * argument "load_url". Links open in the same view.
 */
public class T_DataCenterFragment extends BaseFragment {
	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_data_center, container, false);
		webView = (WebView) view.findViewById(R.id.webview);
		initWebView(webView);
		Bundle args = getArguments();
		String url = args == null ? null : (String) args.getSerializable("load_url");
		if (url != null && !"".equals(url)) {
			webView.loadUrl(url);
		}
		return view;
	}

	/** JavaScript and storage on, no cache, links kept in the view, a progress bar while loading. */
	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new PageClient());
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroyView();
	}

	static class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			ProgressBarHelper.addProgressBar(view);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ProgressBarHelper.removeProgressBar(view);
		}
	}
}
