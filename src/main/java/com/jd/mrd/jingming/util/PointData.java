/*
 * Carries one tracking event: the target activity, event name and timestamp, two string maps of
 * parameters, item, order and shop ids, an activity name and up to four nested sub-page names.
 * Each string field and both maps start empty, so callers fill only what they need.
 */
package com.jd.mrd.jingming.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * 埋点数据
 */
public class PointData {

    public Activity activity; //要埋点的Activity
    public String name = ""; //埋点数据
    public long time; //埋点时间
    public HashMap<String, String> param = new HashMap<>(); //键值对参数
    public HashMap<String, String> ref_param = new HashMap<>();
    public String skuId = "";//商品id
    public String orderId = "";//订单Id
    public String shopId = ""; //店铺id

    public String activityName = "";//活动名称

    public String level_1 = "";//一级子页面名称
    public String level_2 = "";//二级子页面名称
    public String level_3 = "";//三级子页面名称
    public String level_4 = "";//四级子页面名称

    /**
     * Prints only activity, name, time, param and the three ids; ref_param, activityName and the
     * level names are left out.
     */
    @Override
    public String toString() {
        return "PointData [activity=" + activity + ", name=" + name + ", time=" + time + ", param="
                + param + ", skuId=" + skuId + ", orderId=" + orderId + ", shopId=" + shopId + "]";
    }

}
