package com.jd.mrd.jingming.domain;

/**
 * Reply of version/checkVersion.
 */
public class UpdateResponse extends BaseHttpResponse {
    public UpdateBean result;
}
