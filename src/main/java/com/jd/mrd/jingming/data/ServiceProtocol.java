/*
 * Builds HttpSetting request objects. Each factory fills a JSONObject of parameters and pairs it
 * with a function id. getJoshHttpSetting instead rewrites the page number of an existing setting,
 * so the same request can fetch a later page. A JSONException from put is only printed, and the
 * setting is still returned with whatever was put before it.
 */
package com.jd.mrd.jingming.data;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 拼装参数
 * @FileName: com.jd.mrd.jingming.data.ServiceProtocol.java
 */
public class ServiceProtocol {
    public static final String sCharset = "UTF-8";

    public static final boolean LIST_NET=false;
    public static String KEY_CLIENTPLATFORM = "clientPlatform";
    public static int VALUE_CLIENTPLATFORM = 1;

    /**
     * Changes the passed setting in place and returns that same object; the other parameters in
     * its JSON are left as they were.
     */
    public static HttpSetting getJoshHttpSetting(HttpSetting joshhttpSetting, int currentPage) {
        JSONObject json = joshhttpSetting.getJsonParams();
        json.remove("currentPage");
        try {
            json.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        joshhttpSetting.setJsonParams(json);
        return joshhttpSetting;
    }

    public static HttpSetting getadListHttpSetting(int rtype) {
        JSONObject json = new JSONObject();
        // Maps the caller's rtype to the value sent: 0 becomes 2, 1 stays 1, 2 becomes 3, and any
        // other value is sent unchanged.
        switch (rtype){
            case 0:
                rtype=2;
                break;
            case 1:
                rtype=1;
                break;
            case 2:
                rtype=3;
                break;
        }
        try {
            json.put("rtype", rtype);
            json.put(KEY_CLIENTPLATFORM, VALUE_CLIENTPLATFORM);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("adList");
        httpSetting.setJsonParams(json);

        return httpSetting;
    }

    public static HttpSetting getRecommendListHttpSetting(int rtype, int currentPage,int pageSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("venderId", "27301");
            json.put("sortPin", "demo_sorter");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("presorting/getUnHandlePresortingList");
        httpSetting.setJsonParams(json);
        return httpSetting;
    }


    /**
     * Unlike the other factories, this takes a ready JSON object, so the caller supplies every
     * parameter, clientPlatform included if wanted.
     */
    public static HttpSetting getHttpSetting(JSONObject json, String functionId) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId(functionId);
        httpSetting.setJsonParams(json);
        return httpSetting;
    }

    /**
     * Returns whatever TelephonyManager.getSubscriberId gives, which can be null, for example when
     * no SIM is present; the context must be able to reach the telephony service.
     */
    public static String getImsi(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        return imsi;
    }
}
