/*
 * Carries one public int, count, set by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

public class GoodsInnerSearchNumEvent {
    public int count;

    public GoodsInnerSearchNumEvent(int count) {
        this.count = count;
    }
}
