package com.jd.mrd.jingming.market.data;

/**
 * Posted by an own-activity list after each load or cancel: the counts of the not-started (tsnum),
 * running (ognum) and ended (cpnum) tabs, and the tab (type) that changed.
 */
public class SelfCreateRefreshNum {
    public int tsnum;
    public int ognum;
    public int cpnum;
    public int type;
}
