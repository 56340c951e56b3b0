/*
 * Starts the creation screen that matches the label currently shown on the list activity's create
 * button, so the button text itself selects the flow. Each branch uses startActivityForResult with
 * request code 11111, so results come back to SelfCreateListActivity under that code.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.view.View;

import com.jd.mrd.jingming.util.DataPointUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SelfCreateListActivityCreateClickListener implements View.OnClickListener {
    final SelfCreateListActivity activity;

    SelfCreateListActivityCreateClickListener(SelfCreateListActivity selfCreateListActivity) {
        this.activity = selfCreateListActivity;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Compares the exact label text. If the label matches none of the three strings, the tap
        // does nothing apart from tracing.
        if ("创建直降活动".equals(this.activity.txt_create_activity.getText().toString())) {
            Intent intent = new Intent();
            intent.setClass(this.activity, BaseInfoActivity.class);
            this.activity.startActivityForResult(intent, 11111);
        } else if ("创建满减活动".equals(this.activity.txt_create_activity.getText().toString())) {
            // Only the reduce branch and the first-order branch send the activity_create data
            // point; the straight-down branch does not.
            DataPointUtils.sendPointClick(this.activity.mContext, "activity_create");
            this.activity.startActivityForResult(new Intent(this.activity, CreateReduceActivity.class), 11111);
        } else if ("创建首单活动".equals(this.activity.txt_create_activity.getText().toString())) {
            DataPointUtils.sendPointClick(this.activity.mContext, "activity_create");
            this.activity.startActivityForResult(new Intent(this.activity, CreateFirstActivity.class), 11111);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
