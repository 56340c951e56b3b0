/*
 * Builds a long-duration toast, centred on screen, whose view is inflated from a custom layout
 * that shows the text passed to the constructor.
 */
package com.jd.mrd.jingming.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.mrd.jingming.R;

public class ToastView extends Toast {

    TextView textview = null;

    public ToastView(Context context, String toastText) {
        super(context);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_LONG);
        // The layout is inflated with no parent because the toast owns the view once setView runs.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_order_changeok, null);
        textview = (TextView) view.findViewById(R.id.toastText);
        textview.setText(toastText);
        setView(view);
    }

    private void showToast() {
        this.show();

    }
}
