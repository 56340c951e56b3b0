/*
 * Holds the log filters, set one at a time through setters; there are no getters and no checks, so
 * any filter left unset stays null.
 */
package com.jd.mrd.jingming.model;

import java.io.Serializable;

/** Filters of the presorting log: time range ("yyyy-MM-ddTHH:mm:ss"), station, order and customer. */
public class SortLogQuery implements Serializable {
    /**
     * Start and end of the creation-time range, stored exactly as given, with nothing here making
     * sure the start comes before the end.
     */
    private String createTime;
    private String createTimeEnd;
    private String locateStationName;
    private String orderId;
    private String custName;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public void setLocateStationName(String locateStationName) {
        this.locateStationName = locateStationName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }
}
