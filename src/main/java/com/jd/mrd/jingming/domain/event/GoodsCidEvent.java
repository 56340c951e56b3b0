/*
 * Pairs two public strings, cid and scid, in constructor order.
 */
package com.jd.mrd.jingming.domain.event;

public class GoodsCidEvent {
    public String cid;
    public String scid;

    public GoodsCidEvent(String cid, String scid) {
        this.cid = cid;
        this.scid = scid;
    }
}
