/*
 * Carries a list of GoodsData.Result.Kind entries. The list is stored as the same reference, not a
 * copy, so later changes to it show here.
 */
package com.jd.mrd.jingming.domain.event;

import com.jd.mrd.jingming.goods.data.GoodsData;

import java.util.ArrayList;

public class GoodsSelectCategoryEvent {
    public ArrayList<GoodsData.Result.Kind> kinds;

    public GoodsSelectCategoryEvent(ArrayList<GoodsData.Result.Kind> kinds) {
        this.kinds = kinds;
    }
}
