package com.jd.mrd.jingming.storemanage.activity;

import android.text.TextUtils;

import com.jd.mrd.jingming.myinfo.utils.PhoneUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialogNoTitle;
import com.weltetia.common.utils.ShowTools;

class T_StoreDispachInfoActivity$4$1 implements CommonDialogNoTitle.DialogCallback {
    final T_StoreDispachInfoActivity$4 this$1;

    T_StoreDispachInfoActivity$4$1(T_StoreDispachInfoActivity$4 listener) {
        this.this$1 = listener;
    }

    @Override
    public void onClickOK(String str) {
        // bdtel was checked non-empty before this dialog opened. Any non-empty string returned by
        // call is shown as a toast.
        String errInfo = PhoneUtils.call(this.this$1.this$0.mContext, "" + this.this$1.this$0.bdtel);
        if (!TextUtils.isEmpty(errInfo)) {
            new ShowTools().toast(errInfo);
        }
    }

    @Override
    public void onClickCancel() {
    }
}
