/*
 * Holds a response whose result lists standby phones, each an id and a mob string that default to
 * empty.
 */
package com.jd.mrd.jingming.storemanage.bean;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.ArrayList;

public class StandbyPhoneResponse extends BaseHttpResponse {

    public ArrayList<StandbyPhoneBean> result;

    public static class StandbyPhoneBean {
        public String id = "";
        public String mob = "";
    }
}
