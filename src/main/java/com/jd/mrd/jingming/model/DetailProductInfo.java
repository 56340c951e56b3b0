package com.jd.mrd.jingming.model;

import com.jd.mrd.jingming.util.CommonUtil;

import java.util.List;

/** One product (or gift) of an order in od/det1. */
public class DetailProductInfo {
    public String sid;
    public String sn;
    public String pic;
    /** 2: not on sale */
    public int stk;
    /** quantity ordered */
    public int it;
    /** quantity that earns no gift */
    public int nlct;
    /** product: units per gift; gift: gifts per multiple */
    public int rlnnum;
    public double jp;
    /** price lines */
    public List<Aps> aps;
    /** gifts */
    public List<DetailProductInfo> freepli;
    /** local: edited quantity, edited gift quantity, marked out of stock */
    public int modifySkuNumber;
    public int modifygGiftNumber;
    public boolean outStockStatus;

    public static class Aps {
        /** paid price, null when none */
        public Double ap;
        /** list price */
        public Double jp;
        public int num;
        /** price tag, "赠" for a gift */
        public String pst;
        /** tag colour, with or without '#' */
        public String pstc = "";
    }

    public int getItemTotal() {
        return it;
    }

    public String getJdPrice() {
        return CommonUtil.formatData(jp);
    }
}
