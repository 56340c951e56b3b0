package com.jd.mrd.jingming.domain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jd.mrd.jingming.activity.T_LoginActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.data.PushRegisterData;

import java.util.ArrayList;

/**
 * The logged-in user. Everything lives in the shared preferences file "UserInfo" (multi-process,
 * so the services see it): the session cookie that JmStringRequest sends, the user name, the
 * organisation code and the session key (sck) that ServiceProtocol puts into each body.
 */
public class User {
    private static final String PREFS = "UserInfo";
    private static User user;

    public static synchronized User currentUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    private SharedPreferences prefs() {
        return JMApp.getInstance().getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public String getUserName() {
        return prefs().getString("userName", "");
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public String getOrgCode() {
        return prefs().getString("orgCode", "");
    }

    public void setOrgCode(String orgCode) {
        put("orgCode", orgCode);
    }

    public String getCookie() {
        return prefs().getString("cookie", "");
    }

    public void setCookie(String cookie) {
        put("cookie", cookie);
    }

    public String getKey() {
        return prefs().getString("key", "");
    }

    public void setKey(String key) {
        put("key", key);
    }

    /** A stored cookie means a session. */
    public boolean isLoggedIn() {
        return !"".equals(getCookie());
    }

    /** The session id: the value of "sid" in the cookie, or "" when there is none. */
    public String getSid() {
        for (String part : getCookie().split("[;,]")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && "sid".equalsIgnoreCase(pair[0].trim())) {
                return pair[1].trim();
            }
        }
        return "";
    }

    public void clearCookies() {
        prefs().edit().remove("cookie").remove("key").commit();
    }

    /** Ends the session: drops the cookie and push, closes every screen and opens the login. */
    public void logout(Context context) {
        clearCookies();
        PushRegisterData.getInstance().unPushRegister();
        clearActivity(JMApp.getInstance());
        Intent intent = new Intent(context, T_LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Finishes every open screen the app keeps in activityManager. */
    public static void clearActivity(JMApp app) {
        for (Activity activity : new ArrayList<Activity>(app.activityManager)) {
            activity.finish();
        }
        app.activityManager.clear();
    }
}
