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

    public void setYtos(String ytos) {
        this.ytos = ytos;
    }

    public String getYcos() {
        return ycos;
    }

    public void setYcos(String ycos) {
        this.ycos = ycos;
    }

    public String getYoos() {
        return yoos;
    }

    public void setYoos(String yoos) {
        this.yoos = yoos;
    }
}
