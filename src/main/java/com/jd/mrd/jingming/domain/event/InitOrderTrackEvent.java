/*
 * Carries one public string, orderID, set by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

public class InitOrderTrackEvent {
    public String orderID;

    public InitOrderTrackEvent(String orderID) {
        this.orderID = orderID;
    }
}
