// Stand-in for the SAF library (cn.salesuite.saf), written for this project: blocking HTTP client on HttpURLConnection.
package cn.salesuite.saf.http.rest;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Makes a request on the calling thread and reports its outcome to the handler before returning.
 */
public final class RestClient {

    private static final int TIMEOUT_MS = 30000;

    private RestClient() {
    }

    public static void get(String url, HttpResponseHandler handler) {
        request("GET", url, null, null, handler);
    }

    /** POSTs the parameters as a URL-encoded form. */
    public static void post(String url, Map<String, String> params, HttpResponseHandler handler) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(UrlBuilder.encode(e.getKey())).append('=')
                    .append(UrlBuilder.encode(e.getValue() == null ? "" : e.getValue()));
        }
        request("POST", url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString(), handler);
    }

    /** POSTs the JSON object as the request body. */
    public static void post(String url, JSONObject json, HttpResponseHandler handler) {
        request("POST", url, "application/json; charset=UTF-8", json.toJSONString(), handler);
    }

    private static void request(String method, String url, String contentType, String body,
            HttpResponseHandler handler) {
        String content;
        int status;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setRequestMethod(method);
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
                status = conn.getResponseCode();
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                content = in == null ? "" : read(in);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            handler.onFail(new RestException(e));
            return;
        }
        if (status >= 200 && status < 300) {
            handler.onSuccess(content);
        } else {
            handler.onFail(new RestException(status, content));
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
