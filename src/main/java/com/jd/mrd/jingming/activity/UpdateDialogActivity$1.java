package com.jd.mrd.jingming.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UpdateDialogActivity$1 implements View.OnClickListener {
    final UpdateDialogActivity activity;

    UpdateDialogActivity$1(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses the update dialog. CommonUtil.isUpdate is left as it was, unlike in the two
     * install handlers.
     */
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
