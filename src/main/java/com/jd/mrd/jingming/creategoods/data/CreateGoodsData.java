package com.jd.mrd.jingming.creategoods.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of pdt/spl: the catalogue products a store can create (plst), the top tabs (clst), the
 * left categories (sclst), and emsg, a message shown instead of letting the store create.
 */
public class CreateGoodsData extends BaseHttpResponse {

    public Result result;

    public static class Result {
        public List<Sales> clst;
        public List<Type> sclst;
        public List<Goods> plst;
        public String emsg;
        public boolean scb;
    }

    /** A top tab. */
    public static class Sales {
        public String cnam;
        public String tid;
    }

    /** A left category. */
    public static class Type {
        public String canam;
        public long caid;
        public boolean isSelect;
    }

    /** A catalogue product. */
    public static class Goods implements Serializable {
        public Long spid;
        public ArrayList<String> splist;
        public String qpnam;
        public String upc;
        public boolean isSelect;
    }
}
