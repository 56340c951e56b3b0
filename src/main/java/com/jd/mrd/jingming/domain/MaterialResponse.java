package com.jd.mrd.jingming.domain;

import java.util.List;

/**
 * Reply of wl/wlt: the store's material applications.
 */
public class MaterialResponse extends BaseHttpResponse {
    public List<MaterialItem> result;
}
