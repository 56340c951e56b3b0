package com.jd.mrd.jingming.model;

/**
 * Yesterday's sales (sl/sd): total ytos, cancelled ycos, successful yoos.
 */
public class SaleData {
    private String ytos;
    private String ycos;
    private String yoos;

    public String getYtos() {
        return ytos;
    }

    public String getYcos() {
        return ycos;
    }

    public String getYoos() {
        return yoos;
    }
}
