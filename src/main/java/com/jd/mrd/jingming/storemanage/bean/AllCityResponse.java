/*
 * Holds a response whose result is a list of cities, each an area id and name that default to
 * empty strings.
 */
package com.jd.mrd.jingming.storemanage.bean;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.ArrayList;

/**
 * Filename: AllCityResponse.java
 * Description: 全国城市列表
 */
public class AllCityResponse extends BaseHttpResponse {

    public ArrayList<CityBean> result;

    public static class CityBean {
        public String areaid = "";
        public String areaname = "";
    }
}
