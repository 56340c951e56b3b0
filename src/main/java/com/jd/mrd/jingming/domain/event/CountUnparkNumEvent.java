/*
 * Carries one public int, count, set by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

public class CountUnparkNumEvent {
    public int count;

    public CountUnparkNumEvent(int count) {
        this.count = count;
    }
}
