/*
 * Carries the result of one request: parsed JSON, a plain string (the download path puts the saved
 * file path there), or a bitmap, together with the setting that produced it.
 */
package com.jd.mrd.jingming.jmhttps.http;

import android.graphics.Bitmap;

import com.jd.mrd.common.util.LruCarcheManager;

import org.json.JSONObject;

/**
 * 请求返回包装类
 */
public class HttpResponse 
{
	private JSONObject jsonObject;
	private HttpRequestSetting httpRequestSetting = null;
	private String jsonStr;
	private Bitmap bitmap = null;

	private HttpResponse()
	{
		
	}
	
	public HttpResponse(HttpRequestSetting httpRequestSetting)
	{
		this.httpRequestSetting = httpRequestSetting;
	}
	
	/**
	 * A recycled bitmap is fetched again from the memory cache under its convertUrlCache key. The
	 * result is null if the cache no longer holds it.
	 */
	public Bitmap getBitmap() {
		//已回收的图片从缓存中重新获取
		if(bitmap != null && bitmap.isRecycled())
		{
			 bitmap = LruCarcheManager.get(HttpRequestStringHandler.convertUrlCache(this.httpRequestSetting
				.getUrlAddress()));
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
	public JSONObject getJsonObject()
	{
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject)
	{
		this.jsonObject = jsonObject;
	}
}
