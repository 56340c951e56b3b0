// Stand-in for the SAF library (cn.salesuite.saf), written for this project: callback of RestClient.
package cn.salesuite.saf.http.rest;

/**
 * Receives the outcome of a {@link RestClient} request, on the thread that made it.
 */
public interface HttpResponseHandler {

    /** The response body of a 2xx answer. */
    void onSuccess(String content);

    void onFail(RestException exception);
}
