package com.jd.mrd.jingming.market.activity;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChoiceGoodsListActivity$3 implements View.OnClickListener {
    final ChoiceGoodsListActivity activity;

    ChoiceGoodsListActivity$3(ChoiceGoodsListActivity choiceGoodsListActivity) {
        this.activity = choiceGoodsListActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Confirm only when the adapter reports a selection; with nothing selected, a toast asks
        // the user to pick goods and no dialog is built.
        if (this.activity.adapter.isSelect()) {
            CommonDialog cd = new CommonDialog(this.activity.mContext, "确定要取消这些商品吗?", "确定", "取消", new ChoiceGoodsListActivity$3$1(this));
            // Same finishing check as the clear-all prompt.
            if (!this.activity.mContext.isFinishing()) {
                cd.showDialog();
            }
        } else {
            ToastUtils.showLong(this.activity.instance, "请选择你要取消的商品");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
