package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
class UpdateDialogActivity$2 implements View.OnClickListener {
    final UpdateDialogActivity activity;

    UpdateDialogActivity$2(UpdateDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the pending-update flag, then hands the package at activity.path to the system
     * installer as a file URI. NEW_TASK gives the installer its own task, since this dialog
     * finishes straight after starting it.
     */
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        CommonUtil.isUpdate = false;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(this.activity.path)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
