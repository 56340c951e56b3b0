/*
 * Carries a single public string field, so, set once by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

public class AfterFirstEvent {
    public String so;

    public AfterFirstEvent(String so) {
        this.so = so;
    }
}
