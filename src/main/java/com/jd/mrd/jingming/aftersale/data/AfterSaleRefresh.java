/*
 * Holds one int, rog, which is set through the constructor.
 */
package com.jd.mrd.jingming.aftersale.data;

public class AfterSaleRefresh {
    public int rog;

    public AfterSaleRefresh(int rog) {
        this.rog = rog;
    }
}
