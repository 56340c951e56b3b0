package com.jd.mrd.jingming.domain;

import java.util.List;

/** Reply of the store's grab-status lists (task/OrderSearchStatusListTask). */
public class SearchStatusResponse extends BaseHttpResponse {
    public SearchStatusResult result;

    public static class SearchStatusResult {
        public List<WaitDelivery> waitDeliveryList;
        public List<Delivery> deliveryList;
    }

    /** an order no courier has taken yet */
    public static class WaitDelivery {
        public String orderId;
        public String orderStatusTime;
    }

    /** an order a courier has taken */
    public static class Delivery {
        public String orderId;
        public String deliveryManName;
        public String deliveryManPhone;
    }
}
