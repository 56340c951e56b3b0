/*
 * Holds one order's detail as public fields, with a nested product type for the line items in pli.
 * Each numeric amount is kept as a double and has a matching getter that returns it as text
 * through CommonUtil.formatData, so display code can read a string while the raw value stays
 * available.
 */
package com.jd.mrd.jingming.orderdetail.model;

import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailInfo {

    public int pt;
    public String mob;
    public double otp;
    public String ost;
    public String dno;
    public long rt;
    public String ftm;
    public String sno;
    public String ork;
    public String dmp;
    public String roid;
    public String oid;
    public String fad;
    public double sop;
    public String nam;
    public String olb;
    
    /**
     * Returns sop as text; the field is a double here while OrderDetailData's expand-list model
     * holds sop as a String.
     */
    public String getSop() {
    	return CommonUtil.formatData(sop);
    }
    
    public String cno;

    public String getOtp() {
    	return CommonUtil.formatData(otp);
    }
    
    public double psd;
    
    public String getPsd() {
    	return CommonUtil.formatData(psd);
    }
    
    public double fp;
    
    public String getFp() {
    	return CommonUtil.formatData(fp);
    }
    
    public double ftd;
    
    public String getFtd() {
    	return CommonUtil.formatData(ftd);
    }
    
    public double jbn;
    
    public String getJbn() {
    	return CommonUtil.formatData(jbn);
    }
    
    public String     cn;
    
    public String     dmn;
    public String     dmno;
    public String     soid;
    
    public String     smsg;
    

    public List<OrderDetailProductInfo> pli;

    /**
     * Non-static inner class, so each product instance belongs to an enclosing OrderDetailInfo;
     * unset fields default to empty strings, zero and ito true.
     */
    public class OrderDetailProductInfo{
    	public String sid = "";
    	public String sn = "";
    	public double  jp = 0;
    	public int it = 0;
    	public String aid = "";
    	public String apl = "";
    	public boolean ito = true;
    	public String emsg = "";
    	public String prt = "";
    	
    	public String getJp() {
    		return CommonUtil.formatData(jp);
    	}
    	
    	public ArrayList<OrderSearchListResponse.OrderSearchNewItem.OrderTypeCentent> psts;
    }
    
    public  boolean	scbn;
    
}
