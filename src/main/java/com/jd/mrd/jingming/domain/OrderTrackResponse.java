package com.jd.mrd.jingming.domain;

import java.util.List;

/** Reply of od/ostrack: the status timeline of an order. */
public class OrderTrackResponse extends BaseHttpResponse {
    public List<OrderTrackBean> result;

    public static class OrderTrackBean {
        /** what happened */
        public String tit;
        public String time;
        /** who did it */
        public String opp;

        public OrderTrackBean() {
        }
    }
}
