package com.jd.mrd.jingming.creategoods.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/** Reply of pdt/fc (and pdt/uqsp): product categories of one level. */
public class GoodsCatData extends BaseHttpResponse {

    public List<Categories> result;

    public static class Categories {
        public String caid;
        public String canam;
        /** For the search reply: the names of the three levels. */
        public String pnam;
        public String pid;
        public String cnam;
        public String cid;
        public boolean isClicked;
    }
}
