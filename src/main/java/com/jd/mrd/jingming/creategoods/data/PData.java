package com.jd.mrd.jingming.creategoods.data;

/**
 * One catalogue product and the price entered for it, sent by pdt/tcrp.
 */
public class PData {

    public long spid;
    public String price;

    public PData() {
    }

    public PData(long spid, String price) {
        this.spid = spid;
        this.price = price;
    }
}
