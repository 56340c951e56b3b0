package com.jd.mrd.jingming.model;

/** One title/content row of the older after-sale detail; type picks its style ("money", "phone"...). */
public class OrderDetailItem {
    public String title;
    public String content;
    public String type;

    public OrderDetailItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public OrderDetailItem(String title, String content, String type) {
        this(title, content);
        this.type = type;
    }
}
