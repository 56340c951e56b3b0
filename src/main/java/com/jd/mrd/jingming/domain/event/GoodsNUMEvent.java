package com.jd.mrd.jingming.domain.event;

import android.view.View;

import com.jd.mrd.jingming.domain.GoodsItem;

/** A stock row was edited: recount the selected rows and show or hide the row mark lin. */
public class GoodsNUMEvent {
    public boolean flag;
    public GoodsItem goods;
    public View lin;

    public GoodsNUMEvent(boolean flag, GoodsItem goods, View lin) {
        this.flag = flag;
        this.goods = goods;
        this.lin = lin;
    }
}
