package com.jd.mrd.jingming.storemanage.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_PreOrderSetActivity$3 implements View.OnClickListener {
    final T_PreOrderSetActivity this$0;

    T_PreOrderSetActivity$3(T_PreOrderSetActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent();
        // The current type goes out as extra "type". Request code 1001 lets onActivityResult pick
        // up the 1 or 2 that T_PreOrderNoticeTimeActivity sets.
        intent.putExtra("type", this.this$0.type);
        intent.setClass(this.this$0, T_PreOrderNoticeTimeActivity.class);
        this.this$0.startActivityForResult(intent, 1001);
        NBSEventTraceEngine.onClickEventExit();
    }
}
