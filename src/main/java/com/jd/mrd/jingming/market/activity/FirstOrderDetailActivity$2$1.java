package com.jd.mrd.jingming.market.activity;

import com.jd.mrd.jingming.view.dialog.CommonDialog;

class FirstOrderDetailActivity$2$1 implements CommonDialog.DialogCallback {
    final FirstOrderDetailActivity$2 this$1;

    FirstOrderDetailActivity$2$1(FirstOrderDetailActivity$2 firstOrderDetailActivity$2) {
        this.this$1 = firstOrderDetailActivity$2;
    }

    @Override
    public void onClickOK(String tag) {
        // Cancellation runs only after the user confirms, using the mkid held by the activity.
        this.this$1.activity.cancleFirstOrder(this.this$1.activity.mkid);
    }

    @Override
    public void onClickCancel() {
    }
}
