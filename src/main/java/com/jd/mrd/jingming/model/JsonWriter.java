package com.jd.mrd.jingming.model;

/** The reply of a presorting write (submit, mark as exception): code "0" on success, else msg. */
public class JsonWriter {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
