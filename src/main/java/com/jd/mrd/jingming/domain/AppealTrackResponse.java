package com.jd.mrd.jingming.domain;

import java.util.List;

/** Reply of cs/aplprs: the appeal's state, its buttons and its steps. */
public class AppealTrackResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public String asts;
        public boolean ebtn;
        public boolean cbtn;
        public boolean sbtn;
        public List<AppealTrackBean> prsl;
    }

    public static class AppealTrackBean {
        public String tit;
        public String time;
        public String opp;
        public String abnm;
        public String abnr;
    }
}
