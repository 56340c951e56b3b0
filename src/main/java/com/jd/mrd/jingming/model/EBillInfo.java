/*
 * Holds the values printed on an order's electronic delivery bill, filled one field at a time
 * through setters. The class has no getters, and each setter only assigns its field.
 */
package com.jd.mrd.jingming.model;

/** The electronic delivery bill of an order (CommonBase.getEBillInfo). */
public class EBillInfo {
    private String storeName;
    private String orderPayment;
    private String orderId;
    private String exWarehouseTime;
    private String userName;
    private String phone;
    private String address;
    /**
     * Whether the order needs an invoice.
     */
    private boolean needInvoice;
    private String orderRemark;
    /**
     * Two separate flags: signReadOnly and sign are each set on their own.
     */
    private boolean signReadOnly;
    private boolean sign;
    /**
     * The setter stores the array passed in, not a copy, so later changes to that array show here.
     */
    private byte[] signPicByte;

    public void setStoreName(String storeName) { this.storeName = storeName; }
    public void setOrderPayment(String orderPayment) { this.orderPayment = orderPayment; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setExWarehouseTime(String exWarehouseTime) { this.exWarehouseTime = exWarehouseTime; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setAddress(String address) { this.address = address; }
    public void setNeedInvoice(boolean needInvoice) { this.needInvoice = needInvoice; }
    public void setOrderRemark(String orderRemark) { this.orderRemark = orderRemark; }
    public void setSignReadOnly(boolean signReadOnly) { this.signReadOnly = signReadOnly; }
    public void setSign(boolean sign) { this.sign = sign; }
    public void setSignPicByte(byte[] signPicByte) { this.signPicByte = signPicByte; }
}
