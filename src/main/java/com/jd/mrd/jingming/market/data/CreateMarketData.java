package com.jd.mrd.jingming.market.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

/**
 * Reply of mkg/add: the new activity's id.
 */
public class CreateMarketData extends BaseHttpResponse {

    public Result result;

    public static class Result {
        public String mkid;
    }
}
