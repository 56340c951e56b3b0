package com.jd.mrd.jingming.domain.event;

/** The feedback picture at position is to be removed. */
public class DeleteMassegePicEvent {
    public int position;

    public DeleteMassegePicEvent(int position) {
        this.position = position;
    }
}
