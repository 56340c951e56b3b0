package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.InitUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SplashActivity$1 implements View.OnClickListener {
    final SplashActivity splashActivity;

    SplashActivity$1(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Marks the skip as taken and drops the pending runnable before navigating, so only this
        // tap leads on.
        splashActivity.isClick = true;
        splashActivity.handler.removeCallbacks(splashActivity.runnable);
        CommonBase.saveIsSkip(true);
        // The skip id comes from the stored splash skip type.
        CommonBase.saveSkipID(AppPrefs.get(JMApp.getInstance()).getSplashSkipType());
        (new InitUtil(splashActivity)).goNext();
        // Disabled after navigating so that later taps are ignored, since this listener has no
        // isClick check of its own.
        splashActivity.iv_skipdown.setEnabled(false);
        splashActivity.iv_skipdown.setClickable(false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
