package com.jd.mrd.jingming.data;

public class Money {
    public String money;
    public String percent;
    /**
     * -1 means unset; the valid codes are 1, 2, 3 and 5, with no 4.
     */
    public int flag = -1; //1.加车金额 2.结算金额 3.拖投金额 5.售后金额

    // 加车
    public static final int jia_che = 1;
    // 结算
    public static final int jie_suan = 2;
    // 拖投
    public static final int tuo_tou = 3;
    // 售后
    public static final int shou_hou = 5;
}
