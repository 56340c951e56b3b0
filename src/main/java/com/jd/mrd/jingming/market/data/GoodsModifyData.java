package com.jd.mrd.jingming.market.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods to remove from a straight-down activity, sent as mkr of nmkg/osedit.
 */
public class GoodsModifyData {
    public String mkid;
    public List<Pdt> pdt = new ArrayList<>();

    public static class Pdt {
        public String sid;
    }
}
