/*
 * Holds a nested data model in which the outer object carries msg, code and a ResultBean.
 * ResultBean in turn holds scalar fields, a SamBean, a list of strings in apho and a list of
 * PliBean entries, and each PliBean has its own list of ApsBean. Every class here is plain fields
 * with getters and setters, with no validation and no defaults. Unset object and list fields
 * therefore stay null, and numeric or boolean fields stay 0 or false. Of the types used, only the
 * leaf ApsBean is Parcelable; none of the classes declared here is.
 */
package com.jd.mrd.jingming.sale.bean;

import java.util.ArrayList;
import java.util.List;

public class SaleDetailbean {

    private String msg;

    /**
     * Stays null until setResult is called, so callers reading nested fields through getResult()
     * need a null check first.
     */
    private ResultBean result;

    /**
     * A primitive int, so an unset code reads as 0 and cannot be told apart from a real 0.
     */
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Groups the detail fields, with one getter and setter per field and boolean fields exposed
     * through is-prefixed getters (isSad, isSah, isIcl). Nested objects and lists are held by
     * reference and handed out as stored.
     */
    public static class ResultBean {
        private String vtm;
        private String oid;
        private String roid;
        private String olb;
        private String astp;
        private String aptime;
        private String coid;
        private String cno;
        private String cn;
        private String dmn;
        private String dmp;
        private String dmno;
        /**
         * A double, so any arithmetic on amount is binary floating point, and sums may not be
         * exact in decimal terms.
         */
        private double amount;
        /**
         * Defaults to 0 when never set, the same as code in the outer class.
         */
        private int sfr;
        private String asr;
        private String asitr;
        private String nam;
        private String fad;
        private String mob;
        /**
         * sah, sad and icl all read as false when never set.
         */
        private boolean sah;
        private boolean sad;
        private boolean icl;

        private SamBean sam;
        /**
         * Declared as ArrayList rather than List, so setApho only accepts an ArrayList. getApho
         * returns the stored list itself, so a caller's changes to it alter this bean.
         */
        private ArrayList<String> apho;

        /**
         * May be null when never set, so loops over pli, and over each PliBean's aps, need a null
         * check.
         */
        private List<PliBean> pli;

        public boolean isSad() {
            return sad;
        }

        public void setSad(boolean sad) {
            this.sad = sad;
        }

        public String getVtm() {
            return vtm;
        }

