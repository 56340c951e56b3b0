package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.creategoods.data.CreateGoodsData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
class PCGActivity$3 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$3(PCGActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Builds the id list from yList, whose entries must all be CreateGoodsData.Goods.
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i < this.this$0.yList.size(); i++) {
            ids.add(Long.valueOf(((CreateGoodsData.Goods) this.this$0.yList.get(i)).spid));
        }
        // An empty selection stops here; the exit call before return keeps trace enter and exit
        // paired.
        if (ids.size() == 0) {
            ToastUtils.showLong(this.this$0.instance, "请至少选择一个商品");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        this.this$0.validate(ids);
        NBSEventTraceEngine.onClickEventExit();
    }
}
