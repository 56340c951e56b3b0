package com.jd.mrd.jingming.creategoods.activity;

import android.text.TextUtils;
import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.weltetia.common.service.ServiceProtocol;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchCreateGoodsActivity$5 implements View.OnClickListener {
    final SearchCreateGoodsActivity this$0;

    SearchCreateGoodsActivity$5(SearchCreateGoodsActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Blank or whitespace-only input shows a toast and returns early, with the trace exit
        // called first.
        if (TextUtils.isEmpty(this.this$0.et.getText().toString().trim())) {
            ToastUtils.showLong(this.this$0.activity, "请输入你要搜索的商品名称");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // 8 is View.GONE; tip and no_result are hidden before the new search so earlier results'
        // state is not shown while it loads.
        this.this$0.tip.setVisibility(8);
        this.this$0.no_result.setVisibility(8);
        this.this$0.mListViewManager.setReqesut(ServiceProtocol.searchGoods(this.this$0.et.getText().toString().trim(), "", 0L));

        this.this$0.mListViewManager.restart();
        NBSEventTraceEngine.onClickEventExit();
    }
}
