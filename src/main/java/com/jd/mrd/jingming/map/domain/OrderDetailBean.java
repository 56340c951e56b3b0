/*
 * A plain holder for one order's id, address, customer name and phone, filled through its setters.
 * Nothing here checks the values, so any field stays null until it is set.
 */
package com.jd.mrd.jingming.map.domain;

/** An order's address and contact, as the map shows it (CommonBase.getOrderDetailBean). */
public class OrderDetailBean {
    private String address;
    private String orderId;
    private String phone;
    private String userName;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
