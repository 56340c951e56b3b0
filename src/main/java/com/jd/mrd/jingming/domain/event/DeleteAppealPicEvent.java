package com.jd.mrd.jingming.domain.event;

/** Removes the appeal photo at position. */
public class DeleteAppealPicEvent {
    public int position;

    public DeleteAppealPicEvent(int position) {
        this.position = position;
    }
}
