/*
 * Stores app settings: print counts, alert thresholds, stock defaults, splash ad details, the
 * version code and menu permissions. Most getters and setters go through BasePrefs on the file
 * named by PREFS_NAME and return a fixed default when a key is absent. The auto print count
 * instead uses a second, static SharedPreferences file opened through JMApp. getSession puts an
 * in-memory cache, JMApp's session map, in front of getInt.
 */
package com.jd.mrd.jingming.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.salesuite.saf.prefs.BasePrefs;

import com.jd.mrd.jingming.app.JMApp;
import com.weltetia.common.test.DLog;

import java.util.Map;

public class AppPrefs extends BasePrefs {

    /**
     * -----------------------------------实例化sharePreference存储类---------------------------------
     */
    public static SharedPreferences sharedPreferences;
    /**
     * File name handed to BasePrefs; the auto print count lives in the separate file opened by
     * getJdSharedPreferences.
     */
    private static final String PREFS_NAME = "AppPrefs";

    /**
     * Each call builds a new wrapper, while the static sharedPreferences is shared by all of them.
     */
    public static AppPrefs get(Context context) {
        return new AppPrefs(context);
    }

    private AppPrefs(Context context) {
        super(context, PREFS_NAME);

    }

    /**
     * -----------------------------------打印设置---------------------------------
     */
    private final String AUTO_PRINT_NUM = "auto_print_num";
    private final String UNTREATED_TONE = "untreated_tone";
    private final String UNORDERTAKE_TONE = "unordertake_tone";
    private final String ApplyCancelTime = "ApplyCancelTime";
    private final String PickupFailureTime = "pickupFailureTime";
    private final String UnCheckAfterOrderTime = "unCheckAfterOrderTime";
    private final String ApplyDispatchTime = "ApplyDispatchTime";
    private final String AUTO_PRINT_NUM_NEW_ORDER = "auto_print_num_new_order";

    private final String AUTO_ADD_STOCK_NUM = "auto_add_stock_num";
    private final String DEFALUT_ADD_SKU_STOCK = "Defalut_Add_Sku_Stock";

    private static final String MENU_PERMISSION_KEY = "MENU_PERMISSION_KEY";
    private static final String MENU_PERMISSION_VALUE = "";
    private static final String MENU_MYINFO_KEY = "MENU_MYINFO_KEY";

    private final int DEFAULT_AUTO_PRINT_NUM = 0;
    private final int DEFAULT_UNTREATED_TONE = 300;
    private final int DEFAULT_AUTO_PRINT_NUM_NEW_ORDER = 1;
    private final int DEFAULT_ADD_STOCK_NUM = 50;
    private final int DEFALUT_ADD_SKU_STOCK_NUM = 50;


    /**
     * 获取自动打印的份数
     *
     * @return
     */
    public int getAutoPrintNum() {

        // Reads the literal key autoPrintNum from the JingmingAndroidClient file rather than
        // AUTO_PRINT_NUM through BasePrefs, and returns 0 when it is unset.
        return getJdSharedPreferences().getInt("autoPrintNum", DEFAULT_AUTO_PRINT_NUM);
    }

    /**
     * 设置自动打印的份数
     *
     * @param num
     */
    public void setAutoPrintNum(int num) {
        // commit writes synchronously on the calling thread before it returns.
        getJdSharedPreferences().edit().putInt("autoPrintNum", num).commit();
    }


