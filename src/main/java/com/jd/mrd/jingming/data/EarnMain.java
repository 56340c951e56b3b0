/*
 * Plain data holder with public counters, amounts, flags and a funcs list, with no logic of its
 * own.
 */
package com.jd.mrd.jingming.data;

import java.util.ArrayList;

public class EarnMain{
    public boolean lsvsradd;
    public boolean lscodradd;
    public boolean gtcvsradd;
    public boolean gtcordradd;//出单
    public int lsvsr;
    public int lscvsr;
    public int gtcvsr;
    public int gtvsr;
    public int lsodr ;//出单
    public String lsamt = "0";
    public int lscodr;//出单
    public int gtodr;
    public int gtcodr;
    public String enamt = "0";
    public ArrayList<funcs> funcs; //没开通或没跟进的功功能显示view
    public boolean cntenough;

    /**
     * A non-static inner class, so creating one in code needs an enclosing EarnMain instance.
     */
    public class funcs{
        public  String name;
        public   String type;
        public   String imgurl;
        public  boolean isnew;
        public String permission;//否则此功能不可见
    }

}