        public void setVtm(String vtm) {
            this.vtm = vtm;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getRoid() {
            return roid;
        }

        public void setRoid(String roid) {
            this.roid = roid;
        }

        public String getOlb() {
            return olb;
        }

        public void setOlb(String olb) {
            this.olb = olb;
        }

        public String getAstp() {
            return astp;
        }

        public void setAstp(String astp) {
            this.astp = astp;
        }

        public String getCoid() {
            return coid;
        }

        public void setCoid(String coid) {
            this.coid = coid;
        }

        public String getAptime() {
            return aptime;
        }

        public void setAptime(String aptime) {
            this.aptime = aptime;
        }

        public String getCno() {
            return cno;
        }

        public void setCno(String cno) {
            this.cno = cno;
        }

        public String getCn() {
            return cn;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public String getDmn() {
            return dmn;
        }

        public void setDmn(String dmn) {
            this.dmn = dmn;
        }

        public String getDmp() {
            return dmp;
        }

        public void setDmp(String dmp) {
            this.dmp = dmp;
        }

        public String getDmno() {
            return dmno;
        }

        public void setDmno(String dmno) {
            this.dmno = dmno;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getSfr() {
            return sfr;
        }

        public void setSfr(int sfr) {
            this.sfr = sfr;
        }

        public String getAsr() {
            return asr;
        }

        public void setAsr(String asr) {
            this.asr = asr;
        }

        public String getAsitr() {
            return asitr;
        }

        public void setAsitr(String asitr) {
            this.asitr = asitr;
        }

        public String getNam() {
            return nam;
        }

        public void setNam(String nam) {
            this.nam = nam;
        }

        public String getFad() {
            return fad;
        }

        public void setFad(String fad) {
            this.fad = fad;
        }

        public String getMob() {
            return mob;
        }

        public void setMob(String mob) {
            this.mob = mob;
        }

        public boolean isSah() {
            return sah;
        }

        public void setSah(boolean sah) {
            this.sah = sah;
        }

        public boolean isIcl() {
            return icl;
        }

        public void setIcl(boolean icl) {
            this.icl = icl;
        }

        public SamBean getSam() {
            return sam;
        }

        public void setSam(SamBean sam) {
            this.sam = sam;
        }

        public ArrayList<String> getApho() {
            return apho;
        }

        public void setApho(ArrayList<String> apho) {
            this.apho = apho;
        }

        public List<PliBean> getPli() {
            return pli;
        }

        public void setPli(List<PliBean> pli) {
            this.pli = pli;
        }

        /**
         * Bundles two flags, each paired with a string (isrfd with rfdm, isrfg with rfgm), plus a
         * list of RjtBean entries in rjt.
         */
        public static class SamBean {
            private boolean isrfd;
            private boolean isrfg;
            private String rfdm;
            private String rfgm;

            private List<RjtBean> rjt;

            /**
             * The getter keeps the field's own name, isrfd(), while the setter is setIsrfd.
             * Callers must use these names as written; the pattern differs from the other boolean
             * getters in this file.
             */
            public boolean isrfd() {
                return isrfd;
            }

            public void setIsrfd(boolean isrfd) {
                this.isrfd = isrfd;
            }

            /**
             * Same naming as isrfd(): the getter is isrfg() and the setter is setIsrfg.
             */
            public boolean isrfg() {
                return isrfg;
            }

            public void setIsrfg(boolean isrfg) {
                this.isrfg = isrfg;
            }

            public String getRfdm() {
                return rfdm;
            }

            public void setRfdm(String rfdm) {
                this.rfdm = rfdm;
            }

            public String getRfgm() {
                return rfgm;
            }

            public void setRfgm(String rfgm) {
                this.rfgm = rfgm;
            }

            public List<RjtBean> getRjt() {
                return rjt;
            }

            public void setRjt(List<RjtBean> rjt) {
                this.rjt = rjt;
            }
        }

        /**
         * A pair of strings, rjid and con. In this model it is reached only through SamBean's rjt
         * list.
         */
        public static class RjtBean {
            private String rjid;
            private String con;

            public String getRjid() {
                return rjid;
            }

            public void setRjid(String rjid) {
                this.rjid = rjid;
            }

            public String getCon() {
                return con;
            }

            public void setCon(String con) {
                this.con = con;
            }
        }

        /**
         * One entry of ResultBean's pli list. Besides its string fields it carries a boolean ito,
         * an int it and a list of ApsBean. Those ApsBean entries are Parcelable and can be written
         * to a Parcel on their own, even though PliBean itself cannot.
         */
        public static class PliBean {
            private String pic;
            private String sid;
            private String sn;
            private String apl;
            private String aid;
            private boolean ito;
            /**
             * Reads as 0 when never set, and ito reads as false.
             */
            private int it;
            private String prt;
            private String emsg;
            private List<ApsBean> aps;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getApl() {
                return apl;
            }

            public void setApl(String apl) {
                this.apl = apl;
            }

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public boolean isIto() {
                return ito;
            }

            public void setIto(boolean ito) {
                this.ito = ito;
            }

            public String getEmsg() {
                return emsg;
            }

            public void setEmsg(String emsg) {
                this.emsg = emsg;
            }

            public int getIt() {
                return it;
            }

            public void setIt(int it) {
                this.it = it;
            }

            public String getPrt() {
                return prt;
            }

            public void setPrt(String prt) {
                this.prt = prt;
            }

            /**
             * Returns the stored list itself, not a copy, or null if setAps was never called.
             */
            public List<ApsBean> getAps() {
                return aps;
            }

            public void setAps(List<ApsBean> aps) {
                this.aps = aps;
            }
        }
    }

}
