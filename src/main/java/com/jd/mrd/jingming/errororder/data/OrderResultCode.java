package com.jd.mrd.jingming.errororder.data;

/**
 * The meaning of data depends on which request returned it.
 */
public class OrderResultCode {
    /**
     * 状态
     */
    public int code;
    /***
     * 结果(0保单失败 1保单成功 2订单签收    ||  0商家未处理，已退款 1商家已同意退款 2商家已拒绝退款)
     */
    public int data;
}
