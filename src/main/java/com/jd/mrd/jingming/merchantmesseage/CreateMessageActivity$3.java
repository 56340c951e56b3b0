package com.jd.mrd.jingming.merchantmesseage;

import android.view.View;

import com.jd.mrd.jingming.R;

class CreateMessageActivity$3 implements View.OnFocusChangeListener {
    final /* synthetic */ CreateMessageActivity this$0;

    CreateMessageActivity$3(CreateMessageActivity createMessageActivity) {
        this.this$0 = createMessageActivity;
    }

    /**
     * Swaps the message box border: blue while it has focus, gray otherwise.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.this$0.edit_message.setBackgroundResource(R.drawable.corners_blue);
        } else {
            this.this$0.edit_message.setBackgroundResource(R.drawable.corners_gray);
        }
    }
}
