package com.jd.mrd.jingming.domain;

/** Reply of cs/apldet: the appeal. */
public class AppealInfoResponse extends BaseHttpResponse {
    public AppealInfoBean result;
}
