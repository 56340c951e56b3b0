package com.jd.mrd.jingming.creategoods.data;

/** A count for one tab of the create screen. */
public class Count {

    public enum Type {
        CHECKGOODS
    }

    public Type type;
    public int count;

    public Count(Type type, int count) {
        this.type = type;
        this.count = count;
    }
}
