/*
 * Response model for a merchant's message list. Each result holds the message text, its time,
 * picture strings (plist, empty by default), tags and an optional feedback with its own time, text
 * and isnew flag.
 */
package com.jd.mrd.jingming.merchantmesseage.bean;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerchanMessageResponse extends BaseHttpResponse {

    public ArrayList<ResultBean> result;

    public static class ResultBean implements Serializable {

        public String content;
        public String stime;
        public FbackBean fback;
        public  ArrayList<String> plist =new ArrayList<String>();
        public List<String> tags;

        public static class FbackBean implements Serializable{

            public String ftime;
            public String content;
            public boolean isnew;


        }
    }
}
