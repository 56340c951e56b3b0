package com.jd.mrd.jingming.model;

import android.text.Spannable;

/**
 * One store of the merchant (stn/gst1): id sn, name snm, last used lu, business state nbs.
 * isSelect marks it in a multi-store picker; search and spanText hold a name search hit.
 */
public class StoreInfoBean {
    public String sn;
    public String snm;
    public String lu;
    public String nbs;
    public boolean isSelect;
    private transient boolean search;
    private transient Spannable spanText;

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public Spannable getSpanText() {
        return spanText;
    }

    public void setSpanText(Spannable spanText) {
        this.spanText = spanText;
    }
}
