/*
 * Models a response as three levels: the bean holds a ResultEntity with spd, rmd and a list of
 * ListEntity rows. Each row holds five strings: stid, spd, aos, toc and psty. All fields are
 * private with plain accessors and no checks, so any part never set stays null.
 */
package com.jd.mrd.jingming.finance.bean;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * 财务=》结算单列表 (fn/ssl)
 */
public class TSettleBean extends BaseHttpResponse {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        /**
         * spd exists both here and in each row as separate fields; nothing in these classes keeps
         * the two in step.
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
         * One row of five strings; stid is the only field that none of the other bean row types
         * has.
         */
        public static class ListEntity {
            private String stid;
            private String spd;
            private String aos;
            private String toc;
            private String psty;

            public String getStid() {
                return stid;
            }

            public void setStid(String stid) {
                this.stid = stid;
            }

            public String getSpd() {
                return spd;
            }

            public void setSpd(String spd) {
                this.spd = spd;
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

            public String getPsty() {
                return psty;
            }

            public void setPsty(String psty) {
                this.psty = psty;
            }

        }
    }
}
