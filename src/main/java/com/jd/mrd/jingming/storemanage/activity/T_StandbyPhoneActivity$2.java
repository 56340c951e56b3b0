package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.jd.mrd.jingming.storemanage.bean.StandbyPhoneResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StandbyPhoneActivity$2 implements View.OnClickListener {
    final T_StandbyPhoneActivity this$0;

    T_StandbyPhoneActivity$2(T_StandbyPhoneActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A freshly constructed bean is handed to showEditDialog on every click, so nothing from
        // an earlier click or list row is reused.
        StandbyPhoneResponse.StandbyPhoneBean bean = new StandbyPhoneResponse.StandbyPhoneBean();
        this.this$0.showEditDialog(bean);
        NBSEventTraceEngine.onClickEventExit();
    }
}
