package com.jd.mrd.jingming.domain;

import java.io.Serializable;

/**
 * One product row of sk/gwsl1: sid is the store sku, osid the platform sku, jp the price in cents
 * (-1 for no quote), it the stock; editPrice, oleit and isSelected are kept by the list screens.
 */
public class GoodsItem implements Serializable {

    public String sid;
    public String osid;
    public String upc;
    public String sn;
    public String jp;
    public String pic;
    public String it;
    public String oleit;
    public String editPrice = "0";
    public String wsl;
    public boolean sal;
    public boolean isSelected;
    public boolean hsp;
    public boolean ist;
}
