/*
 * Wraps an OrderDetailData from the orderdetail model package; it does not hold the OrderDetail
 * type the other detail events use.
 */
package com.jd.mrd.jingming.domain.event;

import com.jd.mrd.jingming.orderdetail.model.OrderDetailData;

public class InitSaleOrderDetailUIEvent {
    public OrderDetailData orderDetail;

    public InitSaleOrderDetailUIEvent(OrderDetailData orderDetail) {
        this.orderDetail = orderDetail;
    }
}
