package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_StoreDispachInfoActivity$6 implements View.OnClickListener {
    final T_StoreDispachInfoActivity this$0;

    T_StoreDispachInfoActivity$6(T_StoreDispachInfoActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // stap is overwritten only when the field has text, so an empty field keeps the previous
        // stap.
        if (this.this$0.edit_store_dispatchfee.getText() != null && !this.this$0.edit_store_dispatchfee.getText().toString().equals("")) {
            this.this$0.stap = this.this$0.edit_store_dispatchfee.getText().toString();
        }

        // The value "-1" sends iftf false with an empty fp. Any other value sends iftf true with
        // fp equal to value. value must be non-null here.
        if (this.this$0.value.equals("-1")) {
            this.this$0.iftf = false;
            this.this$0.fp = "";
        } else {
            this.this$0.iftf = true;
            this.this$0.fp = this.this$0.value;
        }

        this.this$0.requestSaveStoreDispachRange(this.this$0.dsty, this.this$0.sdis, this.this$0.dpoilst, this.this$0.stap, this.this$0.iftf, this.this$0.fp);
        NBSEventTraceEngine.onClickEventExit();
    }
}
