/*
 * Reply envelope whose result is a list of OrderDetail entries.
 */
package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.model.OrderDetail;

import java.util.List;

/** Reply of od/det1. */
public class OrderDetailListResponse extends BaseHttpResponse {
    public List<OrderDetail> result;
}
