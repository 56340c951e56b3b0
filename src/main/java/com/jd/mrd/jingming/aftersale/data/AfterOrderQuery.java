/*
 * Serializable filter for after-sale order queries: status type, whether a custom filter is set,
 * and a start and end date.
 */
package com.jd.mrd.jingming.aftersale.data;

import java.io.Serializable;

public class AfterOrderQuery implements Serializable {
    public String orderStatusType;
    public boolean isSetQuery;
    public String orderStartTime,orderEndTime;//动态设置查询时间
}
