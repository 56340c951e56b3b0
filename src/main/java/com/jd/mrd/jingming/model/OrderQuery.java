package com.jd.mrd.jingming.model;

import java.io.Serializable;

/** The filter of an order-list request (ServiceProtocol.getOrderlistURL). */
public class OrderQuery implements Serializable {
    /** print mark: "" all, "1" not printed, "2" printed */
    public String printMark;
    /** order status code, "" all */
    public String orderStatusType;
    public String fullname;
    public String mobile;
    public String orderId;
    public String orderNo;
    /** search keyword (phone, name or order number) */
    public String sc;
    /** 1 by status, 2 by time; 0 leaves the server's order */
    public int flag_sort;
    public boolean isSetQuery;
    /** "yyyy-MM-dd HH:mm --..." , only the part before " --" is sent */
    public String orderStartTime;
    public String orderEndTime;
}
