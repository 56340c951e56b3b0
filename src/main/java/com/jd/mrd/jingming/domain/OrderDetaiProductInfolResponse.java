package com.jd.mrd.jingming.domain;

/** Reply of cs/ptd: the product of an after-sale order line. */
public class OrderDetaiProductInfolResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public String pic;
        public String sn;
        public String upc;
        public String osid;
        public String sid;
    }
}
