package com.jd.mrd.jingming.model;

/** The pick mark of an order. */
public class PackageMark {
    /** not picked yet */
    public static final int MARK_NOPACK = 0;
}
