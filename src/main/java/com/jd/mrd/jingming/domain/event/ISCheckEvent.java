package com.jd.mrd.jingming.domain.event;

/** type true while the list is busy: the filter checkbox is disabled. */
public class ISCheckEvent {
    public boolean type;

    public ISCheckEvent(boolean type) {
        this.type = type;
    }
}
