package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.model.OrderSearchListResponse;

import java.util.ArrayList;
import java.util.List;

/** Reply of cs/ol: a page of after-sale orders. */
public class OrderAfterResponse extends BaseHttpResponse {
    public ArrayList<OrderAfterItem> result;

    public static class OrderAfterItem {
        /** after-sale id */
        public String roid;
        public String nam;
        public String olb;
        public int pnum;
        /** time applied */
        public String ptim;
        /** kind of request */
        public String ptype;
        public String tprice;
        /** reason */
        public String csrs;
        /** seconds left to review */
        public int lsd;
        /** time the returned goods are due */
        public String otm;
        public List<OrderSearchListResponse.OrderSearchNewItem.OrderTypeCentent> psts =
                new ArrayList<OrderSearchListResponse.OrderSearchNewItem.OrderTypeCentent>();
        public int rt;
        /** appealed */
        public boolean sapl;
        /** returned goods may be confirmed */
        public boolean srog;
    }
}
