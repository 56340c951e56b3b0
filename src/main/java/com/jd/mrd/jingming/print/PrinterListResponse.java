package com.jd.mrd.jingming.print;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/** Reply of order/qbp: the SNs of the cloud printers bound to the store. */
public class PrinterListResponse extends BaseHttpResponse {
    public List<String> result;
}
