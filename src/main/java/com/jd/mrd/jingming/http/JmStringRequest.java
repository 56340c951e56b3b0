/*
 * A Volley string request that sends the stored login cookie with every call, decodes the reply as
 * UTF-8 and passes any Set-Cookie header to an optional callback. Construction hands the entity's
 * method, URL and parameters to MyStringRequest, which does the parameter, URL and listener
 * handling. Each instance takes an id from a static counter, and that id appears only in the
 * cookie log line. The retry policy uses fixed values, and getRealString can unpack gzip-framed
 * bytes into text.
 */
package com.jd.mrd.jingming.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jd.mrd.jingming.app.JMApp;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.test.DLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class JmStringRequest extends MyStringRequest {

    private String myUrl = "";
    private Map<String, String> mParams;
    /**
     * Counter shared by every instance; each constructor call takes the current value and then
     * advances it.
     */
    private static int sId = 0;
    private int id = 0;
    /**
     * Null unless the four-argument constructor is used; parseNetworkResponse checks it before
     * passing on a Set-Cookie header.
     */
    CookieListener<List<String>> coookieListener;

    public JmStringRequest(RequestEntity requestEntity, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(requestEntity.method, requestEntity.url, requestEntity.getParams(), listener, errorListener);
        id = sId++;
    }

    public JmStringRequest(RequestEntity requestEntity, Response.Listener<String> listener,
            Response.ErrorListener errorListener, CookieListener<List<String>> coookieListener) {
        this(requestEntity, listener, errorListener);
        this.coookieListener = coookieListener;
        // The delegated constructor already took an id, so the counter advances twice for this
        // form and the instance keeps the second value.
        id = sId++;
    }

    @Override
    public String getCharsetName() {
        return "UTF-8";
    }

    /**
     * 获取cookie
     * @return
     */
    private String getCookie() {

        // Reads the "cookie" entry of the "UserInfo" preferences on every call; an absent entry
        // yields the empty string, which getHeaders treats as no cookie.
        SharedPreferences preferences;
        // MODE_MULTI_PROCESS
        preferences = JMApp.getInstance().getSharedPreferences("UserInfo", Context.MODE_MULTI_PROCESS);
        return preferences.getString("cookie", "");
    }

    /**
     * 获取请求头
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Builds a fresh map holding at most the Cookie header; getCookie runs again for the
        // check, the log and the value, so the preferences are read up to three times.
        Map<String, String> sendHeads = new HashMap<String, String>();

        if (!getCookie().equals("")) {
            DLog.i("Cookie", "id==" + id + "....sendCookies===" + getCookie());
            sendHeads.put("Cookie", getCookie());
        }

        return sendHeads;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String mString = null;
        try {
            // Decodes as UTF-8 whatever charset the response declares; the fallback uses the
            // platform default charset.
            mString = new String(response.data, getCharsetName());
        } catch (UnsupportedEncodingException e) {
            mString = new String(response.data);
        }

        // The headers map holds one value per name, so a single raw Set-Cookie string reaches the
        // listener, with null for the typed argument.
        String rawCookies = response.headers.get("Set-Cookie");
        if (rawCookies != null && coookieListener != null) {
            coookieListener.onResponse(rawCookies, null);
        }
        return Response.success(mString, HttpHeaderParser.parseCacheHeaders(response));
    }

    private int getShort(byte[] data) {
        // Combines two bytes big-endian; & binds tighter than |, so only the low byte is masked:
        // 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b, while a first byte of 0x80 or more yields a
        // negative value.
        return (int) ((data[0] << 8) | data[1] & 0xFF);
    }

    private String getRealString(byte[] data) {
        boolean isZip = false;

        // Needs at least two bytes; a shorter array throws here, outside the try block.
        byte[] head = new byte[] {data[0], data[1]};
        int headInt = getShort(head);
        // 0x1f8b is the gzip magic number, so only gzip-framed data is wrapped in a
        // GZIPInputStream.
        if (headInt == 0x1f8b) {
            isZip = true;

        }
        StringBuilder sb = new StringBuilder();
        InputStream in;
        try {
            in = new ByteArrayInputStream(data);
            if (isZip)
                in = new GZIPInputStream(in);

            // Lines are joined without their terminators and decoded with the platform default
            // charset; a read or gzip error is printed and the text gathered so far is returned.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in), 1000);
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // 6000 ms initial timeout, at most 2 retries and a backoff multiplier of 3, built anew on
        // every call.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(6000, 2, 3f);

        return retryPolicy;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    public String initBody(Map<String, String> params, String paramsEncoding) {
        StringBuilder paramBuildString = new StringBuilder();
        // Produces key=value pairs joined by '&' with a trailing '&' and no URL encoding, in the
        // map's iteration order; {a=1} gives "a=1&". Entries with a null key or value are skipped.
        for (Map.Entry<String, String> element : params.entrySet()) {
            if (element == null || element.getKey() == null || element.getValue() == null)
                continue;
            try {
                paramBuildString.append(element.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramBuildString.append('=');
            try {
                if (element.getValue() != null)
                    paramBuildString.append(element.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramBuildString.append('&');
        }
        return paramBuildString.toString();
    }

    @Override
    public String getUrl() {

        return super.getUrl();
    }

    public interface CookieListener<T> {
        public void onResponse(String tCookie, T t);
    }

}
