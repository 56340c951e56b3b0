package com.jd.mrd.jingming.market.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A straight-down activity being created, sent as mkr of nmkg/osadd; pri is in cents.
 */
public class CreateStraightDownData implements Serializable {
    public String nam;
    public String sta;
    public String end;
    public List<PdtBean> pdt = new ArrayList<>();

    public static class PdtBean implements Serializable {
        public String sid;
        public int pri;
    }
}
