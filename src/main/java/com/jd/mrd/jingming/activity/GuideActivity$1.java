package com.jd.mrd.jingming.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GuideActivity$1 implements View.OnClickListener {
    final GuideActivity guideActivity;

    GuideActivity$1(GuideActivity guideactivity) {
        guideActivity = guideactivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // 8 is View.GONE and 0 is View.VISIBLE, so the preview gives way to the guide.
        guideActivity.findViewById(com.jd.mrd.jingming.R.id.preview).setVisibility(8);
        guideActivity.findViewById(com.jd.mrd.jingming.R.id.guide).setVisibility(0);
        // Only states 1 and 3 change the background; any other state keeps the current one.
        if (guideActivity.state == 1) {
            guideActivity.bg.setImageResource(com.jd.mrd.jingming.R.drawable.gbg);
        } else if (guideActivity.state == 3) {
            guideActivity.bg.setImageResource(com.jd.mrd.jingming.R.drawable.g_four);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
