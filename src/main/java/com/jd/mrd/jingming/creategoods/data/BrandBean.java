package com.jd.mrd.jingming.creategoods.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/** Reply of pdt/bsp: brands matching the typed name. */
public class BrandBean extends BaseHttpResponse {

    public List<Brand> result;

    public static class Brand {
        public long bid;
        public String bnam;
    }
}
