package com.jd.mrd.jingming.market.data;

import java.io.Serializable;

/**
 * Arguments of the goods picker: activity type and id, most goods allowed, goods already in.
 */
public class ParamBean implements Serializable {
    public int atp;
    public String mkid;
    public int snum;
    public int dnum;
}