    public static SharedPreferences getJdSharedPreferences() {
        // Opened on first use through the JMApp instance and reused afterwards by every AppPrefs
        // object.
        if (sharedPreferences == null) {
            sharedPreferences = JMApp.getInstance().getSharedPreferences("JingmingAndroidClient",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public int getAutoPrintNumNewOrder() {
        // Returns 1 without reading any stored value.
        return 1;
    }


    public int getAutoAddStockNum() {

        // Gives 50 until setAutoAddStockNum stores another value; getDefalutAddSkuStock below
        // works the same way with its own key.
        return getInt(AUTO_ADD_STOCK_NUM, DEFAULT_ADD_STOCK_NUM);
    }

    public void setAutoAddStockNum(int stockNum) {
        this.putInt(AUTO_ADD_STOCK_NUM, stockNum);
    }


    public int getDefalutAddSkuStock() {

        return getInt(DEFALUT_ADD_SKU_STOCK, DEFALUT_ADD_SKU_STOCK_NUM);
    }

    public void setDefalutAddSkuStock(int stockNum) {
        this.putInt(DEFALUT_ADD_SKU_STOCK, stockNum);
    }

    /**
     * 先从session缓存读取，没有时读取SharedPreferences并存入session<br>
     *
     * @param key
     * @param value
     * @return int
     * @Title: getSession
     */
    private int getSession(String key, int value) {
        int result;
        Map<String, Object> session = JMApp.getInstance().session;
        // On a miss, reads the stored int (or the given default) and caches it as an Integer;
        // later calls return the cached value. The setters in this class only call putInt and
        // never touch the session map, so a later putInt on the same key is not seen here.
        if (session == null || session.get(key) == null) {
            result = getInt(key, value);
            session.put(key, Integer.parseInt("" + result));
        } else {
            result = (Integer) session.get(key);
        }

        return result;
    }

    /**
     * @return int
     * @Title: getUntreated
     * @Description: 获取未处理订单提示铃声阀值
     * @param:
     */
    public int getUntreated() {
        // Gives 300 until setUntreated stores another value.
        return getInt(UNTREATED_TONE, DEFAULT_UNTREATED_TONE);
    }

    /**
     * @return void
     * @Title: setUntreated
     * @Description: 设置未处理订单提示铃声阀值
     * @param:
     */
    public void setUntreated(int num) {
        putInt(UNTREATED_TONE, num);
    }

    /**
     * @return int
     * @Title: getUnordertake
     * @Description: 获取非接单提示铃声阀值
     * @param:
     */
    public int getUnordertake() {
        // Default of 60 is written inline rather than kept as a field.
        return getInt(UNORDERTAKE_TONE, 60);
    }

    /**
     * @return void
     * @Title: setUnordertake
     * @Description: 设置非接单提示铃声阀值
     * @param:
     */
    public void setUnordertake(int num) {
        putInt(UNORDERTAKE_TONE, num);
    }

    /**
     * Gives 60 when unset, the same default as getApplyDispatchTime; the pickup failure and
     * unchecked after-order getters default to 900.
     */
    public int getApplyCancelTime() {
        return getInt(ApplyCancelTime, 60);
    }

    public void setApplyCancelTime(int num) {
        putInt(ApplyCancelTime, num);
    }

    public int getApplyDispatchTime() {
        return getInt(ApplyDispatchTime, 60);
    }

    public void setApplyDispatchTime(int num) {
        putInt(ApplyDispatchTime, num);
    }

    public int getPickupFailureTime() {
        return getInt(PickupFailureTime, 900);
    }

    public void setPickupFailureTime(int time) {
        putInt(PickupFailureTime, time);
    }

    public int getUnCheckAfterOrderTime() {
        return getInt(UnCheckAfterOrderTime, 900);
    }

    public void setUnCheckAfterOrderTime(int time) {
        putInt(UnCheckAfterOrderTime, time);
    }

    /**
     * -----------------------------------版本校验
     * ---------------------------------
     */

    public int getVersonCode() {
        // Gives 0 when no version code has been stored yet.
        return getInt("Versoncode", 0);
    }

    public void setVersonCode(int code) {
        putInt("Versoncode", code);
    }

    /*
     * 闪屏广告
     */
    public boolean getIsSplash() {
        // The splash settings below all use literal keys and default to false, 0 or an empty
        // string.
        return getBoolean("IsSplash", false);
    }

    public void setIsSplash(boolean code) {
        putBoolean("IsSplash", code);
    }


    public int getSplashSkipType() {
        return getInt("SplashSkipType", 0);
    }

    public void setSplashSkipType(int code) {
        putInt("SplashSkipType", code);
    }

    public String getSplashImageName() {

        String value= getString("SplashImageName", "");

        return value;
    }

    public void setSplashImageName(String code) {
        putString("SplashImageName", code);
    }

    public String getSplashUrl() {

        String value= getString("SplashUrl", "");

        return value;
    }

    public void setSplashUrl(String code) {
        putString("SplashUrl", code);

    }


    public String getSplashVideoUrl() {

        String value= getString("SplashVideoUrl", "");

        return value;
    }

    /**
     * SplashType is stored as an int, and getSplashType returns 0 until it is set.
     */
    public void setSplashType(int code) {
        putInt("SplashType", code);
    }

    public int getSplashType(){
        return getInt("SplashType",0);
    }

    public void setSplashVideoUrl(String code) {
        putString("SplashVideoUrl", code);

    }
    public boolean getIsWifiDownLoad() {
        return getBoolean("isWifiDownLoad", false);
    }

    public void setIsWifiDownLoad(boolean code) {
        putBoolean("isWifiDownLoad", code);
    }


    /**
     * -----------------------------------各菜单权限控制，暂存
     * ---------------------------------
     */
    public String getMenuPermission() {
        // Returns MENU_PERMISSION_VALUE when nothing has been saved.
        return getString(MENU_PERMISSION_KEY, MENU_PERMISSION_VALUE);
    }

    public void setMenuPermission(String menu) {
        putString(MENU_PERMISSION_KEY, menu);
    }

    public void saveMyInfoPermission(String permission){
        // Logs the value through DLog at error level before saving it under MENU_MYINFO_KEY.
        DLog.e("myInfo", permission);
        putString(MENU_MYINFO_KEY, permission);
    }

    public String getMyInfoPermission(){
        return getString(MENU_MYINFO_KEY, "");
    }
}
