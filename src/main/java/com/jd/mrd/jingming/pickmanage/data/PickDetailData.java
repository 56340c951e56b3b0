/*
 * Response model for the pick detail screen. It holds the BaseHttpResponse fields plus a Result
 * with one picker's pick totals, order counts and a list of PickDetail rows, one per order. All
 * fields are public and are set from the server response rather than built up by code here.
 */
package com.jd.mrd.jingming.pickmanage.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 拣货详情页面返回的数据
 * 
 */
public class PickDetailData extends BaseHttpResponse {

    /**
     * Null when the response carries no result. PickDetailFragment checks for this before it reads
     * the counts or the order list.
     */
    public Result result;

    /**
     * Non-static inner class, so each Result instance is tied to an enclosing PickDetailData.
     */
    public class Result implements Serializable {
        /** 拣货总时间 */
        public String tpt;

        /** 拣货总数量 */
        public String tpn;

        /** 手动拣货时间 */
        public String hpt;

        /** 手动拣货数量 */
        public String hpn;

        /** 拣货员 */
        public String nam;

        public String act;

        /** 数据列表 */
        public List<PickDetail> odl;

        /** 总单量 */
        public int tct;
        
        /** 已完成单量 */
        public int yct;
        
        /** 被抢单量 */
        public int byct;


        /**
         * One element of odl. PickDetailFragment draws one list row for each element and hides the
         * sequence number when no is zero or below.
         */
        public class PickDetail implements Serializable{
            /** 拣货时限（分钟） */
            public String pkl;
            
            /** 序号 */
            public int no;

            /** 订单id */
            public String oid;

            /** 订单状态 */
            public String olb;

            /** 商品件数及种类 */
            public String goods;

            /** 要求送达时间 */
            public String ftm;

            /** 拣货员 */
            public String act;

            /** 拣货完成时间 */
            public String pkt;

        }
    }

}
