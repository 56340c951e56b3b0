package com.jd.mrd.jingming.domain;

/** Reply of orderstatus/getOrderIdByDeliveryNo: the order a scanned code belongs to. */
public class SearchOrderResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public String orderId;
    }
}
