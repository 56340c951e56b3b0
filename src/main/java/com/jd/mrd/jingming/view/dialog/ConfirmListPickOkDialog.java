/*
 * Asks the user to confirm. On confirm it posts the WaitePickOKEvent supplied at construction on
 * the given event bus and then closes, while cancel only closes. Unlike the callback dialogs, it
 * shows without checking the activity, and a touch outside closes it.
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
import com.jd.mrd.jingming.domain.event.WaitePickOKEvent;

public class ConfirmListPickOkDialog extends LightDialog {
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
     * Posted unchanged on confirm; the dialog never reads or alters it.
     */
    private WaitePickOKEvent event;

    private String msg;

    public ConfirmListPickOkDialog(Context context, EventBus eventBus, WaitePickOKEvent event, String msg) {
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
        // The prompt goes into the title view once, when the dialog is first created.
        txtDialogTitle.setText(msg);
    }

    @OnClick(id = R.id.btn_confirm)
    public void btnOkOnClick() {
        // The event is posted before cancel(), so subscribers receive it even though the dialog
        // closes at once.
        eventBus.post(event);
        cancel();
    }

    @OnClick(id = R.id.btn_cancel)
    public void btnCancelOnClick() {
        // Closes without posting, so no subscriber hears about a cancelled confirmation.
        cancel();
    }

    public ConfirmListPickOkDialog showDialog() {
        Window win = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        // An outside touch closes the dialog without posting, just like the cancel button.
        setCanceledOnTouchOutside(true);
        super.show();
        return this;
    }

}
