package com.jd.mrd.jingming.creategoods.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/** Reply of pdt/vrp and pdt/tcrp: the products that were already created (again). */
public class PResponse extends BaseHttpResponse {

    public Body result;

    public static class Body {
        public List<Result> again;
    }

    public static class Result {
        public long spid;
        public String pnam;
    }
}
