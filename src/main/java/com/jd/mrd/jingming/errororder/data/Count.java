/*
 * Holds per-category order counts for one index, with static codes naming the categories from ALL
 * (-1) to APPLYCANCELDELIVERY (4).
 */
package com.jd.mrd.jingming.errororder.data;

import com.jd.mrd.jingming.util.CommonBase;

public class Count{
    public static int ALL = -1;
    public static int DELIVERY = 0;
    public static int RECEIVE = 1;
    public static int CANCEL = 2;
    
    public static int APPLYCANCEL = 3;
    public static int APPLYCANCELDELIVERY = 4;
    
    public int index;
    public int delivery_count;
    public int receive_count;
    public int cancel_count;

    public int applycancel_count;
    /**
     * Left at -1 by the no-argument constructor and by the five-argument one, which delegates with
     * -1.
     */
    public int apply_cancel_delivery_count = -1;

    public Count(){}

    public Count(int i,int d,int r,int c,int a, int ad){
        this.index = i;
        this.delivery_count = d;
        this.receive_count = r;
        this.cancel_count = c;
        // The apply-cancel count goes through CommonBase first, so the field holds what CommonBase
        // returns after saving, not necessarily a itself.
        CommonBase . saveApplyCancelOrderNum ( a );
        this.applycancel_count = CommonBase.getApplyCancelOrderNum();
        this.apply_cancel_delivery_count=ad;
    }

    public Count(int i,int d,int r,int c,int a){
        this(i,d,r,c,a,-1);
    }
    

    @Override
    public String toString() {
        return "Count{" +
                "index=" + index +
                ", count=" + cancel_count +
                '}';
    }
}
