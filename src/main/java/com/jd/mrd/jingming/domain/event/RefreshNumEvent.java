package com.jd.mrd.jingming.domain.event;

/** Number of products listed (type 1 all, 2 zero stock). */
public class RefreshNumEvent {
    public int type;
    public int num;

    public RefreshNumEvent(int type, int num) {
        this.type = type;
        this.num = num;
    }
}
