package com.jd.mrd.jingming.sale.bean;

import java.util.List;

/** Reply of cs/astrack: the progress of an after-sale request. */
public class SaleProgressBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /** what happened */
        private String tit;
        private String time;
        /** who did it */
        private String opp;

        public String getTit() {
            return tit;
        }

        public String getTime() {
            return time;
        }

        public String getOpp() {
            return opp;
        }
    }

    /** one name/value line of a step */
    public static class DetailBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
