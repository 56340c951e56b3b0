/*
 * A cancel-order dialog with four reason choices and a free-text box. Choices one to three each
 * copy their own label into reason. Choice four sets isOther, so Confirm reads the text box
 * instead. Confirm hands the chosen reason to CommonDialog.DialogCallback.onClickOK and then
 * cancels the dialog. Cancel calls onClickCancel and closes it. The views are bound and the
 * listeners attached in findView, which runs from onCreate, so the button getters return null
 * until the dialog has been created.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jd.mrd.jingming.R;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CancelOrderDialog extends Dialog {

    /**
     * The context supplies the drawables for the selection marks and, when it is an Activity, the
     * toast for an empty other reason.
     */
    private Context context;

    private Button btnCancel;

    private Button btnConfirm;

    private RadioButton cancle_rb_1;

    private RadioButton cancle_rb_2;

    private RadioButton cancle_rb_3;

    private RadioButton cancle_rb_4;

    private EditText cancle_other_mark;

    private CommonDialog.DialogCallback dialogCallback;

    /**
     * True only while choice four is the last one picked. Confirm then builds the reason from the
     * text box.
     */
    private boolean isOther = false;

    /**
     * The reason sent on Confirm. It starts as choice one's label, so pressing Confirm straight
     * away sends that label.
     */
    private String reason;

    public CancelOrderDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;

    }

    public CancelOrderDialog(Context context, CommonDialog.DialogCallback dialogCallback) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.dialogCallback = dialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        findView();
    }

    /**
     * 初始化控件
     */
    private void findView() {
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        cancle_other_mark = (EditText) findViewById(R.id.cancle_other_mark);
        cancle_rb_1 = (RadioButton) findViewById(R.id.cancle_rb_1);
        cancle_rb_2 = (RadioButton) findViewById(R.id.cancle_rb_2);
        cancle_rb_3 = (RadioButton) findViewById(R.id.cancle_rb_3);
        cancle_rb_4 = (RadioButton) findViewById(R.id.cancle_rb_4);
        reason = cancle_rb_1.getText().toString();

        // The four click handlers share one pattern: the tapped choice gets the selected drawable
        // and the other three get the unselected one. The mark is only a left drawable, so it is
        // the one visible sign of the current choice.
        cancle_rb_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every handler pairs onClickEventEnter with onClickEventExit on each way out,
                // including early returns.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                cancle_rb_1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_selected), null, null,
                    null);
                cancle_rb_2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                reason = cancle_rb_1.getText().toString();
                // Choosing a fixed reason clears isOther, so text typed earlier in the box is
                // ignored.
                isOther = false;
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        cancle_rb_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                cancle_rb_1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_selected), null, null,
                    null);
                cancle_rb_3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                reason = cancle_rb_2.getText().toString();
                isOther = false;
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        cancle_rb_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                cancle_rb_1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_selected), null, null,
                    null);
                cancle_rb_4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                reason = cancle_rb_3.getText().toString();
                isOther = false;
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        cancle_rb_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                cancle_rb_1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_unselected), null, null,
                    null);
                cancle_rb_4.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.cate_selected), null, null,
                    null);
                // Choice four leaves reason unchanged. Confirm replaces it with the text box
                // contents.
                isOther = true;
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);

                if (isOther) {
                    reason = cancle_other_mark.getText().toString();
                    // A blank or all-space other reason shows a toast and returns before the
                    // callback, so the dialog stays open for input.
                    if (reason == null || "".equals(reason.trim())) {
                        // The toast is shown only when the context is an Activity, because
                        // toastInThreadBottom takes an Activity.
                        if (context != null && context instanceof Activity) {
                            new ShowTools().toastInThreadBottom((Activity) context, "请填写其他原因");
                        }
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // The typed text is sent with a prefix marking it as another reason, while
                    // fixed choices are sent as their bare labels.
                    reason = "其他:" + reason;
                }
                dialogCallback.onClickOK(reason);
                // The callback runs before cancel, so it sees the reason while the dialog is still
                // showing.
                cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialogCallback.onClickCancel();
                cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    public Button getBtn_cancel() {
        return btnCancel;
    }

    public Button getBtn_confirm() {
        return btnConfirm;
    }

    public void showDialog() {
        Window win = getWindow();
        // A fresh LayoutParams replaces the window's attributes, setting only centre gravity and
        // leaving other values at their LayoutParams defaults.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        // Touching outside cancels the dialog without either callback method being called.
        setCanceledOnTouchOutside(true);
        show();
    }

}
