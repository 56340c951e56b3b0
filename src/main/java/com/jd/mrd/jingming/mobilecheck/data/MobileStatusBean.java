package com.jd.mrd.jingming.mobilecheck.data;

/** The phone's state as the order-count poll saw it: reachable, cut off, or unstable. */
public class MobileStatusBean {
    public static final String OK = "ok";
    public static final String CUTNET = "cutnet";
    public static final String NETINSTABILITY = "netinstability";
}
