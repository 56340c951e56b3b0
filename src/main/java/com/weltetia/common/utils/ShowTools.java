/*
 * Shows short toasts either at the default position or 100 pixels up from the bottom centre. The
 * Activity-taking forms post the bottom toast through runOnUiThread, so the Toast itself is always
 * made on the UI thread.
 */
package com.weltetia.common.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.jd.mrd.jingming.app.JMApp;

/**
 * Short toasts on the application context; the "InThread" forms may be called off the UI thread.
 */
public class ShowTools {

    public void toast(String msg) {
        Toast.makeText(JMApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toastBottom(String msg) {
        Toast toast = Toast.makeText(JMApp.getInstance(), msg, Toast.LENGTH_SHORT);
        // Because of Gravity.BOTTOM the y offset of 100 is measured up from the bottom edge; x
        // stays 0 so the toast keeps horizontally centred.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }

    /**
     * Delegates to toastBottom, so it gives the same bottom toast.
     */
    public void toastBottomBytype(String msg) {
        toastBottom(msg);
    }

    public void toastInThreadBottom(Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toastBottom(msg);
            }
        });
    }

    public void toastInThreadBottomBytype(Activity activity, String msg) {
        toastInThreadBottom(activity, msg);
    }
}
