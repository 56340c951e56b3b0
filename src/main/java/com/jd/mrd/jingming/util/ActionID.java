/*
 * Keeps the broadcast action strings as shared constants so that senders and receivers match
 * exactly.
 */
package com.jd.mrd.jingming.util;

public class ActionID {
    /**
     * 推出应用程序广播
     */
    public static final String ACTION_BROADCAST_EXIT = "com.JINGMING.broadcast.exit";
    /**
     * 首页刷新订单数量广播
     */
    public static final String ACTION_BROADCAST_ORDER_COUNT = "com.JINGMING.broadcast.ORDER_COUNT";
}
