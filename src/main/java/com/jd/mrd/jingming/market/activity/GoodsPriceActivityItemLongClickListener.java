/*
 * Long-press handler for a price row. It reads the ShoppingCartBean that the adapter tagged on the
 * row, shows the activity's popup for it, and returns false so the long press is not reported as
 * consumed.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;

class GoodsPriceActivityItemLongClickListener implements View.OnLongClickListener {
    final GoodsPriceActivityAdapter parent;

    GoodsPriceActivityItemLongClickListener(GoodsPriceActivityAdapter parent) {
        this.parent = parent;
    }

    public boolean onLongClick(View v) {
        ShoppingCartBean data = (ShoppingCartBean) v.getTag();
        parent.activity.showPopwindow(data);
        return false;
    }
}
