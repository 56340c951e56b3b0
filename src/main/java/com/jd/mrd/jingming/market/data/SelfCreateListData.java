/*
 * Decodes the store's own activities of one type: result wraps list, and each entry holds its id,
 * name, type and display rows given as key, value and color.
 */
package com.jd.mrd.jingming.market.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * Own activities of one type (nmkg/osmkl).
 */
public class SelfCreateListData extends BaseHttpResponse {

    public Result result;

    public static class Result {
        public List<SelfCreateBean> list;
    }

    public static class SelfCreateBean {
        public String mkid;
        public String name;
        public boolean icl;
        public String type;
        public List<Content> content;
    }

    public static class Content {
        public String key;
        public String value;
        public String color;
    }
}
