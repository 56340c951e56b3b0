package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.model.StoreInfoBean;

import java.util.List;

/**
 * Reply of stn/gst1: the merchant's stores.
 */
public class StoreListResponse extends BaseHttpResponse {
    public List<StoreInfoBean> result;
}
