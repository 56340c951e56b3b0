package com.jd.mrd.jingming.model;

import java.io.Serializable;

/** One line of the presorting log: which order went to which station. */
public class SortLog implements Serializable {
    private String orderId;
    private String fullAddress;
    private String custName;
    private String locateStationName;

    public String getOrderId() {
        return orderId;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getCustName() {
        return custName;
    }

    public String getLocateStationName() {
        return locateStationName;
    }
}
