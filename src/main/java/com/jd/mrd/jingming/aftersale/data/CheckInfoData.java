/*
 * Response model whose result describes an order's after-sale state. It carries the goods list
 * that GoodsInfoAdapter renders, the after-sale reason, the photos and the request text, and a
 * Document with the merchant's rejection reasons. The nested classes are inner rather than static,
 * so each instance belongs to an instance of its enclosing class.
 */
package com.jd.mrd.jingming.aftersale.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.ArrayList;

public class CheckInfoData extends BaseHttpResponse {

    public CheckInfo result;

    public class CheckInfo {

        public String oid;//订单号
        public String olb;//订单标签，如自提
        public ArrayList<GoodsInfo> pli;
        public boolean sah;//是否允许售后
        public String asr;//售后原因编码
        public String roid;//售后单单号
        public ArrayList<String> apho;//售后图片
        public String asitr;//售后申请描述
        public Document sam;//售后单

        /**
         * GoodsInfoAdapter shows pic as the photo, sn as the name, jp as the price and it as the
         * quantity. It passes sid to the goods detail screen.
         */
        public class GoodsInfo {
            public String sn;
            public String sid;
            public String pic;
            public String jp;
            public int it;
        }

        public class Document {
            public String rfdm;//商家驳回原因编码
            public String rfgm;//商家驳回原因
            public ArrayList<Reason> rjt;//商家驳回原因

            public class Reason {
                public String rjid;//商家驳回原因Id
                public String con;//商家驳回原因
            }
        }
    }
}
