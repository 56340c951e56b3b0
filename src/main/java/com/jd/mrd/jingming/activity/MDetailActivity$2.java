package com.jd.mrd.jingming.activity;

import com.jd.mrd.jingming.util.CommonBase;

class MDetailActivity$2 implements Runnable {
    final MDetailActivity activity;
    
    MDetailActivity$2(final MDetailActivity this$0) {
        super();
        this.activity = this$0;
    }
    
    @Override
    public void run() {
        // Each display of the dialog bumps the count and persists it first, then shows the dialog.
        this.activity.count++;
        CommonBase.saveMDetailCount(this.activity.count);
        this.activity.dialog.show();
    }
}
