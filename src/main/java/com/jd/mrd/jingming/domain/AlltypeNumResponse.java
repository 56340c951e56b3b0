package com.jd.mrd.jingming.domain;

/** Reply of ol/getHandleAllTypeNum1: the store's counters of orders waiting for each action. */
public class AlltypeNumResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        /** new orders, exception total, stock alerts, evaluations */
        public int npn, eotal, wpn, cnum;
        /** unchecked after-sale reminder, food-wait flag */
        public boolean rm, nf;
        /** food-wait orders, after-sale orders, orders waiting to print */
        public int nsg, asc, wpc;
        /** cancel requests, dispatch-cancel requests, unprinted orders, pickup failures, after-sale to check */
        public int acn, ans, wpt, den, awn;
        /** remind flags of the counters above */
        public boolean rac, ians, iden, iawr;
    }
}
