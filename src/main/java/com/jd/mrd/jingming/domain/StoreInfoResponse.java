package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.model.StoreInfo;

/**
 * Reply of stn/gsn: the current store's profile.
 */
public class StoreInfoResponse extends BaseHttpResponse {
    public StoreInfo result;
}
