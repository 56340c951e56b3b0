package com.jd.mrd.jingming.merchantmesseage;

import android.view.MotionEvent;
import android.view.View;

import com.jd.mrd.jingming.R;

class CreateMessageActivity$4 implements View.OnTouchListener {
    final /* synthetic */ CreateMessageActivity this$0;

    CreateMessageActivity$4(CreateMessageActivity createMessageActivity) {
        this.this$0 = createMessageActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_message:
                // Stops the parent from intercepting so the message box can scroll its own text.
                // This is released on action 1 (up), read after masking with 255.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & 255) {
                    case 1:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            // Falls through, so it always returns false and the view's normal touch handling still
            // runs.
            default:
                return false;
        }
    }
}
