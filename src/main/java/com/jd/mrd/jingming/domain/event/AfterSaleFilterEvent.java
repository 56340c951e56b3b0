package com.jd.mrd.jingming.domain.event;

public class AfterSaleFilterEvent {
    /** the number of orders found */
    public int orderDetail;

    public AfterSaleFilterEvent(int count) {
        this.orderDetail = count;
    }
}
