/*
 * Envelope-only reply; the caller checks code through isOk.
 */
package com.jd.mrd.jingming.domain;

public class D2dServiceResponse extends BaseHttpResponse {
}
