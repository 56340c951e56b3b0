package com.jd.mrd.jingming.domain;

/** Reply of pub/apho: the url of the uploaded picture. */
public class AppealPicUploadResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public String url;
    }
}
