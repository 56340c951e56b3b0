package com.jd.mrd.jingming.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.jd.mrd.jingming.activity.GuideActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.main.MainActivity;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * Settings and small helpers. The getters and setters read and write the same keys of the same
 * preferences file ("JingmingAndroidClient") as CommonBase, so both see one state.
 */
public class CommonUtil {
    /** True while an update APK is being downloaded. */
    public static boolean isUpdate = false;

    private static SharedPreferences getJdSharedPreferences() {
        return JMApp.getInstance().getSharedPreferences("JingmingAndroidClient", Context.MODE_PRIVATE);
    }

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

    /** The screen a skip id leads to: 50 the feature guide, every other one a tab of the home shell. */
    public static Class<?> getSkipClass(int skipId) {
        return skipId == 50 ? GuideActivity.class : MainActivity.class;
    }

    /** Points intent at the screen of the skip id; the guide gets the sale (1) or stock (3) state. */
    public static Intent getSkipIntent(Intent intent, int skipId, Context context) {
        intent.setClass(context, getSkipClass(skipId));
        if (skipId == 50) {
            intent.putExtra("state", CommonBase.isAle() ? 3 : 1);
        }
        return intent;
    }

    /** The web page url with the merchant's identity and its signature appended. */
    /**
     * Opens the screen of a menu code (the earn page's function grid) when it has one of its own;
     * codes without a native screen, or unknown ones, do nothing. myinfo.utils.Type maps the codes;
     * it names every screen of the My page, so it is reached by name to keep this class free of them.
     */
    public static void switchTo(String type, String permission, Context context) {
        try {
            Class<?> cls = (Class<?>) Class.forName("com.jd.mrd.jingming.myinfo.utils.Type")
                    .getMethod("getClass", String.class).invoke(null, type);
            if (context != null && cls != null && !cls.getSimpleName().equals("CordovaWebActivity")) {
                context.startActivity(new Intent(context, cls));
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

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

    public static String getBlueDevice() {
        return getJdSharedPreferences().getString("saveBlueDevice", "");
    }

    public static String getBlueDeviceMAC() {
        return getJdSharedPreferences().getString("saveBlueDeviceMAC", "");
    }

    public static Boolean getCommentManager() {
        return getJdSharedPreferences().getBoolean("CommentManager", false);
    }

    public static Boolean getCreateGoodsP() {
        return getJdSharedPreferences().getBoolean("CreateGoodsP", false);
    }

    public static String getCurrentVersion() {
        return getJdSharedPreferences().getString("CurrentVersion", "");
    }

    public static boolean getIsAutoBindDeliverNo() {
        return getJdSharedPreferences().getBoolean("IsAutoBindDeliverNo", true);
    }

    public static int getIsAutoPrint() {
        return getJdSharedPreferences().getInt("atyp", 0);
    }

    public static boolean getIsBluePrint() {
        return getJdSharedPreferences().getBoolean("IsBluePrint", false);
    }

    public static boolean getIsPOSPrint() {
        return getJdSharedPreferences().getBoolean("IsPOSPrint", true);
    }

    public static boolean getIsShowImg() {
        return getJdSharedPreferences().getBoolean("isShowImg", true);
    }

    public static int getListType() {
        // Defaults to 1. Only 1, 2 and 3 give switchOrderType a non-zero code.
        return getJdSharedPreferences().getInt("saveListType", 1);
    }

    public static int getNewOrderCount() {
        return getJdSharedPreferences().getInt("orderCount", 0);
    }

    public static boolean getOrderReceive() {
        return getJdSharedPreferences().getBoolean("IsPermissionReceive", true);
    }

    public static boolean getOrderService() {
        return getJdSharedPreferences().getBoolean("IsPermissionService", true);
    }

    public static String getPermissionDataCenter() {
        return getJdSharedPreferences().getString("DataCenterPermissiion", "");
    }

    public static boolean getPermissionMakeFoodOk() {
        return getJdSharedPreferences().getBoolean("IsPermissionMakeFoodOk", true);
    }

    public static boolean getPermissionMaterialApply() {
        return getJdSharedPreferences().getBoolean("IsPermissionMaterialAplly", false);
    }

    public static boolean getPermissionOrderUpdate() {
        return getJdSharedPreferences().getBoolean("PermissionOrderUpdate", false);
    }

    public static boolean getPermissionPickDone() {
        return getJdSharedPreferences().getBoolean("PermissionPickDone", false);
    }

    public static Boolean getPermissionPriceEdit() {
        // Returns a boxed Boolean whose default is true, unlike most permission getters here.
        return getJdSharedPreferences().getBoolean("priceEditPermissiion", true);
    }

    public static boolean getPermissionShelfUp() {
        return getJdSharedPreferences().getBoolean("IsPermissionShelfUp", true);
    }

    public static boolean getPermissionStockUpdate() {
        // Unlike the order-cancel, order-update and pick-done permissions above, this permission
        // and the store permissions below default to true when never written.
        return getJdSharedPreferences().getBoolean("IsPermissionStockUpdate", true);
    }

    public static boolean getPermissionStoreFreight() {
        return getJdSharedPreferences().getBoolean("IsPermissionStoreFreight", true);
    }

    public static boolean getPermissionStoreHours() {
        return getJdSharedPreferences().getBoolean("IsPermissionStoreHours", true);
    }

    public static boolean getPermissionStoreState() {
        return getJdSharedPreferences().getBoolean("IsPermissionStoreState", true);
    }

    public static int getPrintMode() {
        return getJdSharedPreferences().getInt("PrintMode", 2);
    }

    public static int getSkipID() {
        return getJdSharedPreferences().getInt("SkipID", 0);
    }

    public static String getStoreId() {
        return getJdSharedPreferences().getString("storeId", "");
    }

    public static String getStoreName() {
        return getJdSharedPreferences().getString("storeName", "");
    }

    public static void saveAutoGetOrder(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("AutoGetOrder", c).commit();
    }

    public static void saveCreateGoods(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("CreateGoodsP", c).commit();
    }

    public static void saveCurrentVersion(String c) {
        getJdSharedPreferences().edit().putString("CurrentVersion", c).commit();
    }

    public static void saveEarnPermission(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("EarnPermission", c).commit();
    }

    public static void saveNoAndNewOrder(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("NoAndNewOrder", c).commit();
    }

    public static void saveOrderManager(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("OrderManager", c).commit();
    }

    public static void savePrintMode(int c) {
        getJdSharedPreferences().edit().putInt("PrintMode", c).commit();
    }

    public static void setBusinessMessage(boolean isBusinessMessage) {
        getJdSharedPreferences().edit().putBoolean("isBusinessMessage", isBusinessMessage).commit();
    }

    public static void setCacheOrderPicker(String orderPicker) {
        getJdSharedPreferences().edit().putString("orderPicker", orderPicker).commit();
    }

    public static void setChoicePicker(Boolean isChoicePicker) {
        getJdSharedPreferences().edit().putBoolean("isChoicePicker", isChoicePicker).commit();
    }

    public static void setIsAutoPrint(int atyp) {
        getJdSharedPreferences().edit().putInt("atyp", atyp).commit();
    }

    public static void setIsBluePrint(boolean IsBluePrint) {
        getJdSharedPreferences().edit().putBoolean("IsBluePrint", IsBluePrint).commit();
    }

    public static void setIsPOSPrint(boolean IsPOSPrint) {
        getJdSharedPreferences().edit().putBoolean("IsPOSPrint", IsPOSPrint).commit();
    }

    public static void setOrderReceive(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionReceive", isReceive).commit();
    }

    public static void setOrderService(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionService", isReceive).commit();
    }

    public static void setPermissionDataCenter(String DataCenterPermissiion) {
        getJdSharedPreferences().edit().putString("DataCenterPermissiion", DataCenterPermissiion).commit();
    }

    public static void setPermissionMakeFoodOk(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionMakeFoodOk", isReceive).commit();
    }

    public static void setPermissionMaterialApply(Boolean IsPermissionMaterialAplly) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionMaterialAplly", IsPermissionMaterialAplly).commit();
    }

    public static void setPermissionOrderCancel(Boolean isCancel) {
        getJdSharedPreferences().edit().putBoolean("PermissionOrderCancel", isCancel).commit();
    }

    public static void setPermissionOrderUpdate(Boolean isUpdate) {
        getJdSharedPreferences().edit().putBoolean("PermissionOrderUpdate", isUpdate).commit();
    }

    public static void setPermissionPickDone(Boolean isPick) {
        getJdSharedPreferences().edit().putBoolean("PermissionPickDone", isPick).commit();
    }

    public static void setPermissionPriceEdit(Boolean priceEditPermissiion) {
        getJdSharedPreferences().edit().putBoolean("priceEditPermissiion", priceEditPermissiion).commit();
    }

    public static void setPermissionShelfUp(Boolean IsPermissionUP) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionShelfUp", IsPermissionUP).commit();
    }

    public static void setPermissionStockUpdate(Boolean isStockUpdate) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionStockUpdate", isStockUpdate).commit();
    }

