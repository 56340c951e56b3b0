/*
 * Reply envelope carrying a single SaleData object as its result.
 */
package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.model.SaleData;

/**
 * Reply of sl/sd.
 */
public class SaleDataResponse extends BaseHttpResponse {
    public SaleData result;
}
