package com.jd.mrd.jingming.domain.event;

import com.jd.mrd.jingming.goods.data.GoodsData;

import java.util.ArrayList;

/** The category tree of the goods list (result.clst of sk/gwsl1). */
public class GoodsCategoryEvent {
    public ArrayList<GoodsData.Result.Kind> kinds;

    public GoodsCategoryEvent(ArrayList<GoodsData.Result.Kind> kinds) {
        this.kinds = kinds;
    }
}
