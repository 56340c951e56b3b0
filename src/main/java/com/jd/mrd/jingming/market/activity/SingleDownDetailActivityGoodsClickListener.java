/*
 * Toggles the straight-down detail screen between viewing goods and modifying them. Entering
 * modify mode sets isModify and type 1, restyles the goods and store tabs, reloads goodsList and
 * relabels the two buttons for confirm and cancel-modify. Tapping again while modifying restores
 * the labels, serializes goodsModifyData to JSON and submits it through commitDataModify.
 */
package com.jd.mrd.jingming.market.activity;

import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.market.data.GoodsModifyData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SingleDownDetailActivityGoodsClickListener implements View.OnClickListener {
    final SingleDownDetailActivity activity;

    SingleDownDetailActivityGoodsClickListener(SingleDownDetailActivity singleDownDetailActivity) {
        this.activity = singleDownDetailActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.activity.isModify) {
            // isModify is cleared before the submit, so the cancel and tab listeners treat the
            // screen as out of modify mode from here on.
            this.activity.isModify = false;
            this.activity.txt_activity_modify.setText("修改活动");
            this.activity.txt_activity_cancle.setText("取消活动");
            JSONObject jsonObj = null;
            Gson gson = new Gson();
            GoodsModifyData obj = this.activity.goodsModifyData;
            // gson is always a Gson here, so the NBSGsonInstrumentation.toJson path is taken. The
            // resulting string is then parsed into a fastjson JSONObject for commitDataModify.
            String string = !(gson instanceof Gson) ? gson.toJson(obj) : NBSGsonInstrumentation.toJson(gson, obj);
            jsonObj = new JSONObject();
            jsonObj = JSONObject.parseObject(string);
            this.activity.commitDataModify(jsonObj);
        } else {
            this.activity.isModify = true;
            // type 1 marks the goods tab, matching the store listener's type 2.
            this.activity.type = 1;
            this.activity.txt_goods_activity.setTextColor(Color.parseColor("#ffffff"));
            this.activity.txt_activity_store.setBackgroundResource(R.drawable.icon_gray_right);
            this.activity.txt_goods_activity.setBackgroundResource(R.drawable.icon_blue_left);
            this.activity.pullNextListManager.refreshData(this.activity.goodsList);
            this.activity.txt_activity_modify.setText("确认删除");
            this.activity.txt_activity_cancle.setText("取消修改");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
