package com.jd.mrd.jingming.domain.event;

/** Loads the stock-edit list, with an optional search text and its type. */
public class GoodsEditEvent {
    public String search;
    public int search_type;

    public GoodsEditEvent(String search, int search_type) {
        this.search = search;
        this.search_type = search_type;
    }
}
