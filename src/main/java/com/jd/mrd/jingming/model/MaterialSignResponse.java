package com.jd.mrd.jingming.model;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * Reply of wl/mrtls: one page (pg) of the store's registered devices. sc 1 may be edited, sc 0 shows
 * the status text bd.
 */
public class MaterialSignResponse extends BaseHttpResponse {
    public List<Matersigh> result;

    public static class Matersigh {
        public String id;
        public String mn = "";
        public String sn;
        public String bd;
        public int sc;
        public int deviceType;
        public boolean isedit;
    }
}
