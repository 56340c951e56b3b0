/*
 * Carries one public int, count, set by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

public class OrderSearchEvent {
    public int count;

    public OrderSearchEvent(int count) {
        this.count = count;
    }
}
