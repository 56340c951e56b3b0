package com.jd.mrd.jingming.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.activity.GuideActivity;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.myinfo.utils.Type;
import com.jd.mrd.jingming.prefs.AppPrefs;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * Settings and small helpers. The settings that CommonBase holds are called through this name too
 * (it extends CommonBase), so both names read and write one state.
 */
public class CommonUtil extends CommonBase {
    /** True while an update APK is being downloaded. */
    public static boolean isUpdate = false;

    /**
     * Which unhandled-order reminder is due, 0 for none: 1 orders waiting to be taken, 2
     * unconfirmed orders, 3 cancel requests, 4 pickup failures, 5 after-sales to review, 6
     * courier cancel requests.
     */
    public static int remindNoHandleSound() {
        boolean[] due = {getWaitFoodNF(), getUnCheckOrderRM(), getApplyCancelrac(), getPickupFailureTimeRac(),
                getIsRemindAfterCheckOrder(), getApplyCancelDispatchrac()};
        for (int i = 0; i < due.length; i++) {
            if (due[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The screen a skip id leads to: 50 the feature guide, 20 the saved page in WebNewActivity, 21
     * none of the app's (the browser), every other one a tab of the home shell.
     */
    public static Class<?> getSkipClass(int skipId) {
        return skipId == 50 ? GuideActivity.class : skipId == 20 ? WebNewActivity.class : skipId == 21 ? null : MainActivity.class;
    }

    /**
     * Points intent at the screen of the skip id; the guide gets the sale (1) or stock (3) state,
     * 20 and 21 the url a notice saved as AppPrefs' SplashUrl.
     */
    public static Intent getSkipIntent(Intent intent, int skipId, Context context) {
        String url = AppPrefs.get(context).getSplashUrl();
        if (skipId == 21) {
            return intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        intent.setClass(context, getSkipClass(skipId));
        if (skipId == 50) {
            intent.putExtra("state", CommonBase.isAle() ? 3 : 1);
        } else if (skipId == 20) {
            intent.putExtra("cordova_url", url).putExtra("title_type", true);
        }
        return intent;
    }

    /**
     * Opens the screen of a menu code (the earn page's function grid) when it has one of its own;
     * codes without a native screen, or unknown ones, do nothing. myinfo.utils.Type maps the codes.
     */
    public static void switchTo(String type, String permission, Context context) {
        Class<?> cls = Type.getClass(type);
        if (context != null && cls != null && cls != CordovaWebActivity.class) {
            context.startActivity(new Intent(context, cls));
        }
    }

    /** The web page url with the merchant's identity and its signature appended. */
    public static String buildUrl(String url) {
        String orgCode = User.currentUser().getOrgCode();
        String pin = User.currentUser().getUserName();
        String stationNo = getStoreId();
        return url + (url.contains("?") ? "&" : "?") + "orgCode=" + orgCode + "&pin=" + toUrlEncode(pin)
                + "&stationNo=" + stationNo + "&sign=" + MD5Calculator.calculateMD5("YOUR_SIGN_SECRET"
                + "orgCode" + orgCode + "pin" + pin + "stationNo" + stationNo + "YOUR_SIGN_SECRET");
    }

    /** The default page: the server's own. */
    public static String buildUrl() {
        return buildUrl(JMApp.getInstance().urlhost + "/");
    }

    public static String toUrlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Opens the dialler with the number. */
    public static void call(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String msg, boolean longTime) {
        Toast.makeText(context, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Deletes the downloaded update packages. */
    public static void clearCacheFlie() {
        File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/JDCoo").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".apk")) {
                    file.delete();
                }
            }
        }
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Seconds left as whole minutes, rounded up, e.g. 61 gives "2分钟". */
    public static String getMinutes(int seconds) {
        return ((Math.max(seconds, 0) + 59) / 60) + "分钟";
    }

    /** A price with two decimals, e.g. 12.5 gives "12.50". */
    public static String formatData(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String formatDataString(String value) {
        try {
            return formatData(Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    /** dp to pixels. */
    public static float getWidth(float dp) {
        return dp * JMApp.getInstance().getResources().getDisplayMetrics().density;
    }

    public static float getMargin(float dp) {
        return getWidth(dp);
    }

    /** A text size in sp. */
    public static float getTextSize(float sp) {
        return sp;
    }

    /**
     * Fills linear with one line per price part of an after-sale item (type, unit price, count),
     * then the item's total count.
     */
    public static void priceTools(android.app.Activity activity, android.widget.LinearLayout linear,
                                  java.util.List<com.jd.mrd.jingming.sale.bean.ApsBean> aps, int total) {
        if (linear == null) {
            return;
        }
        linear.removeAllViews();
        if (aps != null) {
            for (com.jd.mrd.jingming.sale.bean.ApsBean bean : aps) {
                android.widget.TextView line = new android.widget.TextView(activity);
                String name = bean.getPstc() != null ? bean.getPstc() : (bean.getPst() != null ? bean.getPst() : "");
                line.setText(name + "  ¥" + formatData(bean.getJp()) + " x" + bean.getNum());
                linear.addView(line);
            }
        }
        android.widget.TextView sum = new android.widget.TextView(activity);
        sum.setText("共" + total + "件");
        linear.addView(sum);
    }
}
