package com.jd.mrd.jingming.domain;

/** Reply of orderstatus/packOrder. */
public class OrderPickingResponse extends BaseHttpResponse {
    public Object result;
}
