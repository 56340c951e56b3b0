package com.jd.mrd.jingming.model;

import java.io.Serializable;
import java.util.List;

/** An order waiting for manual presorting, with the counties of its city to choose from. */
public class SortManual implements Serializable {
    private String orderId;
    private String customerName;
    private String customerAddr;
    private String customerPhone;
    private String customerTel;
    /** Minutes left; 0 is overdue, Long.MAX_VALUE an order not due within the hour. */
    private Long remainTime;
    private Integer provinceId;
    private Integer cityId;
    private List<Area> countyList;

    public String getOrderId() {
        return orderId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public Long getRemainTime() {
        return remainTime;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public List<Area> getCountyList() {
        return countyList;
    }
}
