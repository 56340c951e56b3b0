// Stand-in for the SAF library (cn.salesuite.saf), written for this project: failed HTTP request.
package cn.salesuite.saf.http.rest;

/**
 * A request that got no answer (error code -1) or an HTTP status other than 2xx (the status is
 * the error code).
 */
public class RestException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public RestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public RestException(Throwable cause) {
        super(cause);
        this.errorCode = -1;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
