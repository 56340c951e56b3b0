package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.InitUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SplashVideoActivity$1 implements View.OnClickListener {
    final SplashVideoActivity splashVideoActivity;

    SplashVideoActivity$1(SplashVideoActivity splashvideoactivity) {
        splashVideoActivity = splashvideoactivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // isClick makes the skip run once; later taps only emit trace events.
        if (!splashVideoActivity.isClick) {
            // The video view may be absent, so it is paused only when present.
            if (splashVideoActivity.videoview != null) {
                splashVideoActivity.videoview.pause();
            }
            // Drops the pending runnable before navigating, so only the skip path moves on.
            splashVideoActivity.handler.removeCallbacks(splashVideoActivity.runnable);
            splashVideoActivity.isClick = true;
            CommonBase.saveIsSkip(true);
            CommonBase.saveSkipID(AppPrefs.get(JMApp.getInstance()).getSplashSkipType());
            (new InitUtil(splashVideoActivity)).goNext();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
