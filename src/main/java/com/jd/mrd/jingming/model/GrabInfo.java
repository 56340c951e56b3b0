/*
 * Records an order's courier state, built from either a waiting-for-delivery record or a
 * delivering record.
 */
package com.jd.mrd.jingming.model;

import com.jd.mrd.jingming.domain.SearchStatusResponse;

/** An order's courier state, kept in the session's wait_delivery_list / delivery_list. */
public class GrabInfo {
    public String orderId;
    public String time;
    public String deliveryManName;
    public String deliveryManPhone;

    /**
     * Takes the order id and status time; the courier name and phone stay null.
     */
    public GrabInfo(SearchStatusResponse.WaitDelivery order) {
        orderId = order.orderId;
        time = order.orderStatusTime;
    }

    /**
     * Takes the order id and courier details; time stays null.
     */
    public GrabInfo(SearchStatusResponse.Delivery order) {
        orderId = order.orderId;
        deliveryManName = order.deliveryManName;
        deliveryManPhone = order.deliveryManPhone;
    }
}
