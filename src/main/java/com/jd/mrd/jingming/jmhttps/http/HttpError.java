/*
 * Carries an error code and a message; getMessage substitutes fixed Chinese text for the three
 * known codes and otherwise returns the stored message.
 */
package com.jd.mrd.jingming.jmhttps.http;

public class HttpError {

    public static final int CODE_REQUEST_FAIL = 0;
    public static final int CODE_URL_ERROR = 1;
    public static final int CODE_JSON_ERROR = 2;

    /**
     * -1 matches no known code, so until it is set getMessage returns whatever setMessage stored,
     * or null.
     */
    private int errorCode = -1;

    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    private static final String STRING_REQUEST_FAIL = "请求网络失败";
    private static final String STRING_URL_ERROR = "URL地址错误";
    private static final String STRING_JSON_ERROR = "json解析异常";
    private static final String STRING_UNKNOWN = "未知错误";

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        // Overwrites the stored message for a known code: with code 2 and setMessage("x"), the
        // result is the JSON-error text and "x" is lost.
        if (errorCode == CODE_REQUEST_FAIL)
            message = STRING_REQUEST_FAIL;
        else if (errorCode == CODE_URL_ERROR)
            message = STRING_URL_ERROR;
        else if (errorCode == CODE_JSON_ERROR)
            message = STRING_JSON_ERROR;
        return message;
    }
}
