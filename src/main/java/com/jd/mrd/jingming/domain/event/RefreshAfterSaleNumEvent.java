/*
 * With the no-argument constructor, index stays -1 and sum stays 0. sum is set only by the
 * two-argument form.
 */
package com.jd.mrd.jingming.domain.event;

public class RefreshAfterSaleNumEvent {
    public int index = -1;
    public int sum;

    public RefreshAfterSaleNumEvent() {
    }

    public RefreshAfterSaleNumEvent(int index) {
        this.index = index;
    }

    public RefreshAfterSaleNumEvent(int index, int sum) {
        this.index = index;
        this.sum = sum;
    }
}
