package com.jd.mrd.jingming.model;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Reply of ol/ols1: one page of orders plus the counters of the order tabs. */
public class OrderSearchListResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public ArrayList<OrderSearchNewItem> list;
        /** new (unaccepted) orders */
        public int npn;
        /** exception orders in all */
        public int eotal;
        /** orders waiting for review */
        public boolean rm;
        /** new orders waiting for cooking */
        public int nsg;
        /** waiting-for-cooking flag */
        public boolean nf;
        /** there are cancel requests */
        public boolean rac;
        /** cancel requests */
        public int acn;
        /** orders not printed yet */
        public int wpt;
    }

    public static class OrderSearchNewItem {
        public String oid;
        /** the store's sequence number of the day */
        public int no;
        /** carrier: "1" store's own delivery */
        public String cno;
        public String nam;
        public String fad;
        /** promised time */
        public String ftm;
        /** time the courier took it */
        public String sgtm;
        /** status label */
        public String olb;
        /** 1 now, 2 scheduled, 3 at opening */
        public int ordertype;
        /** 1 first order of the customer */
        public int buynum;
        public int pnum;
        /** "1" not printed, "2" printed */
        public String prm;
        /** local: when the last print was asked (ms) */
        public long printTime;
        /** seconds left before the order is cancelled automatically */
        public int lsd;
        /** local: stamped by the wait-for-food list when a page is parsed (ms) */
        public long lsdtime;
        /** minutes waited for a courier */
        public int wgo;
        /** can be called again */
        public boolean scl;
        /** may be delivered by the store itself */
        public boolean imsend;
        public int rt;
        public String roid;
        /** over time */
        public boolean extm;
        public String extip;
        /** order payment in yuan */
        public double opm;
        public Tip tip;
        public Ncdl ncdl;
        public List<OrderTypeCentent> psts = new ArrayList<OrderTypeCentent>();

        public OrderSearchNewItem() {
        }

        public String getOrderPayment() {
            return new DecimalFormat("0.00").format(opm);
        }

        /** a coloured tag of the row */
        public static class OrderTypeCentent {
            public String pst;
            /** colour without '#' */
            public String pstc;
        }
    }

    public static class Tip {
        /** a tip can be added */
        public boolean stip;
        /** the label of the tip button */
        public String ialp = "";
        /** the tip amounts to choose from */
        public String[] tmoy;
    }

    /** count-down label of the row */
    public static class Ncdl {
        /** colour of the label, e.g. "FF6600" */
        public String bg;
        public String label;
        /** seconds left */
        public long time;
    }
}
