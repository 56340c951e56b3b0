package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.storemanage.bean.FpayBean;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StoreDispachInfoActivity$2$1 implements View.OnClickListener {
    final T_StoreDispachInfoActivity$2 this$1;
    final BaseAdapterHelper val$helper;
    final FpayBean val$item;

    T_StoreDispachInfoActivity$2$1(T_StoreDispachInfoActivity$2 adapter, BaseAdapterHelper helper, FpayBean item) {
        this.this$1 = adapter;
        this.val$helper = helper;
        this.val$item = item;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only this row is ticked here. Other rows keep their tick until convert runs again and
        // compares them against the new fp.
        this.val$helper.setVisible(R.id.img_choose, true);
        this.this$1.this$0.txt_store_dispatchfeedown.setText("" + this.val$item.key);
        // value and fp both take the item's value, so the next convert marks this row as chosen.
        // The window is dismissed last.
        this.this$1.this$0.value = this.val$item.value;
        this.this$1.this$0.fp = this.this$1.this$0.value;
        this.this$1.this$0.window.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
