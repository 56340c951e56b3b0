package com.jd.mrd.jingming.domain;

/** One order of a courier (query/wod). */
public class DeliveryDetail {
    public String oid;
    public int no;
    /** the order is over time */
    public boolean ice;
}
