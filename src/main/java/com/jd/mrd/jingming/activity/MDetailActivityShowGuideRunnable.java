/*
 * Shows MDetailActivity's dialog after adding one to the activity's count and saving the new value
 * with CommonBase.saveMDetailCount, so the saved count includes this showing.
 */
package com.jd.mrd.jingming.activity;

import com.jd.mrd.jingming.util.CommonBase;

class MDetailActivityShowGuideRunnable implements Runnable {
    final MDetailActivity activity;
    
    MDetailActivityShowGuideRunnable(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.count++;
        CommonBase.saveMDetailCount(this.activity.count);
        this.activity.dialog.show();
    }
}
