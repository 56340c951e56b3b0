package com.jd.mrd.jingming.market.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

/**
 * Reply of order/itn: the url of a help page.
 */
public class MarketDesData extends BaseHttpResponse {

    public Result result;

    public static class Result {
        public String url;
        public String con;// 标题
    }
}
