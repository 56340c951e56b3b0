package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FirstOrderDetailActivity$2 implements View.OnClickListener {
    final FirstOrderDetailActivity activity;

    FirstOrderDetailActivity$2(FirstOrderDetailActivity firstOrderDetailActivity) {
        this.activity = firstOrderDetailActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Cancellation waits for OK in this dialog; the cancel button does nothing.
        new CommonDialog(this.activity.mContext, "确定要取消活动吗？", "确定", "取消", new FirstOrderDetailActivity$2$1(this)).showDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
