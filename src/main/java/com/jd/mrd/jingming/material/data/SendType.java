/*
 * Response body for the delivery-options query. It is a BaseHttpResponse plus a result with the
 * pickup site's address, phone, hours and message, and an Adr that is passed between fragments in
 * a Bundle.
 */
package com.jd.mrd.jingming.material.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;

public class SendType extends BaseHttpResponse {
    public Result result;

    public class Result{
        public String add;
        public String tel;
        public Adr adr;
        public String wtime;
        public String sendm;

        /**
         * This is a non-static inner class, so building one needs outer instances, as in new
         * SendType().new Result().new Adr().
         */
        public class Adr implements Serializable{
            private static final long serialVersionUID = 1L;
            public String mak;
            public String pho;
            public String area;
            public String nam;
            public String pnam;
            public String cnam;
            public String conam;
            public boolean icpu;//true：自提站点，false：送货到家
            public String tnam;
        }
    }
}
