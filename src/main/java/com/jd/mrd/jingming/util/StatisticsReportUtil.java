package com.jd.mrd.jingming.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.jd.mrd.jingming.app.JMApp;
import com.weltetia.common.service.RequestEntity;

/**
 * Device facts sent with requests and log points.
 */
public class StatisticsReportUtil {

    /** An id of this device: the MD5 of its Android id. */
    public static String getUUIDMD5() {
        String id = Settings.Secure.getString(JMApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Calculator.calculateMD5(id == null ? "" : id);
    }

    public static String getSoftwareVersionName() {
        return JMApp.getInstance().version;
    }

    /** Width*height in pixels. */
    public static String getscreen() {
        DisplayMetrics dm = JMApp.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getNetworkTypeName(Context context) {
        return NetUtils.getNetworkType();
    }

    /** Adds the device, platform and app version to a request's parameters. */
    public static void initDeviceInfoStr(RequestEntity entity) {
        entity.putParam("deviceId", getUUIDMD5());
        entity.putParam("platform", "android");
        entity.putParam("appVersion", getSoftwareVersionName());
    }
}