    public static void setPermissionStoreFreight(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionStoreFreight", isReceive).commit();
    }

    public static void setPermissionStoreHours(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionStoreHours", isReceive).commit();
    }

    public static void setPermissionStoreState(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionStoreState", isReceive).commit();
    }

    public static void setSweepPicking(Boolean isSweepPicking) {
        getJdSharedPreferences().edit().putBoolean("isSweepPicking", isSweepPicking).commit();
    }

    private static Boolean getWaitFoodNF() {
        return getJdSharedPreferences().getBoolean("WaitFoodNF", false);
    }

    private static Boolean getUnCheckOrderRM() {
        return getJdSharedPreferences().getBoolean("unCheckOrderRM", false);
    }

    private static Boolean getApplyCancelrac() {
        return getJdSharedPreferences().getBoolean("ApplyCancelrac", false);
    }

    private static boolean getPickupFailureTimeRac() {
        return getJdSharedPreferences().getBoolean("PickupFailureTimeRac", false);
    }

    private static boolean getIsRemindAfterCheckOrder() {
        return getJdSharedPreferences().getBoolean("IsRemindAfterCheckOrder", true);
    }

    private static Boolean getApplyCancelDispatchrac() {
        return getJdSharedPreferences().getBoolean("Dispatchrac", false);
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
