package com.jd.mrd.jingming.model;

import java.io.Serializable;

/** A store that an order can be presorted to. */
public class Station implements Serializable {
    private String stationNo;
    private String stationName;

    public String getStationNo() {
        return stationNo;
    }

    public String getStationName() {
        return stationName;
    }
}
