package com.jd.mrd.jingming.data;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A Volley request whose reply is read as one JSON object.
 */
public class MyJsonRequest extends JsonObjectRequest {
    public MyJsonRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (JSONObject) null, listener, errorListener);
    }
}
