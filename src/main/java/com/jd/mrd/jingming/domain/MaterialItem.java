/*
 * One material application. ast starts as "" so it is not null when the reply omits it. awl and
 * swl share the same name-and-count row type.
 */
package com.jd.mrd.jingming.domain;

import java.util.List;

/**
 * One material application. ast: 1 pending, 2 reviewed, 3 shipped, -1 rejected, -2 cancelled.
 */
public class MaterialItem {
    public String ano;
    public String adt;
    public String ast = "";
    public String add;
    public String wtime;
    public String gstyle;
    public String rjr;
    public String dno;
    public boolean icl;
    public List<awl> awl;
    public List<awl> swl;

    public static class awl {
        public String na;
        public String num;
    }
}
