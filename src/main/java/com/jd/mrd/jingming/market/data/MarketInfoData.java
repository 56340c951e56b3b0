/*
 * Carries a single activity, reusing the list reply's MarketInfo shape as its result.
 */
package com.jd.mrd.jingming.market.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

/**
 * One platform activity (nmkg/mkd).
 */
public class MarketInfoData extends BaseHttpResponse {
    public MarketData.MarketInfo result;
}
