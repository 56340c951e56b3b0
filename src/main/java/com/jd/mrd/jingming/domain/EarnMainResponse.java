/*
 * Reply envelope carrying a single EarnMain object as its result.
 */
package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.data.EarnMain;

/**
 * Reply of makemoney/home.
 */
public class EarnMainResponse extends BaseHttpResponse {
    public EarnMain result;
}
