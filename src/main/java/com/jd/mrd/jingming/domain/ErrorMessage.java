package com.jd.mrd.jingming.domain;

/**
 * A failed request as handed to JmRequestListener.onFail: the server's code and msg, and type 14
 * for a normal business error.
 */
public class ErrorMessage {
    public String code;
    public String msg;
    public int type;
}
