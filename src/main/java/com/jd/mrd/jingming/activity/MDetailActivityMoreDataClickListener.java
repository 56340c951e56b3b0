/*
 * Click handler for the "more data" entry of MDetailActivity: it records a "more_data" click point
 * on every tap, then calls ToEv only if isCanTo allows the key, and otherwise shows a toast.
 */
package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.util.DataPointUpdata;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MDetailActivityMoreDataClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityMoreDataClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        DataPointUpdata.getHandle().sendDJPointClick("more_data");
        // isCanTo and ToEv take the same "menu_data_center" key; change both together, or the
        // check and the target will no longer agree.
        if (this.activity.isCanTo("menu_data_center")) {
            this.activity.ToEv("menu_data_center");
        }
        else {
            new ShowTools().toast("\u60a8\u7684\u8d26\u53f7\u89d2\u8272\u6ca1\u6709\u6b64\u6743\u9650\uff0c\u8bf7\u5230\u5546\u5bb6\u4e2d\u5fc3\u66f4\u6362\u66f4\u9ad8\u6743\u9650\u7684\u89d2\u8272");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
