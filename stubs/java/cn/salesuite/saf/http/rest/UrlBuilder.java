// Stand-in for the SAF library (cn.salesuite.saf), written for this project: builds a URL with a query string.
package cn.salesuite.saf.http.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Appends URL-encoded (UTF-8) query parameters to a base URL, in the order they were added.
 */
public class UrlBuilder {

    private final String url;
    private final List<String[]> params = new ArrayList<String[]>();

    public UrlBuilder(String url) {
        this.url = url;
    }

    /** Adds name=value; a null value is sent empty. */
    public UrlBuilder parameter(String name, Object value) {
        params.add(new String[]{name, value == null ? "" : String.valueOf(value)});
        return this;
    }

    public String buildUrl() {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (String[] p : params) {
            sb.append(sep).append(encode(p[0])).append('=').append(encode(p[1]));
            sep = '&';
        }
        return sb.toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
