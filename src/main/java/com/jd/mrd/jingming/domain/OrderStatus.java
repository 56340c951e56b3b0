package com.jd.mrd.jingming.domain;

/** The order status codes of stationStatusApp. */
public class OrderStatus {
    public static final int STATUS_WAIT_ACCEPT = 1;
    /** accepted, waiting to be picked and leave the store */
    public static final int STATUS_WAIT_PICK = 2;
    public static final int STATUS_WAIT_DELIVERY = 3;
    public static final int STATUS_DELIVERING = 4;
}
