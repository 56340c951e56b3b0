package com.jd.mrd.jingming.merchantmesseage;

import android.text.Editable;
import android.text.TextWatcher;

import cn.salesuite.saf.utils.ToastUtils;

class CreateMessageActivity$5 implements TextWatcher {
    final /* synthetic */ CreateMessageActivity this$0;

    CreateMessageActivity$5(CreateMessageActivity createMessageActivity) {
        this.this$0 = createMessageActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Up to 200 characters, content and the remaining count update; for example, 150 typed
        // shows 50. Longer text only toasts, so content keeps its last value within the limit.
        if (s.length() <= 200) {
            this.this$0.content = s.toString();
            this.this$0.txt_limit_num.setText(String.valueOf(200 - s.length()));
            return;
        }
        ToastUtils.showShort(this.this$0.mContext, "留言不能超过200字");
    }

    public void afterTextChanged(Editable s) {
    }
}
