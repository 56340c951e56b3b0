/*
 * Handles a tap on the delivery gain bar. Once tuotou has loaded it fills a Money with flag 3 and
 * tuotou's gain and gainrate, and logs delivered_bar with index "1". It then highlights the first
 * of the two delivery bars and writes the values through ViewChange.get.
 */
package com.jd.mrd.jingming.activity;

import android.view.View;
import android.widget.ImageView;

import com.jd.mrd.jingming.data.Money;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.ViewChange;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
class MDetailActivityDeliveryGainBarClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivityDeliveryGainBarClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // tuotou is null until the analysis reply arrives, so an early tap does nothing beyond the
        // trace calls.
        if (this.activity.tuotou != null) {
            final Money money = new Money();
            money.flag = 3;
            money.percent = this.activity.tuotou.gainrate;
            money.money = this.activity.tuotou.gain;
            final HashMap<String, String> param = new HashMap<String, String>();
            param.put("index", "1");
            DataPointUpdata.getHandle().sendDJPointClick("delivered_bar", param);
            // The array order, g then l, fixes the indices: 0 here selects tt_iv_g, and the loss
            // listener passes 1 for tt_iv_l over the same two views.
            ViewChange.changeImageViewBg(this.activity, new ImageView[] { this.activity.tt_iv_g, this.activity.tt_iv_l }, 0, 2);
            ViewChange.get(money, this.activity.tt_p, this.activity.tt_m);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
