/*
 * Wraps one OrderDetail, order, stored as the reference passed in.
 */
package com.jd.mrd.jingming.domain.event;

import com.jd.mrd.jingming.model.OrderDetail;

public class DadaOrderDonePickingEvent {
    public OrderDetail order;

    public DadaOrderDonePickingEvent(OrderDetail order) {
        this.order = order;
    }
}
