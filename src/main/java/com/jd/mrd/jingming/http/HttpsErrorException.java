/*
 * Checked exception that holds only a message, posted to the crash reporter by JmErrorLisenter.
 */
package com.jd.mrd.jingming.http;

public class HttpsErrorException extends Exception {
    public HttpsErrorException(String detailMessage) {
        super(detailMessage);
    }
}
