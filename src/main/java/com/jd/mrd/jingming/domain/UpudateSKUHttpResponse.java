package com.jd.mrd.jingming.domain;

/** Reply of sk/ep and sk/usn. */
public class UpudateSKUHttpResponse extends BaseHttpResponse {
}
