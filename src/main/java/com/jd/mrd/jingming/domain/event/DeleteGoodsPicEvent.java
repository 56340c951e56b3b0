package com.jd.mrd.jingming.domain.event;

/** Removes the product photo at position. */
public class DeleteGoodsPicEvent {
    public int position;

    public DeleteGoodsPicEvent(int position) {
        this.position = position;
    }
}
