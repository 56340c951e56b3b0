package com.jd.mrd.jingming.domain;

/** Reply of the default add-stock amount query. */
public class DefaultStockResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public int skuDefault;
    }
}
