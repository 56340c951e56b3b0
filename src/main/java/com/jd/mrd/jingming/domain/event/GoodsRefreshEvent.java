package com.jd.mrd.jingming.domain.event;

/** Total number of products the last list request found. */
public class GoodsRefreshEvent {
    public int count;

    public GoodsRefreshEvent(int count) {
        this.count = count;
    }
}
