package com.jd.mrd.jingming.finance.bean;

/**
 * Carries a finance tab's settled and unsettled amounts up to the FinanceAty header.
 */
public class TransferBean {
    private String name;
    private String payTime;
    private String payType;

    public TransferBean(String name, String payTime, String payType) {
        this.name = name;
        this.payTime = payTime;
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }
}
