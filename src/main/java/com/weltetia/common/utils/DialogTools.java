package com.weltetia.common.utils;

import android.app.Activity;
import android.content.Context;

import com.jd.mrd.jingming.view.dialog.JMLoadingDialog;

/**
 * Shows one loading dialog at a time and closes it again.
 */
public class DialogTools {
    private static DialogTools instance;
    private JMLoadingDialog dialog;

    public static synchronized DialogTools getInstance() {
        if (instance == null) {
            instance = new DialogTools();
        }
        return instance;
    }

    public void showLoadingDialog(Context context, String msg, boolean cancelable) {
        cancleDialog(context);
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new JMLoadingDialog(context, msg, cancelable);
        dialog.show();
    }

    /** Closes the open dialog; context is the screen it belongs to. */
    public void cancleDialog(Context context) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
