/*
 * Carries one public boolean, show, set by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

public class InitOrderDetailBottomEvent {
    public boolean show;

    public InitOrderDetailBottomEvent(boolean show) {
        this.show = show;
    }
}
