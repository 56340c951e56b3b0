/*
 * Holds a response for the finance favorites/search call. Its result carries two lists, bdl and
 * ssl, both of the same BdlEntity type. Each BdlEntity holds string fields plus two lists of
 * AtlEntity entries. Only plain getters and setters live here, with no checks, so any object or
 * string field is null unless it was set.
 */
package com.jd.mrd.jingming.finance.bean;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * 财务=》收藏/搜索
 */
public class SearchBean extends BaseHttpResponse {

    /**
     * Null until set, so callers must check it before reading bdl or ssl.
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
         * Both lists share BdlEntity, so code reading either one uses the same accessors.
         */
        private List<BdlEntity> bdl;
        private List<BdlEntity> ssl;

        public List<BdlEntity> getBdl() {
            return bdl;
        }

        public void setBdl(List<BdlEntity> bdl) {
            this.bdl = bdl;
        }

        public List<BdlEntity> getSsl() {
            return ssl;
        }

        public void setSsl(List<BdlEntity> ssl) {
            this.ssl = ssl;
        }

        public static class BdlEntity {
            
            /**
             * A second list of AtlEntity beside atl. The two are stored and returned separately,
             * with no link between them.
             */
            private List<AtlEntity> appOrderLayOutInfoList;
            private String stid;
            private String spd;

            public List<AtlEntity> getAppOrderLayOutInfoList() {
                return appOrderLayOutInfoList;
            }

            public void setAppOrderLayOutInfoList(List<AtlEntity> appOrderLayOutInfoList) {
                this.appOrderLayOutInfoList = appOrderLayOutInfoList;
            }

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

            /**
             * These fields are declared after the first accessors, but they belong to the same
             * BdlEntity object as stid and spd.
             */
            private String toc;
            private String psty;
            private String oid;
            private String pay;
            private String aos;
            private String label;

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

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public String getPay() {
                return pay;
            }

            public void setPay(String pay) {
                this.pay = pay;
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

            /**
             * Accessors for atl, whose field is declared further down.
             */
            public List<AtlEntity> getAtl() {
                return atl;
            }

            public void setAtl(List<AtlEntity> atl) {
                this.atl = atl;
            }

            private List<AtlEntity> atl;

            /**
             * One entry of either AtlEntity list: a name and value string pair plus pos and sl.
             * pos and sl are plain ints, so an unset value reads as 0 rather than null.
             */
            public static class AtlEntity {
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
