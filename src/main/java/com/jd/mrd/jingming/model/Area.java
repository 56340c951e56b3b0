package com.jd.mrd.jingming.model;

import java.io.Serializable;

/** One address level (county, street...) offered by the manual presorting pickers. */
public class Area implements Serializable {
    private String areaId;
    private String areaName;
    private int areaLevel;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAreaLevel() {
        return areaLevel;
    }
}
