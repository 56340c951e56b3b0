/*
 * HTTP response for guaranteeing exception orders: the result reports how many are already
 * guaranteed and how many still can be, plus a list of orders, each flagged as awaiting pickup or
 * awaiting guarantee.
 */
package com.jd.mrd.jingming.errororder.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class TakeExceptionResponse extends BaseHttpResponse {

    private static final long serialVersionUID = 2197137754439016642L;
    public TakeExceptionBean result;

    public static class TakeExceptionBean implements Serializable {

        public int gn;//已保单数量
        public int cn;//可保单数量
        public ArrayList<ExceptionOrderInfo> lst;

        public static class ExceptionOrderInfo implements Serializable {
            private static final long serialVersionUID = 1472571868078052987L;
            public String oid;
            public String no;// 订单编号
            public String cno;// 客户订单号
            public boolean ir;//(false 待取单、true 待保单)
            /**
             * Starts empty rather than null when no failure message is set.
             */
            public String err = "";//保单失败的信息
        }
    }
}
