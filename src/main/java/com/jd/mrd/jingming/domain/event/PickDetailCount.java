/*
 * Holds one tab index and three per-day counts. The constants 0 to 3 name the tabs, but the
 * constructor stores index unchecked. The constructor's today, yesterday and daybefore arguments
 * go to the fields ending in _count, and no total is kept for ALL.
 */
package com.jd.mrd.jingming.domain.event;

/** Picker's order counts per day for the PickDetailActivity tabs. */
public class PickDetailCount {
    public static final int ALL = 0;
    public static final int TODAY = 1;
    public static final int YESTERDAY = 2;
    public static final int DAYBEFORE = 3;

    public int index;
    public int today_count;
    public int yesterday_count;
    public int daybefore_count;

    public PickDetailCount(int index, int today, int yesterday, int daybefore) {
        this.index = index;
        this.today_count = today;
        this.yesterday_count = yesterday;
        this.daybefore_count = daybefore;
    }
}
