/*
 * Response model for the pick list screen. Result carries order counts for today, for yesterday
 * and for manual picking, all as strings. It also carries pl, a list of PickData summaries, one
 * for each picker.
 */
package com.jd.mrd.jingming.pickmanage.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 拣货列表页面获取到的数据。
 * 
 */
public class PickListData extends BaseHttpResponse {

    /**
     * Null when the server sends no result, so readers must check it before use.
     */
    public Result result;

    /**
     * Every count here is a String rather than an int, so numeric use needs a null check and
     * parsing.
     */
    public class Result implements Serializable {

        /** 总单量 */
        public String total;

        /** 有效单量 */
        public String teff;

        /** 总拣货单量 */
        public String tpn;

        /** 总待拣货单量 */
        public String twp;

        /** 昨天有效单量 */
        public String yeff;

        /** 昨日待拣货单量 */
        public String ywp;
        
        /** 昨日拣货单量 */
        public String ypn;
        
        /** 手动有效单量 */
        public String heff;
        
        /** 手动待拣货单量 */
        public String hwp;
        
        /** 手动拣货单量 */
        public String hpn;
        
        /** 数据列表 */
        public List<PickData> pl;

        /**
         * Per-picker summary that repeats the tpt, tpn, hpt, hpn, nam and act fields of
         * PickDetailData.Result.
         */
        public class PickData implements Serializable {
            /** 拣货总时间 */
            public String tpt;

            /** 拣货总数量 */
            public String tpn;

            /** 手动拣货时间 */
            public String hpt;

            /** 手动拣货数量 */
            public String hpn;

            /** 拣货员 */
            public String nam;


            /** 拣货员 */
            public String act;


        }
    }

}
