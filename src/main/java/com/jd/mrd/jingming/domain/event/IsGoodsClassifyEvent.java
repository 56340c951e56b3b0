package com.jd.mrd.jingming.domain.event;

/** flag true enters the drag-to-sort mode of the store categories. */
public class IsGoodsClassifyEvent {
    public boolean flag;

    public IsGoodsClassifyEvent(boolean flag) {
        this.flag = flag;
    }
}
