/*
 * Models the reply of the activity list request: result holds one MarketInfo per activity, and
 * MarketInfoData reuses the same MarketInfo shape for a single activity.
 */
package com.jd.mrd.jingming.market.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/**
 * Platform / not-started / running activity list (nmkg/mkl).
 */
public class MarketData extends BaseHttpResponse {

    public List<MarketInfo> result;

    /**
     * Returns the public result list itself rather than a copy, so changes made through either
     * path affect the same list.
     */
    public List<MarketInfo> getResult() {
        return result;
    }

    public static class MarketInfo {
        public String mkid;
        public String as;
        public int atp;
        public boolean ipla;
        public String sta;
        public String end;
        public String nam;
        public String rul;
        public String aloc;
        public int snum;
        public String crp;
        public String bcnt;
        public boolean iscm;
        public String tpc;
        public String ppc;
        public String rpc;
        public boolean icl;
        public boolean ise;
        public String rulid;
    }
}
