/*
 * Single-method click callback that T_OrderDetailFragment hands to OrderDetailHeadView.
 */
package com.jd.mrd.jingming.orderdetail;

import android.view.View;

public interface OrderDetailClickLisener {
    public void onClick(View view);
}
