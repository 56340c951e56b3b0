/*
 * Result of the material query: the materials that may be applied for (wal), an id and an address
 * (adr). Only the nested classes are Serializable, so they can go into an Intent or Bundle but the
 * outer bean cannot.
 */
package com.jd.mrd.jingming.domain;

import java.io.Serializable;
import java.util.List;

public class MaterialInfoBean {
    public List<mname> wal;
    public String sid;
    public adr adr;

    public static class mname implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String anam;
        public int num;
        public boolean isSelected;
    }

    public static class adr implements Serializable {
        private static final long serialVersionUID = 1L;
        public String nam;
        public String pho;
        public String pnam;
        public String cnam;
        public String conam;
        public String tnam;
        public String area;
        public String mak;
    }
}
