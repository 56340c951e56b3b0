/*
 * Holds the URL, JSON body and extra string parameters of one request, which is passed to the
 * request tasks.
 */
package com.weltetia.common.service;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RequestEntity {
    public String url;
    public JSONObject json;
    /**
     * Defaults to 1, the value the request tasks treat as POST; those tasks read their own method
     * argument, not this field.
     */
    public int method = 1;
    private Map<String, String> parametersMap = new HashMap<String, String>();

    public RequestEntity(String url, JSONObject josn) {
        super();
        this.url = url;
        this.json = josn;

        // A null body becomes an empty object, so json is never null after construction.
        if (json == null) {
            json = new JSONObject();
        }
    }

    public JSONObject getJSONObject() {
        return json;
    }

    public void putParam(String key, String value) {
        parametersMap.put(key, value);
    }

    /**
     * Returns the live map, so the caller's changes show up here; putParam overwrites an existing
     * key.
     */
    public Map<String, String> getParams() {
        return parametersMap;
    }

}
