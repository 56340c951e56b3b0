/*
 * Wraps one OrderDetail, stored as the same reference that was passed in.
 */
package com.jd.mrd.jingming.domain.event;

import com.jd.mrd.jingming.model.OrderDetail;

public class ModifyOrderDetailEvent {
    public OrderDetail orderDetail;

    public ModifyOrderDetailEvent(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }
}
