package com.jd.mrd.jingming.domain;

import java.io.Serializable;

/**
 * One province, city, county or town in the address pickers.
 */
public class AddresItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
}
