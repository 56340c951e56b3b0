/*
 * Holds the task-list filters as Strings set only through setters, with no getters or checks; any
 * filter left unset stays null.
 */
package com.jd.mrd.jingming.model;

import java.io.Serializable;

/** Filters of the presorting task list: order, sorter, status code and handling time range. */
public class SortManagerQuery implements Serializable {
    private String orderId;
    private String sortPin;
    /**
     * Kept as a String, so the status code is passed on exactly as set and never parsed.
     */
    private String orderStatus;
    /**
     * Begin and end of the handling time range, stored unchecked; either one may stay null.
     */
    private String optBeginTime;
    private String optEndTime;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSortPin(String sortPin) {
        this.sortPin = sortPin;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOptBeginTime(String optBeginTime) {
        this.optBeginTime = optBeginTime;
    }

    public void setOptEndTime(String optEndTime) {
        this.optEndTime = optEndTime;
    }
}
