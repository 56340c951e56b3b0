/*
 * Carries one public int, count, set by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

public class CheckOrderRefreshEvent {
    public int count;

    public CheckOrderRefreshEvent(int count) {
        this.count = count;
    }
}
