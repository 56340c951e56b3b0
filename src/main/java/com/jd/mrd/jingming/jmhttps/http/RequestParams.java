/*
 * Collects request parameters as text in a StringBuffer; getParams returns that buffer's current
 * contents.
 */
package com.jd.mrd.jingming.jmhttps.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONObject;

@NBSInstrumented
public class RequestParams {
    /**
     * 请求参数
     */
    private StringBuffer requestParams = null;

    public RequestParams() {
        requestParams = new StringBuffer();
    }

    /**
     * 添加参数
     */
    public void addParams(String tempString, String content) {
        new ArrayList<>();
    }

    /**
     * 添加参数
     */
    public void addParams(String tempString, JSONObject content) {
        // Turns the JSON object into text through the NBS instrumentation helper and passes it to
        // the String overload.
        addParams(tempString, (content instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) content) : content.toString());
    }

    /**
     * 获取请求的参数
     */
    public String getParams() {
        // Returns a snapshot of the buffer; later changes to the buffer do not affect a string
        // already returned.
        String urlParams = requestParams.toString();
        return urlParams;
    }


}
