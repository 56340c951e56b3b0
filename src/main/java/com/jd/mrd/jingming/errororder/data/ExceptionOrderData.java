/*
 * HTTP response for exception orders: result holds counts per exception category, flags about
 * delivery exceptions and after-sale requests, and a list of exception orders, each with a type
 * code, ids, price, customer and courier details and refund info.
 */
package com.jd.mrd.jingming.errororder.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class ExceptionOrderData extends BaseHttpResponse {

    public Result result;

    /**
     * Declared as a non-static inner class, so each Result is tied to an enclosing
     * ExceptionOrderData and each ExceptionOrder likewise to a Result; creating one directly needs
     * an outer instance.
     */
    public class Result implements Serializable{
        public int den; //配送异常未处理数
        public int ren;
        public int cn;
        public int eotal;
        public List<ExceptionOrder> lst;
        public boolean iden;//配送异常是否能点击
        public boolean ians;//是否开通申请售后
        public int ans;//申请售后数
        public int acn;//可取消订单数
        public boolean rac;
        /**
         * Only den, ren, cn, eotal and the list appear; the boolean flags, ans and acn are left
         * out.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "den=" + den +
                    ", ren=" + ren +
                    ", cn=" + cn +
                    ", eotal=" + eotal +
                    ", lst=" + lst +
                    '}';
        }
        public class ExceptionOrder implements Serializable {
            public int type;    //类型 0 配送异常 1 收货异常 2 顾客取消
            public String oid;      //订单编号
            public float otp;//订单原价
            public String opp;  //支付金额
            public String cn;  //顾客姓名
            public String dmn; //配送员
            public String dmp;//配送员电话
            public String pk;        //包id
            public int pnum;
            public String no; //订单号
            public String skt; //订单类型
            //最近一次售后退款信息
            public String lrs;
            //是否展示退款信息 true展示 false不展示
            public boolean ir;
            public String cno;
            public String remsg;
            public boolean scl;
            public String lstm;
            public int lsd;
            public String ct;
            public String retime;
            public String nam;
            public String olb;

            /**
             * otp is a float price, formatted for display through CommonUtil.formatData.
             */
            public String getOrderTotalPrice() {
                return CommonUtil.formatData(otp);
            }

            /**
             * Covers identifiers, price, people and refund fields; skt, remsg, scl, lstm, lsd, ct,
             * retime, nam and olb are omitted.
             */
            @Override
            public String toString() {
                return "ExceptionOrder{" +
                        "type=" + type +
                        ", oid='" + oid + '\'' +
                        ", otp=" + otp +
                        ", opp='" + opp + '\'' +
                        ", cn='" + cn + '\'' +
                        ", dmn='" + dmn + '\'' +
                        ", dmp='" + dmp + '\'' +
                        ", pk='" + pk + '\'' +
                        ", pnum=" + pnum +
                        ", no=" + no +
                        ", lrs='" + lrs + '\'' +
                        ", ir=" + ir +
                        ", cno='" + cno + '\'' +
                        '}';
            }
        }
    }

}
