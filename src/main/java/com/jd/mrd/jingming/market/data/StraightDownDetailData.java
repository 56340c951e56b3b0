package com.jd.mrd.jingming.market.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * The goods of a straight-down activity (nmkg/osadl): original price opri, activity price pri.
 */
public class StraightDownDetailData extends BaseHttpResponse {

    public Result result;

    public static class Result {
        public List<Goods> list;
    }

    public static class Goods {
        public String sid;
        public String name;
        public String pic;
        public String opri;
        public String pri;
    }
}
