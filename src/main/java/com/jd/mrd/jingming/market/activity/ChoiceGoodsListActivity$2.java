package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChoiceGoodsListActivity$2 implements View.OnClickListener {
    final ChoiceGoodsListActivity activity;

    ChoiceGoodsListActivity$2(ChoiceGoodsListActivity choiceGoodsListActivity) {
        this.activity = choiceGoodsListActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        CommonDialog cd = new CommonDialog(this.activity.mContext, "确定要清空商品列表吗?", "确定", "取消", new ChoiceGoodsListActivity$2$1(this));
        // A finishing activity has no live window for the dialog to attach to, so the prompt is
        // skipped in that case.
        if (!this.activity.mContext.isFinishing()) {
            cd.showDialog();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
