package com.jd.mrd.jingming.model;

import com.jd.mrd.jingming.util.CommonUtil;

import java.util.List;

/** The order part of od/det1. Amounts are doubles in yuan; each getX formats one for display. */
public class DetailOrderInfo {
    public String oid = "";
    /** the store's sequence number of the day */
    public int no;
    public String olb = "";
    public String sno = "";
    /** carrier: "1" the store delivers itself */
    public String cno = "";
    /** carrier name */
    public String cn = "";
    /** waybill number */
    public String dno = "";
    /** courier name, number and phone */
    public String dmn = "";
    public String dmno = "";
    public String dmp = "";
    public String mob = "";
    public String nam = "";
    public String fad = "";
    /** who ordered, shown when sbm */
    public String bnm = "";
    public String bmob = "";
    public boolean sbm;
    /** picker's name */
    public String act = "";
    /** customer's note */
    public String ork = "";
    /** merchant's remarks */
    public List<String> bmk;
    /** the temporary number is valid until */
    public String vtm = "";
    /** order time */
    public String ost = "";
    /** 20 group buy, 30 pre-sale, 50 other order types with a source order */
    public int tps;
    /** 1 cash on delivery, 4 paid online */
    public int pt;
    /** status icon 1-8 */
    public int opic;
    /** 1 now, 2 scheduled, 3 at opening */
    public int ordertype;
    public int tcount;
    /** meal boxes */
    public int mcnt;
    /** packing bags */
    public int pgm;
    public int jbn;
    /** the goods may be edited */
    public boolean ioe;
    /** 1 picking is marked */
    public int pim;
    /** 1 not printed, 2 printed */
    public int prm;
    public int stationStatusApp;
    public boolean extm;
    public String extip = "";
    /** source order id (tps 20, 30, 50) */
    public String soid = "";
    /** goods and freight discount lines */
    public List<Discount> psds;
    public List<Discount> ftds;

    public double otp;
    public double opm;
    public double sop;
    public double psd;
    public double ftd;
    public double fp;
    public double pp;
    public double mfee;
    public double jdp;
    /** the merchant's share of the goods and freight discounts, "" when none */
    public String bpsd = "";
    public String bfr = "";

    public static class Discount {
        public String name;
        public double price;
    }

    public String getOrderTotalPrice() {
        return CommonUtil.formatData(otp);
    }

    public String getOrderPayment() {
        return CommonUtil.formatData(opm);
    }

    public String getstationOrderPayment() {
        return CommonUtil.formatData(sop);
    }

    public String getproductDiscountPayment() {
        return CommonUtil.formatData(psd);
    }

    public String getfreightDiscountPayment() {
        return CommonUtil.formatData(ftd);
    }

    public String getFreightPrice() {
        return CommonUtil.formatData(fp);
    }

    public String getPackagePrice() {
        return CommonUtil.formatData(pp);
    }

    public String getMFEE() {
        return CommonUtil.formatData(mfee);
    }

    public String getjDPayment() {
        return CommonUtil.formatData(jdp);
    }

    public String getBPSD() {
        return bpsd;
    }

    public String getBFR() {
        return bfr;
    }
}
