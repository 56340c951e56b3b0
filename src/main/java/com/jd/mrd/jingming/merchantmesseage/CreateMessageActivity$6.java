package com.jd.mrd.jingming.merchantmesseage;

import android.text.Editable;
import android.text.TextWatcher;

import cn.salesuite.saf.utils.ToastUtils;

class CreateMessageActivity$6 implements TextWatcher {
    final /* synthetic */ CreateMessageActivity this$0;

    CreateMessageActivity$6(CreateMessageActivity createMessageActivity) {
        this.this$0 = createMessageActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // phoneNum records only text of 11 characters or fewer. Longer input toasts and leaves
        // phoneNum at its last accepted value.
        if (s.length() <= 11) {
            this.this$0.phoneNum = s.toString();
        } else {
            ToastUtils.showShort(this.this$0.mContext, "手机号码不能超过11个数字");
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
