package com.jd.mrd.jingming.activity;

import com.weltetia.common.test.DLog;

class GuideActivity$3 implements Runnable {
    final GuideActivity guideActivity;
    int i;

    GuideActivity$3(GuideActivity guideactivity) {
        guideActivity = guideactivity;
        i = 0;
    }

    /**
     * Logs i=1 through i=10. Because i is a field, later runs log nothing.
     */
    @Override
    public void run() {
        while (i < 10) {
            i++;
            DLog.e("es", (new StringBuilder()).append("i=").append(i).toString());
        }
    }
}
