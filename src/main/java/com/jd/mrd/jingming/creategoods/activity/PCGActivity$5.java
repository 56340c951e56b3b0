package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.google.gson.Gson;
import com.jd.mrd.jingming.creategoods.data.PData;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class PCGActivity$5 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$5(PCGActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Results 1 and 2 each block submission with their own toast; any other value goes on to
        // postData.
        if (this.this$0.pAdapter.isFullInput() == 1) {
            ToastUtils.showLong(this.this$0.instance, "你还有商品价格未输入");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (this.this$0.pAdapter.isFullInput() == 2) {
            ToastUtils.showLong(this.this$0.instance, "商品价格不能为0");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Logging and postData each call getSubmitData separately, so the log reflects what is
        // posted only if both calls return the same data.
        Gson gson = new Gson();

        List<PData> list = this.this$0.pAdapter.getSubmitData();
        DLog.e("data", NBSGsonInstrumentation.toJson(gson, list));

        this.this$0.postData(this.this$0.pAdapter.getSubmitData());
        NBSEventTraceEngine.onClickEventExit();
    }
}
