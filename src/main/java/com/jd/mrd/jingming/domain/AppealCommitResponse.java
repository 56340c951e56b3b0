package com.jd.mrd.jingming.domain;

/** Reply of cs/addapl: the new appeal's id. */
public class AppealCommitResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public String aid;
    }
}
