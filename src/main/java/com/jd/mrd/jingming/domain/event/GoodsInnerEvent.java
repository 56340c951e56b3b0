/*
 * Holds a list-reload request as six public fields set by one constructor. The argument order is
 * type, search, search_type, sal, cid, scid. Several neighbours share a type (int, String, int,
 * int, String, String), so swapped arguments still compile without error.
 */
package com.jd.mrd.jingming.domain.event;

/** Reloads the goods picker list; same fields as RefreshGoodsEvent. */
public class GoodsInnerEvent {
    public int type;
    public String search;
    public int search_type;
    public int sal;
    public String cid;
    public String scid;

    public GoodsInnerEvent(int type, String search, int search_type, int sal, String cid, String scid) {
        this.type = type;
        this.search = search;
        this.search_type = search_type;
        this.sal = sal;
        this.cid = cid;
        this.scid = scid;
    }
}
