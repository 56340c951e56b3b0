/*
 * Plain holder of four public string fields with no behaviour.
 */
package com.jd.mrd.jingming.orderdetail.model;

public class OrderDetailProductImgInfo {
    public String sn;
    public String upc;
    public String pic;
    public String osid;
}
