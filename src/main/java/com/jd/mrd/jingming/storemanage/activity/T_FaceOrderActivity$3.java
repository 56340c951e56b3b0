package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.view.dialog.CommonDialogNoTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_FaceOrderActivity$3 implements View.OnClickListener {
    final T_FaceOrderActivity this$0;

    T_FaceOrderActivity$3(T_FaceOrderActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The call dialog opens only when bdnam and bdtel are both non-null and non-empty. Its
        // text is "bdnam:bdtel", e.g. "A:123".
        if (this.this$0.bdnam != null && this.this$0.bdtel != null && !this.this$0.bdnam.equals("") && !this.this$0.bdtel.equals("")) {
            (new CommonDialogNoTitle(this.this$0.mContext, this.this$0.bdnam + ":" + this.this$0.bdtel, "呼叫", "取消", new T_FaceOrderActivity$3$1(this))).showDialog();
        } else {
            // Otherwise nothing is dialed, and a short toast reports that there is no BD contact.
            ToastUtils.showShort(this.this$0.mContext, "暂无BD联系方式");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
