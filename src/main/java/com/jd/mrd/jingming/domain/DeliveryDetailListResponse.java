/*
 * Reply envelope whose result is a list of DeliveryDetail orders.
 */
package com.jd.mrd.jingming.domain;

import java.util.List;

public class DeliveryDetailListResponse extends BaseHttpResponse {
    public List<DeliveryDetail> result;
}
