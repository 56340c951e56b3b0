// Stand-in for the Sohu Cyan comment SDK's error.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

    public int error_code;
    public String error_msg;

    public CyanException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.error_code = errorCode;
        this.error_msg = errorMsg;
    }
}
