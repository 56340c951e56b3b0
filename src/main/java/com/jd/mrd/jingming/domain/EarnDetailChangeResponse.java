package com.jd.mrd.jingming.domain;

/**
 * Reply of makemoney/checkavaliable: whether the store has enough data for the earn pages.
 */
public class EarnDetailChangeResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public boolean cntenough;
    }
}
