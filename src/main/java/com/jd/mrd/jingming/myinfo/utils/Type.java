/*
 * Maps string menu codes to an icon drawable, a label and the activity class opened for that
 * entry, with one constant per entry. Each static lookup scans values() in declaration order,
 * compares codes exactly and case-sensitively, and returns the first match. A null, empty or
 * unknown code yields -1 or null rather than an exception.
 */
package com.jd.mrd.jingming.myinfo.utils;

import android.text.TextUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.account.activity.ManagerAccountActivity;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.activity.T_OrderAssignActivity;
import com.jd.mrd.jingming.activity.T_StoreInfolActivity;
import com.jd.mrd.jingming.finance.FinanceAty;
import com.jd.mrd.jingming.market.activity.MarketingCenterActivity;
import com.jd.mrd.jingming.material.activity.MaterialActivity;
import com.jd.mrd.jingming.merchantmesseage.MerchantMessageActivity;
import com.jd.mrd.jingming.trainandhelp.activity.TrainAndHelpActivity;

public enum Type {
    trainHelp("virt_training", R.drawable.training_help,"培训帮助", TrainAndHelpActivity.class),
    managerStore("menu_station_info", R.drawable.store_manager,"门店管理", T_StoreInfolActivity.class),
    managerFinancial("menu_finance_management", R.drawable.financial_manager,"财务管理", FinanceAty.class),
    marketActivity("menu_marketing_activity", R.drawable.market_activity,"营销活动", MarketingCenterActivity.class),
    materialApply("material_apply", R.drawable.material_apply,"物料申请", MaterialActivity.class),
    /**
     * This constant and evaluation both map to CordovaWebActivity, so getClass returns the same
     * class for either, and only the code tells them apart.
     */
    dateCenter("menu_data_center", R.drawable.data_center,"数据中心", CordovaWebActivity.class),
    orderAssign("menu_order_assign", R.drawable.myinfo_order_assign,"订单分配", T_OrderAssignActivity.class),
    manager_accont("virt_account_management", R.drawable.manager_account,"账号管理", ManagerAccountActivity.class),
    evaluation("menu_comment_management", R.drawable.evaluation,"评价管理", CordovaWebActivity.class),
    message("menu_comments", R.drawable.icon_merchant_message,"商家留言", MerchantMessageActivity.class);

    /**
     * These public fields are read directly by the lookups below, so assigning them changes the
     * answers of every later lookup.
     */
    public String code;
    public int resId;
    public String des;
    public Class clazz;

    Type(String code, int resId,String des,Class clazz) {
        this.code = code;
        this.resId = resId;
        this.des=des;
        this.clazz=clazz;
    }

    public static int getResId(String code) {
        if (!TextUtils.isEmpty(code)) {
            for (Type type : Type.values()) {
                if (type.code.equals(code)) {
                    return type.resId;
                }
            }
        }
        // -1 signals no match and must be checked before it is used as a drawable id.
        return -1;
    }
    public static Class getClass(String code) {
        if (!TextUtils.isEmpty(code)) {
            for (Type type : Type.values()) {
                if (type.code.equals(code)) {
                    return type.clazz;
                }
            }
        }
        // null signals an empty or unknown code.
        return null;
    }
    /**
     * Returns its argument when it names a constant and null otherwise, so it acts as a validity
     * check: "menu_comments" gives back "menu_comments", while "x" gives null.
     */
    public static String getCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            for (Type type : Type.values()) {
                if (type.code.equals(code)) {
                    return type.code;
                }
            }
        }
        return null;
    }
}
