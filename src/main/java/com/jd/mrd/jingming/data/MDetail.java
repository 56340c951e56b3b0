/*
 * Response type whose result holds five rate sections as public string fields, with no behaviour
 * of its own.
 */
package com.jd.mrd.jingming.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

public class MDetail extends BaseHttpResponse{

    public Result result;
    /**
     * Groups the five sections; any section missing from the data stays null.
     */
    public static class Result {
        public Balrate balrate;
        public Delirate delirate;
        public Bcrate bcrate;
        public Cartrate cartrate;
        public Asrate asrate;
    }

    /**
     * Nested classes are static, so each one can be created without an MDetail instance.
     */
    public static class Balrate {
        public String des;
        public String gtbal;
        public String gtmny;
        public String lsbal;
        public String lsmny;
    }

    public static class Delirate {
        public String gain;
        public String loss;
        public String gainrate;
        public String lossrate;
        public String des;
    }

    public static class Bcrate {
        public String des;
        public List<Bcdetail> bcdetail;
    }

    public static class Cartrate {
        public String des;
        public String lsacr;
        public String lsmny;
        public String gtacr;
        public String gtmny;
    }

    public static class Asrate {
        public String des;
        public List<Bcdetail> bcdetail;
    }

    /**
     * One dated row; both Bcrate and Asrate keep lists of this same type.
     */
    public static class Bcdetail {
        public String date;
        public String bcnum;
        public String lsmny;
        public String asrate;
    }
}
