/*
 * Reply with only the envelope fields; success comes from code.
 */
package com.jd.mrd.jingming.domain;

public class ConfirmReceivingResponse extends BaseHttpResponse {
}
