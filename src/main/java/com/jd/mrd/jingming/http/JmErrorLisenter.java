/*
 * Handles Volley errors by posting network, server and authentication failures to Bugly as caught
 * HttpsErrorExceptions that all carry the same message. Parse errors and any other error type are
 * ignored, and no UI is touched.
 */
package com.jd.mrd.jingming.http;

import android.annotation.SuppressLint;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.tencent.bugly.crashreport.CrashReport;

@SuppressLint("NewApi")
public class JmErrorLisenter implements Response.ErrorListener{
	/**
	 * Subclasses that override this without calling super skip the reporting.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		if (error instanceof NetworkError) {
			CrashReport.postCatchedException(new HttpsErrorException("网络异常")); 
		} else if (error instanceof ServerError) {
			CrashReport.postCatchedException(new HttpsErrorException("网络异常")); 
		} else if (error instanceof AuthFailureError) {
			CrashReport.postCatchedException(new HttpsErrorException("网络异常")); 
		} else if (error instanceof ParseError) {
		}
		
	}
	
	
	
}
