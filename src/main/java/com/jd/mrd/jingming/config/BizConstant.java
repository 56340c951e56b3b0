package com.jd.mrd.jingming.config;

/**
 * 业务开关模块
 *
 */
public class BizConstant {

    /** 是否隐藏金额与pos机（true隐藏, false 不隐藏） */
    public static boolean IS_HIDE_MONEY_AND_POS = true;

    /** 是否隐藏电子签（true隐藏, false 不隐藏） */
    public static boolean IS_HIDE_E_SIGN = true;

    /** 是否隐藏刷新和返回按钮（true隐藏, false 不隐藏） */
    public static boolean IS_HIDE_REFASH_AND_HOME_BUTTON = true;

}
