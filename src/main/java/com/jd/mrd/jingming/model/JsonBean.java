package com.jd.mrd.jingming.model;

import java.util.List;

/** A presorting reply whose result is a list: {"code":"0","msg":"","result":[...]}. */
public class JsonBean<T> {
    private String code;
    private String msg;
    private List<T> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getResult() {
        return result;
    }
}
