/*
 * Shows an editable text field with a title and pre-filled content, and reports the user's choice
 * through a CommonDialog.DialogCallback. The type chosen at construction selects the layout in
 * onCreate and also sets the field's minimum line count in findView. Confirm passes the edited
 * text to onClickOK and cancel calls onClickCancel, and both then close the dialog.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ModifyDialog extends Dialog {

    private Context context;
    private String titlename;
    private String content;

    private TextView alert_title;
    private EditText cancle_other_mark;
    private String reason;
    private Button btnCancel ;
    private Button btnConfirm;
    private CommonDialog.DialogCallback dialogCallback;
    /**
     * Defaults to 1, so the single-argument constructor gets the dialog_modify_tel layout and a
     * one-line minimum.
     */
    private int type=1;

    /**
     * Sets only the context; the callback, title and content are assigned only by the
     * five-argument constructor.
     */
    public ModifyDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        this.context=context;
    }

    public ModifyDialog(Context context,CommonDialog.DialogCallback dialogCallback,String titleName,String content,int type) {
        super(context, R.style.Translucent_NoTitle);
        this.titlename=titleName;
        this.content=content;
        this.context=context;
        this.dialogCallback=dialogCallback;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exactly 1 picks dialog_modify_tel, and any other type, for example 2, picks
        // dialog_modify_order, so both layouts must carry every id that findView looks up.
        if(type==1)
            setContentView(R.layout.dialog_modify_tel);
        else
            setContentView(R.layout.dialog_modify_order);
        findView();
    }

    /**
     * 查找控件
     */
    private void findView(){
        alert_title=(TextView)findViewById(R.id.alert_title);
        btnCancel=(Button)findViewById(R.id.btn_cancel);
        btnConfirm=(Button)findViewById(R.id.btn_confirm);
        cancle_other_mark=(EditText)findViewById(R.id.cancle_other_mark);
        // Visibility is forced in code, so the field shows whichever layout was inflated.
        cancle_other_mark.setVisibility(View.VISIBLE);
        alert_title.setText(titlename);
        cancle_other_mark.setText(content);
        // type doubles as the minimum line count: type 1 gives at least one line, type 2 at least
        // two, and type 3 at least three.
        cancle_other_mark.setMinLines(type);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The text is read at click time, so the callback receives the edited value, not
                // the original content; reason keeps the last confirmed text.
                reason= cancle_other_mark.getText().toString();
                dialogCallback.onClickOK(reason);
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

    /**
     * Centres the window using a fresh LayoutParams with only gravity set, so other attributes
     * take that object's defaults, and it allows a touch outside to cancel before showing.
     */
    public void showDialog(){
        Window window = this.getWindow();
        WindowManager.LayoutParams attributesParams = new WindowManager.LayoutParams();
        attributesParams.gravity = Gravity.CENTER;
        window.setAttributes(attributesParams);
        this.setCanceledOnTouchOutside(true);
        super.show();
    }

}
