package com.jd.mrd.jingming.domain;

import java.util.List;

/**
 * Reply of od/print and cs/aprint: the receipt as lines. Each line has its content con and its
 * style sy (tp 1 text, 2 barcode, 4 QR code, other a rule; fs size, gy alignment, st weight).
 */
public class PrintContentResponse extends BaseHttpResponse {
    public List<PrintItem> result;

    public static class PrintItem {
        public String con;
        public Style sy;
    }

    public static class Style {
        public int tp;
        public int fs;
        public int gy;
        public int st;
    }
}
