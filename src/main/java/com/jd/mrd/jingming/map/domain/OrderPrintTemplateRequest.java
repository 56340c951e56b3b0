/*
 * Serializable request carrying the station number, read once from CommonUtil.getStoreId() when
 * the object is constructed.
 */
package com.jd.mrd.jingming.map.domain;

import com.jd.mrd.jingming.util.CommonUtil;

import java.io.Serializable;

public class OrderPrintTemplateRequest implements Serializable {
    private static final long serialVersionUID = 4510825420010673718L;


    /**
     * 站点编号
     */
    public String stationNo;


    public OrderPrintTemplateRequest(){
        this.stationNo = CommonUtil.getStoreId();
       }
}
