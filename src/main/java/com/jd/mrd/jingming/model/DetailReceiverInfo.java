/*
 * Holds an order's receiver name, address and contact numbers.
 */
package com.jd.mrd.jingming.model;

/** The receiver of an order. */
public class DetailReceiverInfo {
    public String fullname;
    public String fullAddress;
    public String mobile;
    public String telephone;

    /**
     * Mobile wins unless it is null or blank after trimming; "  " falls back to telephone, which
     * may itself be null.
     */
    public String getMobileOrTelphone() {
        return mobile != null && mobile.trim().length() > 0 ? mobile : telephone;
    }
}
