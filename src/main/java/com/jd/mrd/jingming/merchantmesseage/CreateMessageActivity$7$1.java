package com.jd.mrd.jingming.merchantmesseage;

import com.jd.mrd.jingming.view.dialog.CommonDialog;

class CreateMessageActivity$7$1 implements CommonDialog.DialogCallback {
    final /* synthetic */ CreateMessageActivity$7 this$1;

    CreateMessageActivity$7$1(CreateMessageActivity$7 clickListener) {
        this.this$1 = clickListener;
    }

    /**
     * Confirming the dialog submits with the empty phoneNum and the fields the click handler
     * gathered.
     */
    public void onClickOK(String str) {
        this.this$1.this$0.requestCommitMessage(this.this$1.this$0.content, this.this$1.this$0.tags, this.this$1.this$0.photos, this.this$1.this$0.phoneNum);
    }

    public void onClickCancel() {
    }
}
