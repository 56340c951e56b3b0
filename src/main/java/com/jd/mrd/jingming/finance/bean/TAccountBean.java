/*
 * Models a response as three levels: the bean holds a ResultEntity with two strings, spd and rmd,
 * beside a list of ListEntity rows of date, aos and toc. Getters return stored references
 * unchanged, so any level never set reads as null.
 */
package com.jd.mrd.jingming.finance.bean;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * 财务=》日账单列表 (fn/bl)
 */
public class TAccountBean extends BaseHttpResponse {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        /**
         * spd and rmd belong to the whole result, not to a row; both are text and both stay null
         * if never set.
         */
        private String spd;
        private String rmd;
        private List<ListEntity> list;

        public String getSpd() {
            return spd;
        }

        public void setSpd(String spd) {
            this.spd = spd;
        }

        public String getRmd() {
            return rmd;
        }

        public void setRmd(String rmd) {
            this.rmd = rmd;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * Field for field the same as the row type in SettleBean, but a separate class, so a row
         * of one cannot be passed as the other without copying.
         */
        public static class ListEntity {
            private String date;
            private String aos;
            private String toc;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getAos() {
                return aos;
            }

            public void setAos(String aos) {
                this.aos = aos;
            }

            public String getToc() {
                return toc;
            }

            public void setToc(String toc) {
                this.toc = toc;
            }

        }
    }
}
