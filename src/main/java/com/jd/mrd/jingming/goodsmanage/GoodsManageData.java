package com.jd.mrd.jingming.goodsmanage;

import com.jd.mrd.jingming.util.StringUtil;

import java.math.BigDecimal;

/**
 * Conversions the goods screens share: the shown product name, and prices between yuan (typed and
 * shown) and cents (sent and received).
 */
public class GoodsManageData {

    private static GoodsManageData instance;

    public GoodsManageData() {
    }

    public static synchronized GoodsManageData getInstance() {
        if (instance == null) {
            instance = new GoodsManageData();
        }
        return instance;
    }

    /** The name to show; a missing name shows as empty. */
    public String getSkuName(String sn) {
        return StringUtil.StrTrim(sn);
    }

    /** Yuan to cents: "12.5" gives 1250. */
    public long culPrice(String yuan) {
        return new BigDecimal(yuan.trim()).multiply(new BigDecimal(100))
                .setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    /** Cents to yuan: "1250" gives "12.5". */
    public String culPrice1(String cents) {
        return new BigDecimal(cents.trim()).divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }
}
