package com.jd.mrd.jingming.domain;

/** Reply of an after-sale review: a tip to show. */
public class StatusData extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public String tip;
    }
}
