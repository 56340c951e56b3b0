package com.jd.mrd.jingming.goodsmanage;

import android.view.View;

/** Receives the clicks of a goods row's buttons (picture, add, zero...), told apart by view id. */
public interface GoodsManageClickLisener {
    void onClick(View view);
}
