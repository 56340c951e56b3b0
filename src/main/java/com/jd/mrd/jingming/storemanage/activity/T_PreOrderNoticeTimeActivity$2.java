package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_PreOrderNoticeTimeActivity$2 implements View.OnClickListener {
    final T_PreOrderNoticeTimeActivity this$0;

    T_PreOrderNoticeTimeActivity$2(T_PreOrderNoticeTimeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // 0 is View.VISIBLE and 8 is View.GONE. type and the result code are kept equal (1), so
        // the caller can read the choice from resultCode.
        this.this$0.type = 1;
        this.this$0.img_preorder_atonce.setVisibility(0);
        this.this$0.img_preorder_1hour.setVisibility(8);
        this.this$0.setResult(1);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
