package com.jd.mrd.jingming.market.data;

/**
 * Posted by a market list after each load: index is the list type, num its total count.
 */
public class RefreshNum {
    public int index;
    public int num;
}
