/*
 * Carries two public ints, num and atp, in constructor order.
 */
package com.jd.mrd.jingming.domain.event;

public class ShoppingCartEvent {
    public int num;
    public int atp;

    public ShoppingCartEvent(int num, int atp) {
        this.num = num;
        this.atp = atp;
    }
}
