package com.jd.mrd.jingming.model;

import java.util.ArrayList;
import java.util.List;

/** The body of order/modifyOrderDetail: the order and the new count of each product. */
public class OrderProductModifyRequest {
    public String oid;
    public String sno;
    public List<ModifySku> skus = new ArrayList<ModifySku>();

    public static class ModifySku {
        public String sid;
        /** new quantity */
        public int num;
        /** true when the merchant marked it out of stock */
        public boolean oos;
        /** gifts and their new quantity */
        public List<ModifySku> gifts;
    }
}
