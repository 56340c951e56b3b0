/*
 * HTTP response carrying a list of orders to check or handle; each Serializable entry holds order
 * id, status, customer and courier details, print and refund info as strings, with the price kept
 * as a double and formatted on request.
 */
package com.jd.mrd.jingming.errororder.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class CheckHandleOrderListResponse extends BaseHttpResponse{
    private static final long serialVersionUID = -5090077044227819338L;

    public List<CheckHandleOrder> result;

    public static class CheckHandleOrder implements Serializable {
        private static final long serialVersionUID = 8711556038936058365L;
        /**
         * 订单编号
         */
        public String oid ;
        /**
         * 订单状态
         */
        public String sost;
        /**
         * 状态描述
         */
        public String osr;
        /**
         * 订单价格
         */
        public double otp ;

        /**
         * The price stays a double for arithmetic; callers needing text use this, which hands
         * formatting to CommonUtil.formatData.
         */
        public String getOrderTotalPrice() {
            return CommonUtil.formatData(otp);
        }
        public String opp ;
        /**
         * 客户姓名
         */
        public String cn ;
        /**
         * 配送员姓名
         */
        public String dmn ;
        /**
         * 配送员手机号
         */
        public String dmp ;
        public String pk ;

        /** 最后一次打印日期*/
        public String lp;

        /** 订单编号**/
        public String no;

        /** 最后一次申请更新时间*/
        public String sut;

        //最后一次退款状态
        public String lrs;
    }
}
