/*
 * Carries two public ints, gn and cn, in constructor order.
 */
package com.jd.mrd.jingming.domain.event;

public class InitExceptionCountEvent {
    public int gn;
    public int cn;

    public InitExceptionCountEvent(int gn, int cn) {
        this.gn = gn;
        this.cn = cn;
    }
}
