package com.weltetia.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.mrd.jingming.R;

/**
 * A dialog with a title, a text, a confirm and an optional cancel button, and a progress area
 * (numberbar) that the update download shows. The views exist from construction on, so callers
 * can look them up before show(). The alert type does not change the views.
 */
public class SweetAlertDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.sweet_alert_dialog);
        setCancelable(false);
        title = (TextView) findViewById(R.id.sweet_title);
        content = (TextView) findViewById(R.id.sweet_content);
        confirm = (Button) findViewById(R.id.sweet_confirm);
        cancel = (Button) findViewById(R.id.sweet_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        cancel.setVisibility(View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    /** An empty text hides the confirm button. */
    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        confirm.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /** null hides the cancel button. */
    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        cancel.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Every alert type shows the same views here, so a change of type changes nothing. */
    public void changeAlertType(int alertType) {
    }
}
