/*
 * Closes PickScanActivity on tap. When the activity's refreshflag is set, it first posts a
 * RefreshOrderResultEvent on the activity's event bus.
 */
package com.jd.mrd.jingming.scan;

import android.view.View;

import com.jd.mrd.jingming.domain.event.RefreshOrderResultEvent;

class PickScanDoneListener implements View.OnClickListener {

    final PickScanActivity activity;

    PickScanDoneListener(PickScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.refreshflag){
            activity.eventBus.post(new RefreshOrderResultEvent());
        }
        // With refreshflag false no event is posted, and the screen is left without any refresh
        // signal.
        activity.onBackPressed();
    }
}
