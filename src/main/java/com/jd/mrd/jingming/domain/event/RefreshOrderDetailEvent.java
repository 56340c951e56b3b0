/*
 * Carries one public string, oid, set by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

public class RefreshOrderDetailEvent {
    public String oid;

    public RefreshOrderDetailEvent(String oid) {
        this.oid = oid;
    }
}
