/*
 * Adds the common client parameters to request URLs, formats distances and dates for display, and
 * reports the top running activity. The two URL-builder variants differ: one sends the login
 * ticket, while the other signs the post body with an MD5 signKey.
 */
package com.jd.mrd.jingming.util;

import android.app.ActivityManager;
import android.content.Context;

import cn.salesuite.saf.http.rest.UrlBuilder;
import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.JodaUtils;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.app.JMApp;

import java.io.IOException;
import java.util.Date;

public class AppUtil {
    public static UrlBuilder getUrlBuilder(UrlBuilder builder) {

        JMApp instance = JMApp.getInstance();
        builder.parameter("clientOs", instance.clientOs)
                .parameter("clientVersion", instance.clientVersion)
                .parameter("ticket", JMApp.getUserInfo().getTicket());
        return builder;
    }

    /**
     * Same as the four-argument form with no extra parameters.
     */
    public static UrlBuilder getUrlBuilder(UrlBuilder builder, JSONObject postBody) {
        return getUrlBuilder(builder, postBody,null,null);
    }

    public static UrlBuilder getUrlBuilder(UrlBuilder builder, JSONObject postBody, String[] key, String[] value) {

        JMApp instance = JMApp.getInstance();
        try {
            builder.parameter("clientOs", instance.clientOs)
                    .parameter("clientVersion", instance.clientVersion)
                    .parameter("signKey", Md5Encrypt.getInstance().getMd5(postBody));
            // Extra pairs are added only when both arrays have the same length, with key[i] paired
            // with value[i].
            if (key != null && key.length == value.length) {
                for (int i = 0; i < key.length; i++) {
                    builder.parameter(key[i], value[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            L.e("get url builder is error",e);
        }

        return builder;

    }

    /**
     * 显示距离描述（如果小于等于1千米，则显示XXX米，如果小于100千米，则显示XX.X公里，否则显示XXX公里）
     */
    public static String getDistanceDesc(int distance) {

        String resultStr;
        // Examples: 800 gives "约800米", 2345 gives "2.3 公里", and 150000 gives "150 公里"; 99999 is
        // under 100 km but rounds to "100.0 公里".
        if (distance <= 1000) {
            resultStr = "约" + distance + "米";
        } else {
            float kmDis = (float) distance / 1000.0f;
            if (kmDis < 100) {
                resultStr = String.format("%.1f 公里", kmDis);
            } else {
                resultStr = String.format("%.0f 公里", kmDis);
            }
        }

        return resultStr;
    }

    public static String getDate(Long time){
        Date date = new Date(time);
        return JodaUtils.formatDate(date);
    }

    public static String getYesterday(Long time){

        // Moves back one calendar day before formatting, whereas getDate and getToday format the
        // given time unchanged.
        Date date = JodaUtils.addDay(new Date(time),-1);
        return JodaUtils.formatDate(date);

    }

    public static String getToday(Long time){
        Date date = new Date(time);
        return JodaUtils.formatDate(date);
    }

    /**
     * 获取当前运行的Activity名称
     * @param context context
     * @return String
     */
    public static String getRunningActivityName(Context context){
        // Takes the top activity of the first task returned for a one-task request, so the
        // returned list must not be empty.
        String runningActivity = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1)
                .get(0)
                .topActivity
                .getClassName();
        return runningActivity;
    }
}
