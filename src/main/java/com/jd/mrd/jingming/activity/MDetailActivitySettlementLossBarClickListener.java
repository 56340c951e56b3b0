/*
 * Click handler for the loss bar in MDetailActivity's settlement chart: when jiesuan is loaded it
 * records an "account_histogram" point with index 2, highlights the second bar image and shows
 * jiesuan's lsbal and lsmny in js_p and js_m through ViewChange.lost.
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
class MDetailActivitySettlementLossBarClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivitySettlementLossBarClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Until jiesuan is loaded, a tap does nothing beyond the trace calls.
        if (this.activity.jiesuan != null) {
            final HashMap<String, String> param = new HashMap<String, String>();
            param.put("index", "2");
            DataPointUpdata.getHandle().sendDJPointClick("account_histogram", param);
            final Money money = new Money();
            money.flag = 2;
            money.percent = this.activity.jiesuan.lsbal;
            money.money = this.activity.jiesuan.lsmny;
            // Position 1 picks js_iv_l from the same array that the gain handler passes with
            // position 0.
            ViewChange.changeImageViewBg(this.activity, new ImageView[] { this.activity.js_iv_g, this.activity.js_iv_l }, 1, 1);
            ViewChange.lost(money, this.activity.js_p, this.activity.js_m);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
