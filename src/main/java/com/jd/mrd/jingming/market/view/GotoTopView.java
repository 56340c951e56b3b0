/*
 * Floats a go-to-top image button in a transparent PopupWindow at the bottom right over an anchor
 * view, and shows or hides it on each scroll event of a given ViewTreeObserver. The base show()
 * always returns false, so the button appears only when a subclass overrides show(), and click()
 * is an empty hook for the tap. The scroll listener stays registered until close() is called.
 */
package com.jd.mrd.jingming.market.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jd.mrd.jingming.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class GotoTopView {

    private PopupWindow mPopupWindow;

    private ImageView mImageView;

    private ViewTreeObserver mViewTreeObserver;

    private ViewTreeObserver.OnScrollChangedListener listener;

    /**
     * If any argument is null, nothing is set up: the popup stays null, no listener is added, and
     * dismiss and close do nothing.
     */
    public GotoTopView(Context context, ViewTreeObserver viewTreeObserver, final View view, final int delaX, final int delaY) {

        if (context != null && viewTreeObserver != null && view != null) {

            initPopupWindow(context);
            this.mViewTreeObserver = viewTreeObserver;
            listener = new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {

                    if (show()) {
                        // delaX and delaY are offsets from the bottom-right gravity corner. The
                        // isShowing check keeps repeated scroll events from showing the popup
                        // again while it is already up.
                        if (!mPopupWindow.isShowing()) mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, delaX, delaY);

                    } else {
                        dismiss();
                    }
                }
            };
            mViewTreeObserver.addOnScrollChangedListener(listener);
        }
    }

    private void initPopupWindow(Context context) {

        LinearLayout whole_ly = new LinearLayout(context);
        whole_ly.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ly_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        whole_ly.setLayoutParams(ly_lp);

        mImageView = new ImageView(context);

        mImageView.setImageResource(R.drawable.gototop);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The popup hides before the click hook runs. It comes back on the next scroll
                // event if show() still returns true.
                dismiss();
                click();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // One dimension sizes both the image and the popup, so the popup is exactly one square
        // icon.
        int size = context.getResources().getDimensionPixelSize(R.dimen.size);

        LinearLayout.LayoutParams iv_lp = new LinearLayout.LayoutParams(size, size);

        whole_ly.addView(mImageView, iv_lp);
        mPopupWindow = new PopupWindow(whole_ly, size, size);
        // The transparent background gives the popup no visible frame around the icon.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);

    }

    public boolean show() {
        return false;
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    public void close() {
        dismiss();
        if (mViewTreeObserver != null && listener != null) {
            mViewTreeObserver.removeOnScrollChangedListener(listener);
        }

        // Clearing both fields means a second close only dismisses.
        mViewTreeObserver = null;
        listener = null;
    }

    public void click() {

    }


}
