/*
 * Result handed to a listener's onSuccess. It holds the originating request settings together with
 * either a decoded bitmap or a string payload; for a download already on disk, that string is the
 * file path.
 */
package com.jd.mrd.common.http;

import android.graphics.Bitmap;

import com.jd.mrd.common.util.LruCarcheManager;

import org.json.JSONObject;

public class HttpResponse {

	private HttpRequestSetting httpRequestSetting = null;

	private Bitmap bitmap = null;

	private String jsonStr;

	private JSONObject jsonObject;

	private HttpResponse() {
	}

	public HttpResponse(HttpRequestSetting requestSetting) {
		httpRequestSetting = requestSetting;
	}

	public Bitmap getBitmap() {
		// A recycled bitmap is replaced by the one held in the memory cache under the key derived
		// from the request URL.
		if (bitmap.isRecycled()) {
			bitmap = LruCarcheManager.get(HttpRequestStringHandler
					.convertUrlCache(httpRequestSetting.getUrlAddress()));
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public HttpRequestSetting getHttpRequestSetting() {
		return httpRequestSetting;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

}
