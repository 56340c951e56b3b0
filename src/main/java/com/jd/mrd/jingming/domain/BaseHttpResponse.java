package com.jd.mrd.jingming.domain;

import com.jd.mrd.jingming.config.HttpResponseCode;

import java.io.Serializable;

/**
 * The envelope of every reply: code (a string, "0" on success), msg and detail.
 */
public class BaseHttpResponse implements Serializable {
    public String code;
    public String msg;
    public String detail;
    /** paging of a list reply: tp pages in all, count items in all, cp this page */
    public Page pg;
    /** reply footer: opt the server's time */
    public Foot foot;

    public static class Page implements Serializable {
        public int tp;
        public int count;
        public int cp;
    }

    public static class Foot implements Serializable {
        public String opt;
    }

    public boolean isOkStatus() {
        return HttpResponseCode.SUCCESS.getCode().equals(code);
    }

    public boolean isOk() {
        return isOkStatus();
    }

    public boolean isCookieExpiped() {
        return HttpResponseCode.COOKIE_EXPIRED.getCode().equals(code) || HttpResponseCode.LOGIN_EXPIRED.getCode().equals(code);
    }

    public boolean isUpdateExpired() {
        return HttpResponseCode.UPDATE_EXPIRED.getCode().equals(code);
    }

    public boolean isAuthorExpired() {
        return HttpResponseCode.AUTHOR_EXPIRED.getCode().equals(code);
    }

    public boolean isNomalError() {
        return HttpResponseCode.NOMAL_ERROR.getCode().equals(code);
    }
}
