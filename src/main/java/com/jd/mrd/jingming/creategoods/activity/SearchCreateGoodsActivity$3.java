package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchCreateGoodsActivity$3 implements View.OnClickListener {
    final SearchCreateGoodsActivity this$0;

    SearchCreateGoodsActivity$3(SearchCreateGoodsActivity this$0) {this.this$0 = this$0;}

    /**
     * Closes the search screen; this handler saves no state and sets no result before finish.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
