/*
 * Checks every entered price on the price screen and then submits the activity. Each bean's pri
 * must be non-empty, parse as a number, be non-zero and be no more than 0.9 times its oldprice.
 * The first item that fails shows a toast and returns without submitting. Prices that pass are
 * multiplied by 100 and written into straightDownData.pdt at the same index, and that object is
 * then serialized with Gson, parsed into a JSONObject and passed to commitCreatActivity.
 */
package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jd.mrd.jingming.market.data.CreateStraightDownData;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GoodsPriceActivitySubmitListener implements View.OnClickListener {
    final GoodsPriceActivity activity;

    GoodsPriceActivitySubmitListener(GoodsPriceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        JSONObject objectParams;
        // straightDownData.pdt is read with the same index i, so it must match
        // shoppingCartBeanList item for item and be at least as long.
        for (int i = 0; i < activity.shoppingCartBeanList.size(); i++) {
            if (activity.shoppingCartBeanList.get(i).pri == null || activity.shoppingCartBeanList.get(i).pri.equals("")) {
                new ShowTools().toast("请输入直降价");
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else if (activity.shoppingCartBeanList.get(i).pri.equals("0")) {
                new ShowTools().toast("直降价不能为0");
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else {
                try {
                    // Text that is not a number, such as "abc", ends up in the catch and gets the
                    // same toast as an empty field.
                    activity.pri = Double.parseDouble(activity.shoppingCartBeanList.get(i).pri);
                } catch (NumberFormatException e) {
                    new ShowTools().toast("请输入直降价");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (activity.pri == 0.0d) {
                    new ShowTools().toast("直降价不能为0");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Example: an oldprice of "10" allows at most 9.0, so 8.5 passes and becomes
                // 850.0, which is formatted with df and parsed as an int, while 9.5 is rejected.
                // Values already written to pdt for earlier items stay there when a later item
                // fails.
                if (activity.pri > Double.parseDouble(activity.shoppingCartBeanList.get(i).oldprice) * 0.9d) {
                    new ShowTools().toast("直降价不能高于到家价的9折");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    // price is sent multiplied by 100
                    activity.straightDownData.pdt.get(i).pri = Integer.parseInt(activity.df.format(activity.pri * 100.0d));
                }
            }
        }
        Gson gson = new Gson();
        CreateStraightDownData createStraightDownData = activity.straightDownData;
        String jsonStr = !(gson instanceof Gson) ? gson.toJson(createStraightDownData) : NBSGsonInstrumentation.toJson(gson, createStraightDownData);
        new JSONObject();
        // The request body is built by converting straightDownData to a JSON string with Gson and
        // parsing that string back into a JSONObject.
        objectParams = JSONObject.parseObject(jsonStr);
        activity.commitCreatActivity(objectParams);

        DLog.e("log", "ddd");
        NBSEventTraceEngine.onClickEventExit();
    }
}
