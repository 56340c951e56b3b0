package com.jd.mrd.jingming.creategoods.activity;

import android.graphics.Color;
import android.view.View;

import com.jd.mrd.jingming.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PCGActivity$2 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$2(PCGActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Toggles isAll and restyles the select-all icon and label to match; the flag is flipped
        // first so the branch below reads the new value.
        this.this$0.isAll = !this.this$0.isAll;
        if (this.this$0.isAll) {
            this.this$0.ivall.setImageResource(R.drawable.mj_select);
            this.this$0.textall.setTextColor(Color.parseColor("#333333"));
        } else {
            this.this$0.ivall.setImageResource(R.drawable.mj_unselect);
            this.this$0.textall.setTextColor(Color.parseColor("#999999"));
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
