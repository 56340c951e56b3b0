/*
 * Envelope-only reply: code, msg and detail carry the outcome.
 */
package com.jd.mrd.jingming.domain;

public class ServiceCompleteResponse extends BaseHttpResponse {
}
