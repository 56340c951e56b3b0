package com.jd.mrd.jingming.market.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * Activity types the store may create (nmkg/osenter): type 1 直降, 2 满减, 3 首单, 4 coupons.
 */
public class SelfBuilEnterData extends BaseHttpResponse {

    public List<ActivityBean> result;

    public static class ActivityBean {
        public String type;
        public String nam;
        public String des;
    }
}
