package com.jd.mrd.jingming.domain.event;

/**
 * Reloads the goods list: type 1 zero stock, 2 all, 3 search (search_type 1 name, 3 UPC, 4 SKU),
 * 4 clear the search, 5 first load, 6 reload; sal 0 all, 1 on sale, 2 off sale.
 */
public class RefreshGoodsEvent {
    public int type;
    public String search;
    public int search_type;
    public int sal;
    public String cid;
    public String scid;

    public RefreshGoodsEvent(int type, String search, int search_type, int sal, String cid, String scid) {
        this.type = type;
        this.search = search;
        this.search_type = search_type;
        this.sal = sal;
        this.cid = cid;
        this.scid = scid;
    }
}
