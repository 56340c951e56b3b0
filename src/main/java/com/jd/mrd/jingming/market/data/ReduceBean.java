package com.jd.mrd.jingming.market.data;

import java.util.List;

/**
 * A full reduction being created, kept while its goods are chosen (nmkg/lessadd).
 */
public class ReduceBean {
    public String type;
    public String name;
    public String adv;
    public String startTime;
    public String endTime;
    public List<String> storeIds;
    public List<Reduce> datas;
}
