/*
 * Closes the notice pop-up when its view is clicked: onClick finishes the given NoticePopActivity
 * between NBSEventTraceEngine enter and exit calls that bracket the click.
 */
package com.jd.mrd.jingming.notice;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 弹窗点击关闭事件，关闭当前弹窗
 */
@NBSInstrumented
class NoticePopActivityCloseListener implements View.OnClickListener {

    /**
     * The activity to finish, fixed when the listener is built.
     */
    final NoticePopActivity activity;

    NoticePopActivityCloseListener(NoticePopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
