package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.view.dialog.CommonDialogNoTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StoreDispachInfoActivity$4 implements View.OnClickListener {
    final T_StoreDispachInfoActivity this$0;

    T_StoreDispachInfoActivity$4(T_StoreDispachInfoActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Same rule as T_FaceOrderActivity$3, with the checks in a different order: bdnam and
        // bdtel must both be non-null and non-empty before "bdnam:bdtel" is shown.
        if (this.this$0.bdnam != null && this.this$0.bdtel != null && !this.this$0.bdtel.equals("") && !this.this$0.bdnam.equals("")) {
            (new CommonDialogNoTitle(this.this$0.mContext, this.this$0.bdnam + ":" + this.this$0.bdtel, "呼叫", "取消", new T_StoreDispachInfoActivity$4$1(this))).showDialog();
        } else {
            // Otherwise nothing is dialed, and a short toast reports that there is no BD contact.
            ToastUtils.showShort(this.this$0.mContext, "暂无BD联系方式");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
