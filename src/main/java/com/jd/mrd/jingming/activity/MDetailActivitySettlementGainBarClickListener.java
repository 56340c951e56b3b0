/*
 * Click handler for the gain bar in MDetailActivity's settlement chart: when jiesuan is loaded it
 * records an "account_histogram" point with index 1, highlights the first bar image and shows
 * jiesuan's gtbal and gtmny in js_p and js_m through ViewChange.get.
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
class MDetailActivitySettlementGainBarClickListener implements View.OnClickListener {
    final MDetailActivity activity;
    
    MDetailActivitySettlementGainBarClickListener(final MDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Until jiesuan is loaded, a tap does nothing beyond the trace calls.
        if (this.activity.jiesuan != null) {
            final HashMap<String, String> param = new HashMap<String, String>();
            param.put("index", "1");
            DataPointUpdata.getHandle().sendDJPointClick("account_histogram", param);
            final Money money = new Money();
            money.flag = 2;
            money.percent = this.activity.jiesuan.gtbal;
            money.money = this.activity.jiesuan.gtmny;
            // Position 0 of the {js_iv_g, js_iv_l} array is chosen here and position 1 in the loss
            // handler, so both must keep this order.
            ViewChange.changeImageViewBg(this.activity, new ImageView[] { this.activity.js_iv_g, this.activity.js_iv_l }, 0, 1);
            ViewChange.get(money, this.activity.js_p, this.activity.js_m);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
