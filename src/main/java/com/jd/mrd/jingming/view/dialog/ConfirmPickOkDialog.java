/*
 * Asks the user to confirm and, on confirm, posts the PicDoneEvent passed in on the supplied event
 * bus before closing. Cancel and outside touches close it without posting. showDialog centers the
 * window and shows it with no check on the activity state.
 */
package com.jd.mrd.jingming.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.view.LightDialog;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.event.BaseEvent;
import com.jd.mrd.jingming.domain.event.PicDoneEvent;

public class ConfirmPickOkDialog extends LightDialog {
    @InjectView
    private TextView txtDialogTitle;

    /** 取消 */
    @InjectView(id = R.id.btn_cancel)
    private Button btnCancel;

    /** 确定 */
    @InjectView(id = R.id.btn_confirm)
    private Button btnOk;

    /** 事件总线 */
    private EventBus eventBus;

    /**
     * Declared as BaseEvent, but only ever set from the constructor's PicDoneEvent argument.
     */
    private BaseEvent event;

    private String msg;


    public ConfirmPickOkDialog(Context context, EventBus eventBus, PicDoneEvent event, String msg) {
        super(context);
        this.eventBus = eventBus;
        this.event = event;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_confirm_pickok);
        Injector.injectInto(this);
        // The message text lives in the title view and is written only when the dialog is created.
        txtDialogTitle.setText(msg);
    }

    @OnClick(id = R.id.btn_confirm)
    public void btnOkOnClick() {
        // Posting happens before cancel(), so the event reaches subscribers even as the dialog
        // closes.
        eventBus.post(event);
        cancel();
    }

    @OnClick(id = R.id.btn_cancel)
    public void btnCancelOnClick() {
        // Closes only, and the stored event is never posted.
        cancel();
    }

    public ConfirmPickOkDialog showDialog() {
        Window win = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        // Outside touches dismiss this dialog, so closing without confirming never posts the
        // event.
        setCanceledOnTouchOutside(true);
        super.show();
        return this;
    }

}
