package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.orderdetail.model.OrderDetailInfo;

/** Reply of cs/det for the older after-sale detail. */
public class OrderDetailResponse extends BaseHttpResponse {
    public OrderDetailInfo result;
}
