/*
 * Bundles the string so, an int mode code and an AfterOrderQuery into one object, all three public
 * and filled by the constructor.
 */
package com.jd.mrd.jingming.domain.event;

import com.jd.mrd.jingming.aftersale.data.AfterOrderQuery;

public class AfterSecondEvent {
    public String so;
    /** 0 list, 1 search, 3 clear, 4 filter, 5 reset */
    public int type;
    public AfterOrderQuery afterOrderQuery;

    public AfterSecondEvent(String so, int type, AfterOrderQuery afterOrderQuery) {
        this.so = so;
        this.type = type;
        this.afterOrderQuery = afterOrderQuery;
    }
}
