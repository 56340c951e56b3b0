package com.jd.mrd.jingming.market.data;

/**
 * One spend-X-save-Y tier of the store-wide activity (mkg/add).
 */
public class Rule {
    private String full;
    private String red;

    public Rule(String full, String red) {
        this.full = full;
        this.red = red;
    }

    public String getFull() {
        return full;
    }

    public String getRed() {
        return red;
    }
}
