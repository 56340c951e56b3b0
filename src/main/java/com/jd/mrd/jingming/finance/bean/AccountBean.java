/*
 * Models a response as nested holders: the bean holds a ResultEntity, which holds a list of
 * ListEntity rows, and each row holds its own list of AppOrderLayOutInfoListEntity pairs. The
 * classes have only private fields with plain get and set pairs, with no checks or derived values.
 * Every getter returns the stored reference as is, so a level that was never set stays null and
 * the caller must test each step before reading deeper.
 */
package com.jd.mrd.jingming.finance.bean;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * 财务=》一日账单的订单 (fn/bd)
 */
public class AccountBean extends BaseHttpResponse {

    /**
     * Null until setResult is called; getResult hands back this same object, so edits to it change
     * the bean.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        /**
         * Returned by reference, not copied: a caller that adds or removes rows changes this
         * result's list.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * One row: four strings, oid, aos, label and pay, plus a nested list of name/value
         * entries. pay is kept as text, so any sum needs parsing first.
         */
        public static class ListEntity {
            private String oid;
            private String aos;
            private String label;
            private String pay;
            /**
             * Null unless set, so callers must check before iterating; an empty list and a missing
             * one are different states here.
             */
            private List<AppOrderLayOutInfoListEntity> appOrderLayOutInfoList;

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public String getAos() {
                return aos;
            }

            public void setAos(String aos) {
                this.aos = aos;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }

            public List<AppOrderLayOutInfoListEntity> getAppOrderLayOutInfoList() {
                return appOrderLayOutInfoList;
            }

            public void setAppOrderLayOutInfoList(List<AppOrderLayOutInfoListEntity> appOrderLayOutInfoList) {
                this.appOrderLayOutInfoList = appOrderLayOutInfoList;
            }

            /**
             * A name/value pair of strings with two int fields, pos and sl, which read 0 when
             * never set.
             */
            public static class AppOrderLayOutInfoListEntity {
                private String name;
                private String value;
                private int pos;
                private int sl;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public int getPos() {
                    return pos;
                }

                public void setPos(int pos) {
                    this.pos = pos;
                }

                public int getSl() {
                    return sl;
                }

                public void setSl(int sl) {
                    this.sl = sl;
                }

            }
        }
    }
}
