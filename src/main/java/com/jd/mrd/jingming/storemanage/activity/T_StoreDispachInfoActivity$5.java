package com.jd.mrd.jingming.storemanage.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StoreDispachInfoActivity$5 implements View.OnClickListener {
    final T_StoreDispachInfoActivity this$0;

    T_StoreDispachInfoActivity$5(T_StoreDispachInfoActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent();
        // The current range settings go out as extras, with dpoilst as a string list. Request code
        // 1001 identifies this launch in onActivityResult.
        intent.setClass(this.this$0, T_DispachRangeActivity.class);
        intent.putExtra("poi", this.this$0.poi);
        intent.putExtra("dsty", this.this$0.dsty);
        intent.putExtra("sdis", this.this$0.sdis);
        intent.putExtra("mdis", this.this$0.mdis);
        intent.putStringArrayListExtra("dpoilst", this.this$0.dpoilst);
        this.this$0.startActivityForResult(intent, 1001);
        NBSEventTraceEngine.onClickEventExit();
    }
}
