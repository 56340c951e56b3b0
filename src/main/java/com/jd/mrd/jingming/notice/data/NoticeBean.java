package com.jd.mrd.jingming.notice.data;

import java.io.Serializable;

/**
 * The important notice of stn/imnote: type 1 text, 2 picture (ntimg); sty 1 read in the app, 2 a
 * web page (url); jump the screen its button opens (skip id, extend its address for 20/21).
 */
public class NoticeBean implements Serializable {
    public long nid;
    public String title;
    public String con;
    public String url;
    public String ntimg;
    public String extend;
    public boolean ipt;
    public int type;
    public int sty;
    public int jump;
}
