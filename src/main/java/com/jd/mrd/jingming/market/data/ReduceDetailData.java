package com.jd.mrd.jingming.market.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * A full-reduction or first-order activity (nmkg/lessdet): its name, time, rules, and the stores
 * (snolst) and goods (pdt) it covers.
 */
public class ReduceDetailData extends BaseHttpResponse {

    public Result result;

    public static class Result {
        public String nam;
        public String sta;
        public String end;
        public String adv;
        public String rul;
        public List<Store> snolst;
        public List<StraightDownDetailData.Goods> pdt;
    }

    public static class Store {
        public String sno;
        public String snm;
    }
}
