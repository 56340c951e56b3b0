// Stand-in for the SAF library (cn.salesuite.saf), written for this project: untitled dialog base and a simple message dialog.
package cn.salesuite.saf.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog without the window's title bar; subclasses set their own content view. The dialog made
 * by {@link #create} shows a title, a message and the button given to
 * {@link #setPositiveButton}, which calls its listener and then closes the dialog.
 */
public class LightDialog extends Dialog {

    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private boolean messageDialog;

    public LightDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public LightDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static LightDialog create(Context context, CharSequence title, CharSequence message) {
        LightDialog dialog = new LightDialog(context);
        dialog.title = title;
        dialog.message = message;
        dialog.messageDialog = true;
        return dialog;
    }

    public LightDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (messageDialog) {
            setContentView(buildMessageView());
        }
    }

    private LinearLayout buildMessageView() {
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(16);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);
        if (positiveText != null) {
            Button button = new Button(context);
            button.setText(positiveText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(LightDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            root.addView(button, lp);
        }
        return root;
    }
}
