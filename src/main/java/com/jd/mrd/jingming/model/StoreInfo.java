/*
 * A plain data class for the store profile: every String field starts as "" rather than null, int
 * and boolean fields start at 0 and false, and both lists start empty, so a new instance reads as
 * empty instead of null.
 */
package com.jd.mrd.jingming.model;

import com.jd.mrd.jingming.storemanage.bean.FpayBean;

import java.util.ArrayList;

/**
 * The store profile of stn/gsn. Amounts (stap, tcost, fp) are in fen; sdis and mdis in metres;
 * dpoilst holds the delivery polygon as "lat,lng" points.
 */
public class StoreInfo {
    public String nam = "";
    public String sn = "";
    public String sas = "";
    public String bdnam = "";
    public String bdtel = "";
    public String tel = "";
    public String ctel = "";
    public String sts1 = "";
    public String ste1 = "";
    public String sts2 = "";
    public String ste2 = "";
    public String ofn = "";
    /**
     * Amounts are Strings in fen, so showing yuan means parsing and dividing by 100, e.g. "1500"
     * is 15.00.
     */
    public String stap = "";
    public String fp = "";
    public String nte = "";
    public String cut = "";
    public String tcost = "";
    public String poi = "";
    public String otime = "";
    public String stip = "";
    public String dsty = "";
    public String sdis = "";
    public String mdis = "";
    public String sdsp = "";
    public String cnam = "";
    public String conam = "";
    public String area = "";
    public String cid = "";
    public String address = "";
    public String coid = "";
    public String ls = "";
    public String spay = "";
    public String ma = "";
    public String yn = "";
    public int sapt;
    public int iar;
    public int csty;
    public int nbs;
    public int csl;
    public boolean pod;
    public boolean istap;
    public boolean isf;
    public boolean iftf;
    /**
     * Starts empty so callers can loop over it before any payment entries are added.
     */
    public ArrayList<FpayBean> fpay = new ArrayList<>();
    /**
     * Each entry is one "lat,lng" point of the delivery polygon, kept in list order.
     */
    public ArrayList<String> dpoilst = new ArrayList<>();

    /**
     * Getters exist for only five fields (spay, sdsp, ma, cut, yn); every other field is read
     * directly.
     */
    public String getSpay() {
        return spay;
    }

    public String getSdsp() {
        return sdsp;
    }

    public String getMa() {
        return ma;
    }

    public String getCut() {
        return cut;
    }

    public String getYn() {
        return yn;
    }
}
