/*
 * Handles a tap on one after-sale histogram bar, chosen by the index fixed at construction. It
 * shows that entry's date under the selected bar only, highlights the bar, and passes the entry's
 * lsmny and asrate to ViewChange.lost in a Money with flag 5. It also logs the click with a
 * one-based index.
 */
package com.jd.mrd.jingming.activity;

import android.view.View;

import com.jd.mrd.jingming.data.MDetail;
import com.jd.mrd.jingming.data.Money;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.ViewChange;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

@NBSInstrumented
class MDetailActivityAfterSaleBarClickListener implements View.OnClickListener {
    final int position;
    final MDetailActivity activity;

    MDetailActivityAfterSaleBarClickListener(final MDetailActivity activity, final int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    public void onClick(final View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Nothing but the trace calls runs before shouhou has loaded or when position is past the
        // list, e.g. position 4 with three bcdetail entries.
        if (this.activity.shouhou != null && this.activity.shouhou.bcdetail != null && this.activity.shouhou.bcdetail.size() > 0 && this.position < this.activity.shouhou.bcdetail.size()) {
            final Money money = new Money();
            money.flag = 5;
            final MDetail.Bcdetail bcdetail = this.activity.shouhou.bcdetail.get(this.position);
            money.money = bcdetail.lsmny;
            money.percent = bcdetail.asrate;
            // only the selected bar shows its date label
            for (int i = 0; i < this.activity.sh_tv.length; ++i) {
                if (i == this.position) {
                    // sh_tv[position] is touched only when i equals position, so the index stays
                    // inside sh_tv even if it is shorter than bcdetail.
                    this.activity.sh_tv[this.position].setText(bcdetail.date);
                }
                else {
                    this.activity.sh_tv[i].setText("");
                }
            }
            final HashMap<String, String> param = new HashMap<String, String>();
            // One-based index for the log: position 0 is sent as "1".
            param.put("index", this.position + 1 + "");
            DataPointUpdata.getHandle().sendDJPointClick("aft_sale_histogram", param);
            // Highlighting happens before the value views are written, both from the same
            // position.
            ViewChange.changeImageViewBg(this.activity, this.activity.sh_iv, this.position, 3);
            ViewChange.lost(money, this.activity.sh_p, this.activity.sh_m);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
