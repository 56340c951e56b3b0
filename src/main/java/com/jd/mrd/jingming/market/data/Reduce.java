package com.jd.mrd.jingming.market.data;

/**
 * One tier of a full reduction or first-order discount: spend total, save reduce.
 */
public class Reduce {
    public String total;
    public String reduce;
}
