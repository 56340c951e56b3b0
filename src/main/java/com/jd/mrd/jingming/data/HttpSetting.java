package com.jd.mrd.jingming.data;

import com.weltetia.common.service.ServiceProtocol;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One request of the older JSON stack: a functionId and its JSON params, sent on the app's single
 * URL as the query fields functionId and body.
 */
public class HttpSetting {
    private String functionId;
    private JSONObject jsonParams = new JSONObject();

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String creatFinalUrl() {
        try {
            return ServiceProtocol.BASE_URL + "?functionId=" + URLEncoder.encode(functionId, "UTF-8")
                    + "&body=" + URLEncoder.encode(jsonParams.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
