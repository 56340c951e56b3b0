/*
 * Keeps the app's local settings, counters and cached strings in one SharedPreferences file named
 * "JingmingAndroidClient". The file is opened lazily from JMApp's instance, cached in a static
 * field, and reached by nearly every accessor through getJdSharedPreferences. Most members come in
 * save/get pairs over a fixed key: the writer commits one int, boolean or string synchronously,
 * and the reader returns a hard-coded default while the key is absent. Input history lives in a
 * second file opened from a caller-supplied Context. Two builders copy OrderDetail data into
 * OrderDetailBean and EBillInfo, and switchOrderType folds two stored list settings into one
 * numeric code.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.StringUtils;

import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.map.domain.OrderDetailBean;
import com.jd.mrd.jingming.model.DetailReceiverInfo;
import com.jd.mrd.jingming.model.EBillInfo;
import com.jd.mrd.jingming.model.OrderDetail;

public class CommonBase {
    private static final String TAG = "CommonBase";

    /**
     * Stays null until getJdSharedPreferences first runs; because the field is public, code that
     * reads it directly before that call sees null.
     */
    public static SharedPreferences sharedPreferences = null;

    /**
     * On the first call this opens the preferences file through JMApp.getInstance(), so that
     * instance must already exist; every later call returns the cached object without reopening
     * the file.
     */
    public static SharedPreferences getJdSharedPreferences() {
        if (null == sharedPreferences) {
            // This log line only fires on the first open, so the value it prints is always null.
            L.dWithTag("CommonUtil", " -->> sharedPreferences:" + sharedPreferences);
            sharedPreferences = JMApp.getInstance().getSharedPreferences("JingmingAndroidClient", Context.MODE_PRIVATE);

        }

        return sharedPreferences;
    }

    /**
     * Generic string read: spString is returned unchanged when keyString has never been written,
     * so callers choose their own fallback.
     */
    public static String getSPValueForString(String keyString, String spString) {
        return getJdSharedPreferences().getString(keyString, spString);

    }

    /**
     * The attribute is stored as a string and parsed on read. A missing or empty value gives 0,
     * and "5" gives 5. Any non-numeric text, such as "a1", makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int getStoreAttribute() {
        String value = getJdSharedPreferences().getString("storeAttributeID", "");
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * Stores the raw string with no numeric check, so whatever is written here must parse as an
     * int for getStoreAttribute to succeed later. commit() writes synchronously and its boolean
     * result is discarded, as in every writer below.
     */
    public static void setStoreAttributeIDToSP(String value) {
        getJdSharedPreferences().edit().putString("storeAttributeID", value).commit();
    }

    /**
     * The key is "importNoticenum", not the method's spelling, and it must match getImportentNo
     * below.
     */
    public static void saveImportentNo(int num) {
        getJdSharedPreferences().edit().putInt("importNoticenum", num).commit();
    }

    /**
     * Returns 0 until saveImportentNo has been called at least once.
     */
    public static int getImportentNo() {
        return getJdSharedPreferences().getInt("importNoticenum", 0);
    }

    /**
     * Writes "errortotalorder", which getErrorTotalOrderCount reads with a default of 0.
     */
    public static void saveErrorToalOrderCount(int num) {
        getJdSharedPreferences().edit().putInt("errortotalorder", num).commit();
    }

    public static int getErrorTotalOrderCount() {
        return getJdSharedPreferences().getInt("errortotalorder", 0);
    }

    /**
     * Stock, evaluate, new-order, unprinted and detail counts below each use their own key, and
     * each reads back 0 when unset.
     */
    public static void saveStockCount(int num) {
        getJdSharedPreferences().edit().putInt("stocknum", num).commit();
    }

    public static int getStockCount() {
        return getJdSharedPreferences().getInt("stocknum", 0);
    }

    public static void saveEvaluateCount(int num) {
        getJdSharedPreferences().edit().putInt("evaluatenum", num).commit();
    }

    public static int getEvaluateCount() {
        return getJdSharedPreferences().getInt("evaluatenum", 0);
    }

    /**
     * The key "orderCount" is shared only by this writer and getNewOrderCount.
     */
    public static void saveNewOrderCount(int num) {
        getJdSharedPreferences().edit().putInt("orderCount", num).commit();
    }

    public static int getNewOrderCount() {
        return getJdSharedPreferences().getInt("orderCount", 0);
    }

    /**
     * Its reader, getUnPrintOrderCount, sits after the mDetailCount pair but uses the same
     * "unPrintCount" key.
     */
    public static void saveUnPrintOrderCount(int num) {
        getJdSharedPreferences().edit().putInt("unPrintCount", num).commit();
    }

    public static void saveMDetailCount(int num) {
        getJdSharedPreferences().edit().putInt("mDetailCount", num).commit();
    }

    public static int getMDetailCount() {
        return getJdSharedPreferences().getInt("mDetailCount", 0);
    }

    public static int getUnPrintOrderCount() {
        return getJdSharedPreferences().getInt("unPrintCount", 0);
    }

    /**
     * Wait-print count, kept separate from the "unPrintCount" value above.
     */
    public static void saveWaitPrintNum(int num) {
        getJdSharedPreferences().edit().putInt("waitPrintNum", num).commit();
    }

    public static int getWaitPrintNum() {
        return getJdSharedPreferences().getInt("waitPrintNum", 0);
    }

    /**
     * Stored as an int under "PickupFailureTime". The boolean "PickupFailureTimeRac" below is a
     * separate key, so the two values never overwrite each other.
     */
    public static void savePickupFailureTime(int num) {
        getJdSharedPreferences().edit().putInt("PickupFailureTime", num).commit();
    }

    public static int getPickupFailureTime() {
        return getJdSharedPreferences().getInt("PickupFailureTime", 0);
    }

    public static void savePickupFailureTimeRac(boolean num) {
        getJdSharedPreferences().edit().putBoolean("PickupFailureTimeRac", num).commit();
    }

    public static boolean getPickupFailureTimeRac() {
        return getJdSharedPreferences().getBoolean("PickupFailureTimeRac", false);
    }

    /**
     * The after-order and food-wait counters follow the same int pattern with a default of 0.
     */
    public static void saveUnCheckAfterOrderTime(int num) {
        getJdSharedPreferences().edit().putInt("unCheckAfterOrderTime", num).commit();
    }

    public static int getUnCheckAfterOrderTime() {
        return getJdSharedPreferences().getInt("unCheckAfterOrderTime", 0);
    }

    public static void saveNewFoodWaitOrderCount(int num) {
        getJdSharedPreferences().edit().putInt("foodWaitOrderCount", num).commit();
    }

    public static int getNewFoodWaitOrderCount() {
        return getJdSharedPreferences().getInt("foodWaitOrderCount", 0);
    }

    /**
     * The time is stored as an opaque string. getLastServerTime returns "" until the first save.
     */
    public static void saveLastServerTime(String time) {
        getJdSharedPreferences().edit().putString("servertime", time).commit();
    }

    /**
     * Whatever boolean is passed in, named reverseChoose here, is written as "firsttime", and
     * getFirstTime reads false when unset.
     */
    public static void saveFirstTime(boolean reverseChoose) {
        getJdSharedPreferences().edit().putBoolean("firsttime", reverseChoose).commit();
    }

    public static boolean getFirstTime() {
        return getJdSharedPreferences().getBoolean("firsttime", false);
    }

    /**
     * The default "" lets callers test for a missing time with an emptiness check.
     */
    public static String getLastServerTime() {
        String time = getJdSharedPreferences().getString("servertime", "");
        return time;
    }

    /**
     * This uses the second file "JingmingInputHistory", opened from the supplied context on each
     * call rather than through the cached instance. Any exception is printed and swallowed, so a
     * failed save is silent to the caller.
     */
    public static void saveInputHistory(Context context, String historyStr) {
        try {
            SharedPreferences preference = context.getSharedPreferences("JingmingInputHistory", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // The key is spelled "histroy" and getInputHistory reads the same spelling, so both
            // must change together.
            editor.putString("histroy", historyStr);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when nothing has been saved and also when opening or reading the file throws, so
     * an empty result does not tell the caller which case occurred.
     */
    public static String getInputHistory(Context context) {
        String result = "";
        try {
            SharedPreferences preference = context.getSharedPreferences("JingmingInputHistory", Context.MODE_PRIVATE);
            result = preference.getString("histroy", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The previous user id is kept under "olduserId" and is "" until setOldUserId runs.
     */
    public static String getOldUserId() {
        return getJdSharedPreferences().getString("olduserId", "");
    }

    public static void setOldUserId(String olduserId) {
        getJdSharedPreferences().edit().putString("olduserId", olduserId).commit();
    }

    /**
     * Sound is treated as on until something explicitly stores false.
     */
    public static boolean getSoundOpen() {
        return getJdSharedPreferences().getBoolean("soundOpen", true);
    }

    public static void setSoundOpen(boolean open) {
        getJdSharedPreferences().edit().putBoolean("soundOpen", open).commit();
    }

    public static boolean getImgBrowse() {
        return getJdSharedPreferences().getBoolean("imgBrowse", false);
    }

    public static void setImgBrowse(boolean imgBrowse) {
        getJdSharedPreferences().edit().putBoolean("imgBrowse", imgBrowse).commit();
    }

    /**
     * The store id is a plain string with "" as its absent value. The storeName pair below follows
     * the same rule.
     */
    public static String getStoreId() {
        return getJdSharedPreferences().getString("storeId", "");
    }

    public static void setStoreId(String storeId) {
        getJdSharedPreferences().edit().putString("storeId", storeId).commit();

    }

    /**
     * Stored under "zhongbao"; false when never set.
     */
    public static void setIsZhongbao(boolean isZhongbao) {
        getJdSharedPreferences().edit().putBoolean("zhongbao", isZhongbao).commit();
    }

    public static boolean getIsZhongbao() {
        return getJdSharedPreferences().getBoolean("zhongbao", false);
    }

    public static String getStoreName() {
        return getJdSharedPreferences().getString("storeName", "");
    }

    public static void setStoreName(String storeName) {
        getJdSharedPreferences().edit().putString("storeName", storeName).commit();

    }

    /**
     * A flag under "isChangeUser", false by default.
     */
    public static void setIsChangeUser(boolean isChange) {
        getJdSharedPreferences().edit().putBoolean("isChangeUser", isChange).commit();
    }

    public static boolean getIsChangeUser() {
        return getJdSharedPreferences().getBoolean("isChangeUser", false);
    }

    /**
     * A null or empty token returns before anything is written, so this method can never clear a
     * stored token. A token equal to the current one is also skipped, which avoids a redundant
     * synchronous commit.
     */
    public static void setAccessToken(String access_token) {

        // The current token is read first only for the equality check that follows.
        String tmpToken = getAccessToken();
        if (TextUtils.isEmpty(access_token) || access_token.equals(tmpToken)) {
            return;
        }
        getJdSharedPreferences().edit().putString("access_token", access_token).commit();

    }

    /**
     * Returns "" when no token has been stored yet.
     */
    public static String getAccessToken() {
        return getJdSharedPreferences().getString("access_token", "");
    }

    /**
     * Auto-binding defaults to true; the setter logs each new value before committing it.
     */
    public static boolean getIsAutoBindDeliverNo() {
        return getJdSharedPreferences().getBoolean("IsAutoBindDeliverNo", true);
    }

    public static void setIsAutoBindDeliverNo(boolean IsAutoBindDeliverNo) {
        L.dWithTag(TAG, "setIsAutoBindDeliverNo=" + IsAutoBindDeliverNo);
        getJdSharedPreferences().edit().putBoolean("IsAutoBindDeliverNo", IsAutoBindDeliverNo).commit();
    }

    /**
     * Despite the boolean-sounding name, this returns the int stored under "atyp", with 0 when
     * unset.
     */
    public static int getIsAutoPrint() {
        return getJdSharedPreferences().getInt("atyp", 0);
    }

    public static void setIsAutoPrint(int atyp) {
        getJdSharedPreferences().edit().putInt("atyp", atyp).commit();
    }

    /**
     * 默认打印模式为POS打印
     */
    public static boolean getIsPOSPrint() {
        return getJdSharedPreferences().getBoolean("IsPOSPrint", true);
    }

    /**
     * POS and Bluetooth printing are kept under independent keys. Nothing here keeps them mutually
     * exclusive, so both can read true at once.
     */
    public static void setIsPOSPrint(boolean IsPOSPrint) {
        getJdSharedPreferences().edit().putBoolean("IsPOSPrint", IsPOSPrint).commit();
    }

    /**
     * 默认不使用蓝牙打印
     */
    public static boolean getIsBluePrint() {
        return getJdSharedPreferences().getBoolean("IsBluePrint", false);
    }

    public static void setIsBluePrint(boolean IsBluePrint) {
        getJdSharedPreferences().edit().putBoolean("IsBluePrint", IsBluePrint).commit();
    }

    /**
     * An opaque status string under "StatusData"; "" when unset.
     */
    public static String getStatusData() {
        return getJdSharedPreferences().getString("StatusData", "");
    }

    public static void setStatusData(String data) {
        getJdSharedPreferences().edit().putString("StatusData", data).commit();
    }

    /**
     * Returns null unless orderDetails, its receiverInfo and its orderInfo are all present.
     * Otherwise it copies address, order id and name, and picks one phone number.
     */
    public static OrderDetailBean getOrderDetailBean(OrderDetail orderDetails) {
        OrderDetailBean orderDetailBean = null;
        // The checks short-circuit left to right, so receiverInfo and orderInfo are only read once
        // orderDetails is known to be non-null.
        if (orderDetails == null || orderDetails.receiverInfo == null || orderDetails.orderInfo == null) {
            return orderDetailBean;
        }
        DetailReceiverInfo receiverInfo = orderDetails.receiverInfo;
        orderDetailBean = new OrderDetailBean();
        orderDetailBean.setAddress(receiverInfo.fullAddress);
        orderDetailBean.setOrderId(orderDetails.orderInfo.oid);
        // The mobile number wins unless StringUtil.StrTrim of it equals "". In that case the
        // telephone field is used instead, even if it is also blank.
        if (!"".equals(StringUtil.StrTrim(receiverInfo.mobile))) {
            orderDetailBean.setPhone(receiverInfo.mobile);
        } else {
            orderDetailBean.setPhone(receiverInfo.telephone);
        }
        orderDetailBean.setUserName(receiverInfo.fullname);
        return orderDetailBean;
    }

    /**
     * Returns null when orderDetails, orderInfo, storeInfo, receiverInfo or invoiceObj is null.
     * Otherwise it builds a new EBillInfo from the order's store, order, receiver and invoice data.
     */
    public static EBillInfo getEBillInfo(OrderDetail orderDetails) {
        EBillInfo eBillInfo = null;
        if (orderDetails == null || orderDetails.orderInfo == null || orderDetails.storeInfo == null
                || orderDetails.receiverInfo == null || orderDetails.invoiceObj == null) {
            return eBillInfo;
        }
        eBillInfo = new EBillInfo();
        eBillInfo.setStoreName(orderDetails.storeInfo.stationName);
        eBillInfo.setOrderPayment(orderDetails.orderInfo.getstationOrderPayment());
        eBillInfo.setOrderId(orderDetails.orderInfo.oid);
        // setOutWareTime() is invoked on the caller's OrderDetail before getOutWareTime() is read,
        // so this builder changes the passed-in object and not only the new EBillInfo.
        orderDetails.setOutWareTime();
        // The ex-warehouse time is only copied when the value is not blank; otherwise EBillInfo
        // keeps whatever its own field starts with.
        if (StringUtils.isNotBlank(orderDetails.getOutWareTime())) {
            eBillInfo.setExWarehouseTime(orderDetails.getOutWareTime());
        }
        eBillInfo.setUserName(orderDetails.receiverInfo.fullname);
        eBillInfo.setPhone(orderDetails.receiverInfo.getMobileOrTelphone());
        eBillInfo.setAddress(orderDetails.receiverInfo.fullAddress);
        eBillInfo.setNeedInvoice(orderDetails.invoiceObj.isNeddInvoice());
        eBillInfo.setOrderRemark(orderDetails.orderInfo.ork);
        // Only a stationStatusApp of exactly 3 makes the signature read-only. Any other value, for
        // example 0 or 4, leaves it editable.
        if (orderDetails.stationStatusApp != 3) {
            eBillInfo.setSignReadOnly(false);
        } else {
            eBillInfo.setSignReadOnly(true);
        }
        eBillInfo.setSign(orderDetails.isSign());
        // Signature bytes are copied only when isSign() is true; an unsigned order leaves the byte
        // field of EBillInfo unset.
        if (orderDetails.isSign()) {
            eBillInfo.setSignPicByte(orderDetails.signPicByte);
        }
        return eBillInfo;
    }

    /**
     * The parameter is a boxed Boolean but putBoolean takes a primitive, so passing null throws
     * NullPointerException on unboxing. The same holds for every Boolean-parameter setter below.
     */
    public static void setPermissionOrderCancel(Boolean isCancel) {
        getJdSharedPreferences().edit().putBoolean("PermissionOrderCancel", isCancel).commit();
    }

    /**
     * Order cancel, order update and pick-done permissions read false when unset, unlike the stock
     * and shelf permissions below.
     */
    public static boolean getPermissionOrderCancel() {
        return getJdSharedPreferences().getBoolean("PermissionOrderCancel", false);
    }

    public static void setPermissionOrderUpdate(Boolean isUpdate) {
        getJdSharedPreferences().edit().putBoolean("PermissionOrderUpdate", isUpdate).commit();
    }

    public static boolean getPermissionOrderUpdate() {
        return getJdSharedPreferences().getBoolean("PermissionOrderUpdate", false);
    }

    public static void setPermissionPickDone(Boolean isPick) {
        getJdSharedPreferences().edit().putBoolean("PermissionPickDone", isPick).commit();
    }

    public static boolean getPermissionPickDone() {
        return getJdSharedPreferences().getBoolean("PermissionPickDone", false);
    }

    public static void setClickSetting(Boolean isclick) {
        getJdSharedPreferences().edit().putBoolean("isclicksetting", isclick).commit();
    }

    public static boolean getClickSetting() {
        return getJdSharedPreferences().getBoolean("isclicksetting", false);
    }

    public static void setPermissionStockUpdate(Boolean isStockUpdate) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionStockUpdate", isStockUpdate).commit();
    }

    /**
     * Defaults to true, so a device that never stored this key treats stock updates as allowed.
     */
    public static boolean getPermissionStockUpdate() {
        return getJdSharedPreferences().getBoolean("IsPermissionStockUpdate", true);
    }

    public static void setPermissionShelfUp(Boolean IsPermissionUP) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionShelfUp", IsPermissionUP).commit();
    }

    /**
     * Shelf-up, receive, service and make-food permissions likewise read true until false is
     * stored.
     */
    public static boolean getPermissionShelfUp() {
        return getJdSharedPreferences().getBoolean("IsPermissionShelfUp", true);
    }

    public static void setOrderReceive(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionReceive", isReceive).commit();
    }

    public static boolean getOrderReceive() {
        return getJdSharedPreferences().getBoolean("IsPermissionReceive", true);
    }

    public static void setOrderService(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionService", isReceive).commit();
    }

    public static boolean getOrderService() {
        return getJdSharedPreferences().getBoolean("IsPermissionService", true);
    }

    public static void setPermissionMakeFoodOk(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionMakeFoodOk", isReceive).commit();
    }

    public static boolean getPermissionMakeFoodOk() {
        return getJdSharedPreferences().getBoolean("IsPermissionMakeFoodOk", true);
    }

    /**
     * Sweep picking reads true when unset, while choice picker reads false; their getters follow
     * the setters in swapped order.
     */
    public static void setSweepPicking(Boolean isSweepPicking) {
        getJdSharedPreferences().edit().putBoolean("isSweepPicking", isSweepPicking).commit();
    }

    public static void setChoicePicker(Boolean isChoicePicker) {
        getJdSharedPreferences().edit().putBoolean("isChoicePicker", isChoicePicker).commit();
    }

    public static boolean getChoicePicker() {
        return getJdSharedPreferences().getBoolean("isChoicePicker", false);
    }

    public static boolean getSweepPicking() {
        return getJdSharedPreferences().getBoolean("isSweepPicking", true);
    }

    /**
     * The key keeps the spelling "isAutoReceiceOrder" and defaults to true.
     */
    public static void setAutoReceiceOrder(Boolean isAutoReceiceOrder) {
        getJdSharedPreferences().edit().putBoolean("isAutoReceiceOrder", isAutoReceiceOrder).commit();
    }

    public static boolean getAutoReceiceOrder() {
        return getJdSharedPreferences().getBoolean("isAutoReceiceOrder", true);
    }


    /**
     * Store state, hours and freight permissions all read true until a false is stored.
     */
    public static void setPermissionStoreState(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionStoreState", isReceive).commit();
    }

    public static boolean getPermissionStoreState() {
        return getJdSharedPreferences().getBoolean("IsPermissionStoreState", true);
    }

    public static void setPermissionStoreHours(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionStoreHours", isReceive).commit();
    }

    public static boolean getPermissionStoreHours() {
        return getJdSharedPreferences().getBoolean("IsPermissionStoreHours", true);
    }

    public static void setPermissionStoreFreight(Boolean isReceive) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionStoreFreight", isReceive).commit();
    }

    public static boolean getPermissionStoreFreight() {
        return getJdSharedPreferences().getBoolean("IsPermissionStoreFreight", true);
    }

    /**
     * The stored key is spelled "IsPermissionMaterialAplly"; the getter uses the same spelling and
     * defaults to false.
     */
    public static void setPermissionMaterialApply(Boolean IsPermissionMaterialAplly) {
        getJdSharedPreferences().edit().putBoolean("IsPermissionMaterialAplly", IsPermissionMaterialAplly).commit();
    }

    public static boolean getPermissionMaterialApply() {
        return getJdSharedPreferences().getBoolean("IsPermissionMaterialAplly", false);
    }

    /**
     * Unlike the other permissions this is a string, with "" as its unset value.
     */
    public static void setPermissionDataCenter(String DataCenterPermissiion) {
        getJdSharedPreferences().edit().putString("DataCenterPermissiion", DataCenterPermissiion).commit();
    }

    public static String getPermissionDataCenter() {
        return getJdSharedPreferences().getString("DataCenterPermissiion", "");
    }

    /**
     * The cached picker is an opaque string, "" when none has been cached.
     */
    public static void setCacheOrderPicker(String orderPicker) {
        getJdSharedPreferences().edit().putString("orderPicker", orderPicker).commit();
    }

    public static String getCacheOrderPicker() {
        return getJdSharedPreferences().getString("orderPicker", "");
    }

    public static void setBusinessMessage(boolean isBusinessMessage) {
        getJdSharedPreferences().edit().putBoolean("isBusinessMessage", isBusinessMessage).commit();
    }

    public static boolean getBusinessMessage() {
        return getJdSharedPreferences().getBoolean("isBusinessMessage", false);
    }

    /**
     * The getter returns a boxed Boolean that is autoboxed from the primitive read, so it is never
     * null, and it defaults to true.
     */
    public static void setPermissionPriceEdit(Boolean priceEditPermissiion) {
        getJdSharedPreferences().edit().putBoolean("priceEditPermissiion", priceEditPermissiion).commit();
    }

    public static Boolean getPermissionPriceEdit() {
        return getJdSharedPreferences().getBoolean("priceEditPermissiion", true);
    }

    /**
     * After-check counts and reminder flags; the reminder reads true when unset and the counts
     * read 0.
     */
    public static void saveAfterCheckOrderNum(int num) {
        getJdSharedPreferences().edit().putInt("AfterCheckOrderNum", num).commit();
    }

    public static int getAfterCheckOrderNum() {
        return getJdSharedPreferences().getInt("AfterCheckOrderNum", 0);
    }

    public static void saveIsRemindAfterCheckOrder(boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsRemindAfterCheckOrder", c).commit();
    }

    public static boolean getIsRemindAfterCheckOrder() {
        return getJdSharedPreferences().getBoolean("IsRemindAfterCheckOrder", true);
    }

    public static void saveAfterOrderNum(int num) {
        getJdSharedPreferences().edit().putInt("AfterOrderNum", num).commit();
    }

    public static int getAfterOrderNum() {
        return getJdSharedPreferences().getInt("AfterOrderNum", 0);
    }

    /**
     * Remind, notify and cancel flags below return boxed Booleans that default to false.
     */
    public static void saveUnCheckOrderRM(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("unCheckOrderRM", c).commit();
    }

    public static Boolean getUnCheckOrderRM() {
        return getJdSharedPreferences().getBoolean("unCheckOrderRM", false);
    }

    public static void saveWaitFoodNF(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("WaitFoodNF", c).commit();
    }

    public static Boolean getWaitFoodNF() {
        return getJdSharedPreferences().getBoolean("WaitFoodNF", false);
    }

    public static void saveApplyCancelrac(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("ApplyCancelrac", c).commit();
    }

    public static Boolean getApplyCancelrac() {
        return getJdSharedPreferences().getBoolean("ApplyCancelrac", false);
    }

    /**
     * Version strings are stored as given, with "" meaning none saved.
     */
    public static void saveVersionNames(String c) {
        getJdSharedPreferences().edit().putString("VersionNames", c).commit();
    }

    public static String getVersionNames() {
        return getJdSharedPreferences().getString("VersionNames", "");
    }

    /**
     * Guide, welcome and welcome-dialog flags all read false until saved.
     */
    public static void saveIsGuide(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsGuide", c).commit();
    }

    public static Boolean getIsGuide() {
        return getJdSharedPreferences().getBoolean("IsGuide", false);
    }

    public static void saveIsWelcome(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("isWelcome", c).commit();
    }

    public static Boolean getIsWelcome() {
        return getJdSharedPreferences().getBoolean("isWelcome", false);
    }

    public static void saveIsWelcomeDialog(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsWelcomeDialog", c).commit();
    }

    public static Boolean getIsWelcomeDialog() {
        return getJdSharedPreferences().getBoolean("IsWelcomeDialog", false);
    }

    /**
     * Splash video playback is allowed by default: true when unset.
     */
    public static void saveIsCanPlaySplashVideo(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsCanPlaySplashVideo", c).commit();
    }

    public static Boolean getIsCanPlaySplashVideo() {
        return getJdSharedPreferences().getBoolean("IsCanPlaySplashVideo", true);
    }

    public static void saveCurrentVersion(String c) {
        getJdSharedPreferences().edit().putString("CurrentVersion", c).commit();
    }

    public static String getCurrentVersion() {
        return getJdSharedPreferences().getString("CurrentVersion", "");
    }

    /**
     * Download completion reads false until explicitly saved as true.
     */
    public static void saveIsDownloadComplete(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsDownloadComplete", c).commit();
    }

    public static Boolean getIsDownloadComplete() {
        return getJdSharedPreferences().getBoolean("IsDownloadComplete", false);
    }

    /**
     * Stored under the short key "Dispatchrac", separate from "ApplyCancelrac" above.
     */
    public static void saveApplyCancelDispatchrac(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("Dispatchrac", c).commit();
    }

    public static Boolean getApplyCancelDispatchrac() {
        return getJdSharedPreferences().getBoolean("Dispatchrac", false);
    }

    /**
     * Receipt and customer setup flags both default to true.
     */
    public static void saveReceiptSetup(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("ReceiptSetup", c).commit();
    }

    public static Boolean getReceiptSetup() {
        return getJdSharedPreferences().getBoolean("ReceiptSetup", true);
    }

    public static void saveCustomerSetup(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("CustomerSetup", c).commit();
    }

    public static Boolean getCustomerSetup() {
        return getJdSharedPreferences().getBoolean("CustomerSetup", true);
    }

    public static void savePrintNum(int c) {
        getJdSharedPreferences().edit().putInt("PrintNum", c).commit();
    }

    /**
     * Returns 1 when no print count has been saved.
     */
    public static int getPrintNum() {
        return getJdSharedPreferences().getInt("PrintNum", 1);
    }

    public static void savePrintMode(int c) {
        getJdSharedPreferences().edit().putInt("PrintMode", c).commit();
    }

    /**
     * Print mode falls back to 2 when unset.
     */
    public static int getPrintMode() {
        return getJdSharedPreferences().getInt("PrintMode", 2);
    }

    /**
     * Cancel-order and cancel-dispatch counts each use their own key, defaulting to 0.
     */
    public static void saveApplyCancelOrderNum(int c) {
        getJdSharedPreferences().edit().putInt("ApplyCancelOrderNum", c).commit();
    }

    public static int getApplyCancelOrderNum() {
        return getJdSharedPreferences().getInt("ApplyCancelOrderNum", 0);
    }

    public static void saveApplyCancelDispatchNum(int c) {
        getJdSharedPreferences().edit().putInt("ApplyCancelDispatchNum", c).commit();
    }

    public static int getApplyCancelDispatchNum() {
        return getJdSharedPreferences().getInt("ApplyCancelDispatchNum", 0);
    }

    /**
     * The logo URL is stored under "logourl" as a plain string.
     */
    public static void saveLogoUrl(String logoUrl) {
        getJdSharedPreferences().edit().putString("logourl", logoUrl).commit();
    }

    public static String getLogoUrl() {
        return getJdSharedPreferences().getString("logourl", "");
    }

    /**
     * List style defaults to 1 and is one of the two inputs to switchOrderType.
     */
    public static void saveListStyle(int res) {
        getJdSharedPreferences().edit().putInt("saveListStyle", res).commit();
    }

    public static int getListStyle() {
        return getJdSharedPreferences().getInt("saveListStyle", 1);
    }

    /**
     * The device name and its MAC use separate keys, "saveBlueDevice" and "saveBlueDeviceMAC".
     * Saving one leaves the other as it was, so callers must update both to keep them consistent.
     */
    public static void saveBlueDevice(String SaveBlueDevice) {
        getJdSharedPreferences().edit().putString("saveBlueDevice", SaveBlueDevice).commit();
    }

    public static String getBlueDeviceMAC() {
        return getJdSharedPreferences().getString("saveBlueDeviceMAC", "");
    }

    public static void saveBlueDeviceMAC(String SaveBlueDeviceMAC) {
        getJdSharedPreferences().edit().putString("saveBlueDeviceMAC", SaveBlueDeviceMAC).commit();
    }

    public static String getBlueDevice() {
        return getJdSharedPreferences().getString("saveBlueDevice", "");
    }

    /**
     * List type defaults to 1 and is the other input to switchOrderType.
     */
    public static void saveListType(int res) {
        getJdSharedPreferences().edit().putInt("saveListType", res).commit();
    }

    public static int getListType() {
        return getJdSharedPreferences().getInt("saveListType", 1);
    }

    /**
     * Init config reads true when unset; store type reads false.
     */
    public static void saveInitConfig(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("InitConfig", c).commit();
    }

    public static Boolean getInitConfig() {
        return getJdSharedPreferences().getBoolean("InitConfig", true);
    }

    public static void saveStoreType(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("StoreType", c).commit();
    }

    public static Boolean getStoreType() {
        return getJdSharedPreferences().getBoolean("StoreType", false);
    }

    /**
     * New-order and no-handle reminders default to true. Their getters are separated by the
     * pick-goods pair, which also defaults to true.
     */
    public static void saveNewOrderRemind(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("NewOrderRemind", c).commit();
    }

    public static Boolean getNewOrderRemind() {
        return getJdSharedPreferences().getBoolean("NewOrderRemind", true);
    }

    public static void saveNoHandleOrderRemind(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("NoHandleOrderRemind", c).commit();
    }

    public static void saveIsNeedPickGoodsMan(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsNeedPickGoodsMan", c).commit();
    }

    public static Boolean getIsNeedPickGoodsMan() {
        return getJdSharedPreferences().getBoolean("IsNeedPickGoodsMan", true);
    }

    public static Boolean getNoHandleOrderRemind() {
        return getJdSharedPreferences().getBoolean("NoHandleOrderRemind", true);
    }

    /**
     * The order manager, comment manager and earn permission flags all read false until saved.
     */
    public static void saveOrderManager(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("OrderManager", c).commit();
    }

    public static Boolean getOrderManager() {
        return getJdSharedPreferences().getBoolean("OrderManager", false);
    }

    public static void saveCommentManager(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("CommentManager", c).commit();
    }

    public static Boolean getCommentManager() {
        return getJdSharedPreferences().getBoolean("CommentManager", false);
    }

    public static void saveEarnPermission(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("EarnPermission", c).commit();
    }

    public static Boolean getEarnPermission() {
        return getJdSharedPreferences().getBoolean("EarnPermission", false);
    }

    /**
     * Reads true on first use, so callers see the first-scan state until false is stored.
     */
    public static void saveFirstScanPick(Boolean isfirst) {
        getJdSharedPreferences().edit().putBoolean("scanpick", isfirst).commit();
    }

    public static Boolean getFirstScanPick() {
        return getJdSharedPreferences().getBoolean("scanpick", true);
    }

    /**
     * The key is spelled "aterData" in both this writer and getMaterData, so a rename must touch
     * both.
     */
    public static void saveMaterData(String data) {
        getJdSharedPreferences().edit().putString("aterData", data).commit();
    }

    public static String getMaterData() {
        return getJdSharedPreferences().getString("aterData", "");
    }

    /**
     * The cart is kept as one string under "ShoppingCartStr"; initPermission resets it to "".
     */
    public static void saveShoppingCart(String shoppingCart) {
        getJdSharedPreferences().edit().putString("ShoppingCartStr", shoppingCart).commit();
    }

    public static String getShoppingCart() {
        return getJdSharedPreferences().getString("ShoppingCartStr", "");
    }

    /**
     * Brand history is a single string with "" as its empty state.
     */
    public static void saveBrandHistory(String brandHistory) {
        getJdSharedPreferences().edit().putString("BrandHistory", brandHistory).commit();
    }

    public static String getBrandHistory() {
        return getJdSharedPreferences().getString("BrandHistory", "");
    }

    /**
     * The setter is named saveCreateGoods but its getter is getCreateGoodsP, and both use
     * "CreateGoodsP".
     */
    public static void saveCreateGoods(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("CreateGoodsP", c).commit();
    }

    public static Boolean getCreateGoodsP() {
        return getJdSharedPreferences().getBoolean("CreateGoodsP", false);
    }

    public static void saveNoAndNewOrder(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("NoAndNewOrder", c).commit();
    }

    public static Boolean getNoAndNewOrder() {
        return getJdSharedPreferences().getBoolean("NoAndNewOrder", false);
    }

    /**
     * Auto-get-order and no-and-new-order flags default to false.
     */
    public static void saveAutoGetOrder(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("AutoGetOrder", c).commit();
    }

    public static Boolean getAutoGetOrder() {
        return getJdSharedPreferences().getBoolean("AutoGetOrder", false);
    }

    /**
     * Stored under "isReminding" with a false default.
     */
    public static void saveRemond(Boolean remind) {
        getJdSharedPreferences().edit().putBoolean("isReminding", remind).commit();
    }

    public static boolean getRemond() {
        return getJdSharedPreferences().getBoolean("isReminding", false);
    }

    /**
     * Image display, loud voice and light flags all default to true.
     */
    public static void saveIsShowImg(Boolean isShowImg) {
        getJdSharedPreferences().edit().putBoolean("isShowImg", isShowImg).commit();
    }

    public static boolean getIsShowImg() {
        return getJdSharedPreferences().getBoolean("isShowImg", true);
    }

    public static void saveBigvoice(Boolean isbig) {
        getJdSharedPreferences().edit().putBoolean("isbigvoice", isbig).commit();
    }

    public static boolean getBigvoice() {
        return getJdSharedPreferences().getBoolean("isbigvoice", true);
    }

    public static void saveLight(Boolean islight) {
        getJdSharedPreferences().edit().putBoolean("islight", islight).commit();
    }

    public static boolean getLight() {
        return getJdSharedPreferences().getBoolean("islight", true);
    }

    /**
     * The flag written here is read by isAle(), which defaults to true.
     */
    public static void saveIsale(boolean flag) {
        getJdSharedPreferences().edit().putBoolean("isale", flag).commit();
    }


    /**
     * The flag written here is read by isTock(), also true when unset.
     */
    public static void saveIstock(boolean flag) {
        getJdSharedPreferences().edit().putBoolean("istock", flag).commit();
    }

    public static boolean isAle() {
        return getJdSharedPreferences().getBoolean("isale", true);
    }


    public static boolean isTock() {
        return getJdSharedPreferences().getBoolean("istock", true);
    }

    /**
     * Reads false until setSecond stores true.
     */
    public static boolean isSecond() {
        return getJdSharedPreferences().getBoolean("issecond", false);
    }

    public static void setSecond(boolean flag) {
        getJdSharedPreferences().edit().putBoolean("issecond", flag).commit();
    }


    /**
     * IsSkip defaults to true, while the error-order and after-order skip flags below default to
     * false.
     */
    public static void saveIsSkip(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsSkip", c).commit();
    }

    public static Boolean getIsSkip() {
        return getJdSharedPreferences().getBoolean("IsSkip", true);
    }

    public static void saveIsSkip_ErrorOrder(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsSkip_ErrorOrder", c).commit();
    }

    public static Boolean getIsSkip_ErrorOrder() {
        return getJdSharedPreferences().getBoolean("IsSkip_ErrorOrder", false);
    }

    public static void saveIsSkip_AfterORder(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsSkip_AfterORder", c).commit();
    }

    public static Boolean getIsSkip_AfterORder() {
        return getJdSharedPreferences().getBoolean("IsSkip_AfterORder", false);
    }

    /**
     * False unless saveIsX5WebView has stored true.
     */
    public static void saveIsX5WebView(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("IsX5WebView", c).commit();
    }

    public static Boolean getIsX5WebView() {
        return getJdSharedPreferences().getBoolean("IsX5WebView", false);
    }

    /**
     * The skip id is 0 and the skip parameter "" until they are saved.
     */
    public static void saveSkipID(int c) {
        getJdSharedPreferences().edit().putInt("SkipID", c).commit();
    }

    public static int getSkipID() {
        return getJdSharedPreferences().getInt("SkipID", 0);
    }

    /**
     * The MdChange flag reads false when unset.
     */
    public static void saveMdChange(Boolean c) {
        getJdSharedPreferences().edit().putBoolean("MdChange", c).commit();
    }

    public static Boolean getMdChange() {
        return getJdSharedPreferences().getBoolean("MdChange", false);
    }

    public static void saveSkipParam(String c) {
        getJdSharedPreferences().edit().putString("SkipParam", c).commit();
    }

    public static String getSkipParam() {
        return getJdSharedPreferences().getString("SkipParam", "");
    }

    /**
     * Each permission and picker setter is called through CommonUtil with false or "", and the
     * shopping cart is cleared with this class's own saveShoppingCart. Several of the matching
     * getters here default to true, so an explicit false differs from an unset key.
     */
    public static void initPermission() {
        CommonUtil.setPermissionOrderCancel(false);
        CommonUtil.setPermissionOrderUpdate(false);
        CommonUtil.setPermissionPickDone(false);
        CommonUtil.setPermissionStockUpdate(false);
        CommonUtil.setPermissionMaterialApply(false);
        CommonUtil.setPermissionPriceEdit(false);
        CommonUtil.setPermissionShelfUp(false);
        CommonUtil.setPermissionDataCenter("");
        CommonUtil.setOrderReceive(false);
        CommonUtil.setOrderService(false);
        CommonUtil.saveOrderManager(false);
        CommonUtil.setPermissionStoreState(false);
        CommonUtil.setPermissionStoreHours(false);
        CommonUtil.setPermissionStoreFreight(false);
        CommonUtil.setPermissionMakeFoodOk(false);
        CommonUtil.setSweepPicking(false);
        CommonUtil.setChoicePicker(false);
        CommonUtil.setBusinessMessage(false);
        CommonUtil.saveNoAndNewOrder(false);
        CommonUtil.saveCreateGoods(false);
        CommonUtil.saveAutoGetOrder(false);
        CommonUtil.saveEarnPermission(false);
        CommonUtil.setCacheOrderPicker("");
        saveShoppingCart("");
    }

    /**
     * Combines list type and list style into one code. Type 1 gives 11 or 12 depending on style,
     * type 3 gives 31 or 32, and type 2 gives 20 for any style. With both settings at their
     * default of 1, the result is 11.
     */
    public static int switchOrderType() {
        int style = getListStyle();
        int order_style = getListType();
        // Stays 0 for any combination not listed, for example type 3 with style 5, or type 4.
        int type = 0;
        if (order_style == 1 && style == 2) {
            type = 12;
        } else if (order_style == 1 && style == 1) {
            type = 11;
        } else if (order_style == 2) {
            type = 20;
        } else if (order_style == 3 && style == 2) {
            type = 32;
        } else if (order_style == 3 && style == 1) {
            type = 31;
        }
        return type;
    }
}
