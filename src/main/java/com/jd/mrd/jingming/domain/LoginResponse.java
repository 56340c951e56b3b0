package com.jd.mrd.jingming.domain;

/**
 * Reply of httpsLogin. suc true means the entry agreement at url must be signed first.
 */
public class LoginResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public boolean suc;
        public String url;
        public String orgCode;
    }
}
