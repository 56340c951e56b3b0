// Stand-in for the SAF library (cn.salesuite.saf), written for this project: injection failure.
package cn.salesuite.saf.inject;

/**
 * Thrown when an annotated field or method cannot be injected.
 */
public class InjectException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InjectException(String message) {
        super(message);
    }

    public InjectException(String message, Throwable cause) {
        super(message, cause);
    }
}
