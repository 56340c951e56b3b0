package com.jd.mrd.jingming.notice.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

public class NoticeInfo extends BaseHttpResponse {
    public String des;
    public long nid;

    /**
     * ipt	boolean	是否为重要公告, true:是重要公告
     * ir	boolean	是否已读公告, true: 已读
     * sty	int	公告类型（1-普通公告，2-商家公告）
     * url	String	商家公告URL
     */
    public boolean ipt;
    public boolean ir;
    public String con;
    public int sty;
    public String url;
    public String time;
    public String title;
}
