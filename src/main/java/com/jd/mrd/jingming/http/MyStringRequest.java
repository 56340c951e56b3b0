/*
 * Wraps Volley's StringRequest so that every success and error goes through logging wrappers
 * before it reaches the caller's listeners. The constructor first lets StringRequest store the
 * caller's listeners. setHookListener then saves them and overwrites the library's private
 * listener fields by reflection with _listener and _errorListener, which forward to the saved
 * ones. Parameters with a null key or value are dropped while they are copied into mParams, which
 * getParams returns. For GET the same parameters are URL-encoded onto the address, and getUrl
 * returns that in place of the base URL.
 */
package com.jd.mrd.jingming.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weltetia.common.test.DLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyStringRequest extends StringRequest {

    /**
     * Set from the "functionId" parameter in setHookListener; null when the map has no such key.
     */
    private String functionId = null;

    private Map<String, String> mParams;
    private Object tagObject;
    protected String myUrl = "";

    public MyStringRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        // The params map must not be null, because setHookListener and initParams read it before
        // any null check. The wrapper fields are already assigned here because instance field
        // initializers run right after super() returns.
        setHookListener(method, url, params, listener, errorListener);
        initParams(params);
        // 0 is Volley's Request.Method.GET; for other methods myUrl stays empty and the parameters
        // travel only through getParams.
        if (method == 0) {//Method.GET
            myUrl = initUrl(url, params, getParamsEncoding());
        }
    }

    public void initParams(Map<String, String> map) {
        // Replaces mParams with a new map; {"a"="1", "b"=null} keeps only a=1.
        mParams = new HashMap<String, String>();
        for (Map.Entry<String, String> element : map.entrySet()) {
            try {
                if (element == null || element.getKey() == null || element.getValue() == null)
                    continue;
                mParams.put(element.getKey(), element.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getCharsetName() {
        return "UTF-8";
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    //拼接GET请求的url参数
    public static String initUrl(String baseUrl, Map<String, String> params, String paramsEncoding) {
        // A null or empty map returns the base unchanged; otherwise every pair is URL-encoded and
        // followed by '&', so "/p?x=1" with {q="a b"} gives "/p?x=1&q=a+b&".
        if (params == null || params.size() == 0)
            return baseUrl;
        StringBuffer sbUrl = new StringBuffer(baseUrl);
        // The separator depends on the base: '?' when it has no query, '&' when its query does not
        // already end in '?' or '&', and nothing otherwise.
        if (!baseUrl.contains("?"))
            sbUrl.append("?"); //添加问号
        else if (!baseUrl.endsWith("?") && !baseUrl.endsWith("&"))
            sbUrl.append('&');
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) //判断空值
                continue;
            // An unsupported encoding name skips the key or value but still appends '=' and '&'.
            try {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding)); //添加urlKey
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
            encodedParams.append('=');
            try {

                if (entry.getValue() != null)
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
            encodedParams.append('&');//添加&字符
        }
        return sbUrl.toString() + encodedParams.toString();
    }

    @Override
    public String getUrl() {
        // Non-empty only for GET, where it already carries the query string.
        return !TextUtils.isEmpty(myUrl) ? myUrl : super.getUrl();
    }

    private Response.ErrorListener pErrorListener;
    private Response.Listener<String> pListener;

    public void setHookListener(int method, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.pListener = listener;
        this.pErrorListener = errorListener;

        String string = "";
        functionId = params.get("functionId");

        // The log line shows raw, unencoded values in the map's key order.
        if (DLog.printLog) {
            // 打印请求的数据
            if (method == 0)//Method.GET
                string += "GET:";
            else
                string += "POST:";
            string += params.get("functionId") + "\n";

            string += url + "?";

            Set<String> set = params.keySet();
            for (String key : set) {
                string += key + "=" + params.get(key) + "&";
            }
            string += "\n";
            DLog.d("REQUEST", string);
        }

        //Hook listener
        try {

            // Walks up from the runtime class to StringRequest, which declares mListener, and
            // swaps in _listener; if no field of that name exists, nothing is replaced and Volley
            // calls the caller's listener directly, without logging.
            Class<?> clazz = this.getClass();

            while (clazz != StringRequest.class)
                clazz = clazz.getSuperclass();

            Field[] allFields = clazz.getDeclaredFields();

            for (Field f : allFields) {
                if (f.getName().equals("mListener")) {
                    f.setAccessible(true);
                    f.get(this);

                    f.set(this, _listener);

                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The same lookup one level higher: Request declares mErrorListener, which is swapped
            // for _errorListener. Any reflection failure is printed and ignored.
            Class<?> clazz = this.getClass();

            while (clazz != Request.class)
                clazz = clazz.getSuperclass();

            Field[] allFields = clazz.getDeclaredFields();

            for (Field f : allFields) {
                if (f.getName().equals("mErrorListener")) {
                    f.setAccessible(true);
                    f.get(this);

                    f.set(this, _errorListener);
                    f.get(this);
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the error when DLog.printLog is on, then forwards it to the listener saved in
     * setHookListener.
     */
    Response.ErrorListener _errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (DLog.printLog) {
                String string = "ERROR:\n";
                string += error.toString() + "\n";

                DLog.d("REQUEST", string);
            }
            pErrorListener.onErrorResponse(error);
        }
    };

    /**
     * Success counterpart: logs the decoded response text, then forwards it unchanged.
     */
    Response.Listener<String> _listener = new Response.Listener<String>() {
        @SuppressLint("NewApi")
        @Override
        public void onResponse(String string) {
            if (DLog.printLog) {
                String Tag = "RESPONSE";
                String logoutText = "RESPONSE:\n";
                logoutText += string + "\n";
                DLog.i(Tag, "\n" + logoutText);
            }

            pListener.onResponse(string);
        }
    };

}
