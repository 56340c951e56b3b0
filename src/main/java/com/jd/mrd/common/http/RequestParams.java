/*
 * Accumulates form-encoded request parameters into one query string, in the order they are added.
 */
package com.jd.mrd.common.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@NBSInstrumented
public class RequestParams {

	private StringBuffer requestParams = null;

	public RequestParams() {
		requestParams = new StringBuffer();
	}

	/**
	 * Each pair is encoded on its own as UTF-8 form data and joined with "&". Example: ("a","x y")
	 * then ("b","1") gives "a=x+y&b=1"; a repeated key is appended again, not replaced.
	 */
	public void addParams(String key, String value) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(key, value));

		String strParam = URLEncodedUtils.format(params, "UTF-8");

		if (requestParams.length() <= 0) {
			requestParams.append(strParam);
		} else {
			requestParams.append("&" + strParam);
		}

	}

	/**
	 * The JSON object is serialized to text and then encoded like any other value.
	 */
	public void addParams(String key, JSONObject json) {
		String jsonStr = (json instanceof JSONObject) ? NBSJSONObjectInstrumentation
				.toString((JSONObject) json) : json.toString();
		addParams(key, jsonStr);
	}

	public String getParams() {
		return requestParams.toString();
	}

}
