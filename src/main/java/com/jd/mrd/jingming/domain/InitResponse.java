package com.jd.mrd.jingming.domain;

import java.util.List;

/**
 * Reply of pub/init: guide flags, the account's permissions, the session key and the store's
 * settings.
 */
public class InitResponse extends BaseHttpResponse {
    public Result result;

    public static class Result {
        public Pdt pdt;
        public List<Pmn> pmn;
        public String sck;
        public Spmn spmn;
    }

    /** Whether the sale and the stock guides have been seen. */
    public static class Pdt {
        public boolean isale;
        public boolean istock;
    }

    /** One permission: style 1 My grid, 2 tab, 3 button; rc its code, rn its name. */
    public static class Pmn {
        public String style;
        public String rc;
        public String rn;
        public String url;
        public String icon;
    }

    /**
     * The store's settings: isv false shows msg first; ls list style, sty list type, ipus store
     * type, iar "0" auto-accept, lu logo url, atyp auto-print, prt receipt copies.
     */
    public static class Spmn {
        public boolean isv;
        public String msg;
        public int ls;
        public int sty;
        public boolean ipus;
        public String iar;
        public String lu;
        public int atyp;
        public int prt;
    }
}
