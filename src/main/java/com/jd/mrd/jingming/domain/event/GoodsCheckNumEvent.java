package com.jd.mrd.jingming.domain.event;

/** Number of new products under review (result.ckno). */
public class GoodsCheckNumEvent {
    public int ckno;

    public GoodsCheckNumEvent(int ckno) {
        this.ckno = ckno;
    }
}
