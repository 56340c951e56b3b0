/*
 * A serializable history step holding who made it (createPin), when, and the status code, plus a
 * static lookup that turns a status code into its display label.
 */
package com.jd.mrd.jingming.model;

import java.io.Serializable;

/** One step of an order's history (OrderHistoryActivity). */
public class OrderState implements Serializable {
    public String createTime;
    public String createPin;
    public int orderStatus;

    /**
     * Codes 1 to 5 and -1 get fixed labels; any other code falls to the default, so 7 gives the
     * status prefix followed by 7 and an unknown status still shows something.
     */
    public static String getDescription(int orderStatus) {
        switch (orderStatus) {
            case 1: return "待接单";
            case 2: return "已接单";
            case 3: return "待配送";
            case 4: return "配送中";
            case 5: return "已完成";
            case -1: return "已取消";
            default: return "状态" + orderStatus;
        }
    }
}
