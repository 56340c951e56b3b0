package com.jd.mrd.jingming.activity;

/**
 * A plain web page opened from a server alert or a notification: the address in "web_url".
 */
public class WebActivity extends WebViewSku {
	@Override
	protected String urlKey() {
		return "web_url";
	}
}
