package com.jd.mrd.jingming.domain;

/**
 * Reply of wl/wlal: the materials that may be applied for and the last address.
 */
public class MaterialInfoResponse extends BaseHttpResponse {
    public MaterialInfoBean result;
}
