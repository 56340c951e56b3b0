/*
 * Models the review-list reply as plain public fields with getters: result wraps a CheckGoods,
 * whose clst lists CheckInfo entries and whose ckno holds an int count.
 */
package com.jd.mrd.jingming.creategoods.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

import java.util.List;

/** Reply of pdt/vpl: the products under review and the count of new ones. */
public class CheckGoodsData extends BaseHttpResponse {

    /**
     * This field has no initializer, so it stays null when nothing fills it, and getResult returns
     * it unchecked.
     */
    public CheckGoods result;

    public CheckGoods getResult() {
        return result;
    }

    public static class CheckGoods {
        public List<CheckInfo> clst;
        /**
         * Because this is an int, a missing value reads as 0, not null.
         */
        public int ckno;

        public List<CheckInfo> getClst() {
            return clst;
        }

        public int getCkno() {
            return ckno;
        }

        /** One product: picture, sku, state text, name, reject reason, UPC. */
        public static class CheckInfo {
            /**
             * The getters return these String fields as stored, so any of them may be null.
             */
            public String pic;
            public String sku;
            public String sts;
            public String nam;
            public String rsn;
            public String upc;

            public String getPic() {
                return pic;
            }

            public String getSku() {
                return sku;
            }

            public String getSts() {
                return sts;
            }

            public String getNam() {
                return nam;
            }

            public String getRsn() {
                return rsn;
            }

            public String getUpc() {
                return upc;
            }
        }
    }
}
