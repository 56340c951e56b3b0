package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.util.CommonBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GuideActivity$2 implements View.OnClickListener {
    final GuideActivity guideActivity;

    GuideActivity$2(GuideActivity guideactivity) {
        guideActivity = guideactivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // State 1 moves to 2 and keeps the screen open. States 2 and 3 save their own flag, the
        // skip flag and a skip id (51 or 10), then finish. Other states do nothing.
        if (guideActivity.state == 1) {
            guideActivity.state = 2;
            guideActivity.guide.setImageResource(com.jd.mrd.jingming.R.drawable.g_two);
            guideActivity.btn.setImageResource(com.jd.mrd.jingming.R.drawable.g_two_bt);
        } else if (guideActivity.state == 2) {
            CommonBase.saveIsale(true);
            CommonBase.saveIsSkip(true);
            CommonBase.saveSkipID(51);
            guideActivity.finish();
        } else if (guideActivity.state == 3) {
            CommonBase.saveIstock(true);
            CommonBase.saveIsSkip(true);
            CommonBase.saveSkipID(10);
            guideActivity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
