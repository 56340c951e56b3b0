/*
 * Shows a dialog warning that order reminders are off and, when the user confirms, turns the
 * reminder flags on, updates push registration, starts CommonService and posts a RemindEvent on
 * the supplied EventBus. A small state field decides when the dialog may appear:
 * showImportantInform shows it once and marks it running, and isBackground sets the state to
 * background when the app process is not in the foreground, so the next showImportantInform call
 * shows it again. The dialog and its views are inflated on first show and reused until close()
 * drops them.
 */
package com.jd.mrd.jingming.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.data.PushRegisterData;
import com.jd.mrd.jingming.domain.event.RemindEvent;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.view.dialog.MyCommonDialog;
import com.weltetia.common.service.CommonService;
import com.weltetia.common.test.DLog;

import java.util.List;

public class PermissionDialog {
    private TextPaint paint;
    private StaticLayout staticLayout;
    private Context mContext;
    private View view;
    private TextView tv_content, tv_title, tv_scan;
    private MyCommonDialog dialog;
    private boolean isBackground = false;
    /**
     * Values for state: starting allows a show, running means the dialog was already shown, and
     * background means the app left the foreground.
     */
    private int starting = 0, running = 1, background = 10;
    private int state = starting;
    /**
     * Dialog width is 80% of Constant.width, and the paddings are 20 and 10 density units
     * converted to pixels; at density 2, padding is 40 px and padding1 is 20 px.
     */
    private int width = (int) (Constant.width * 0.8), padding = (int) (Constant.density * 20f), padding1 = (int)(Constant.density * 10f);
    private int textSize, normal_height, textSize1;
    public EventBus eventBus;

    public PermissionDialog(Context context, EventBus eventBus) {
        mContext = context;
        normal_height = mContext.getResources().getDimensionPixelSize(R.dimen.width_60);
        textSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsize_18);
        textSize1 = mContext.getResources().getDimensionPixelSize(R.dimen.textsize_16);
        this.eventBus = eventBus;
    }


    /**
     * Shows the dialog only from starting or background. Background is first reset to starting,
     * the dialog is shown, and the state becomes running, so later calls do nothing until
     * isBackground records background again.
     */
    public void showImportantInform() {
        if (state == background) {
            state = starting;
        }
        if (state == starting) {
            showTab();
            state = running;
        }
    }

    /**
     * The result goes into the fields rather than a return value. Only the entry whose process
     * name matches this app's process is checked, and the loop stops there. Any importance other
     * than foreground sets background. With no process list or no match, the state is left
     * unchanged.
     */
    public void isBackground() {
        isBackground = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // 枚举进程
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.processName.equals(mContext.getApplicationInfo().processName)) {

                    if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isBackground = true;
                        state = background;
                    }

                    break;
                }
            }
            DLog.e("activity", "is in background: " + isBackground);
        } else {
            isBackground = false;
        }
    }

    /**
     * 订单提醒未打开提示框
     */
    private void showTab() {
        if (dialog == null) {
            initDialog();
        }
        if (paint == null) {
            paint = new TextPaint();
        }
        String title;
        title = "温馨提示";
        paint.setTextSize(textSize);
        tv_content.setText("订单提醒未打开");
        // Measures the title in the title text size, wrapped to the dialog width minus padding, to
        // get the pixel height the title needs.
        staticLayout = new StaticLayout(title, paint, width - padding, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int title_height = staticLayout.getHeight() + padding;
        int height = 0;
        // Caps the title area at a quarter of the screen height; on a 1920-pixel screen a
        // 600-pixel title area becomes 480.
        if (title_height > (Constant.height >> 2)) {
            height = (Constant.height >> 2);
        } else {
            height = title_height;
        }

        // Adds the width_60 dimension and padding1 to the title area to give the full dialog
        // height.
        dialog.resize(width, height+normal_height+padding1);
        dialog.setWidth(width);
        tv_title.setText(title);
        tv_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        // A new listener replaces the previous one on every show.
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                // Both flags are saved before registerPush because it reads the new-order flag to
                // decide whether to register.
                CommonBase.saveNewOrderRemind(true);
                CommonBase.saveNoHandleOrderRemind(true);
                registerPush(mContext);
                Intent intent = new Intent(JMApp.getInstance(), CommonService.class);
                JMApp.getInstance().startService(intent);
                eventBus.post(new RemindEvent());

            }
        });
        dialog.show();
    }

    private void initDialog() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tab1, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }
        });
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        // The cancel button only dismisses, so this instance is reused by later shows.
        dialog = new MyCommonDialog().setView(view).build(mContext);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    /**
     * Unlike dismiss, this also clears dialog, so the next showTab inflates a new one.
     */
    public void close() {
        if (dialog != null) {
            dialog.closeDialog();
        }
        dialog = null;
    }


    /**
     * 注册push
     *
     * @param context
     */
    private void registerPush(Context context) {
        // 门店ID不为空时
        if (!TextUtils.isEmpty(CommonBase.getStoreId())) {
            // 如果打开了新订单提醒
            if (CommonBase.getNewOrderRemind()) {
                // Reached only with a non-empty store ID and the new-order flag on; registers push
                // when getOrderManager is true, otherwise turns the flag off and unregisters.
                if (CommonBase.getOrderManager()) {
                    CommonBase.saveNewOrderRemind(true);
                    PushRegisterData.getInstance().PushRegister(context, true);
                    DLog.e("PushTest", "调用注册push");
                } else {
                    CommonBase.saveNewOrderRemind(false);
                    PushRegisterData.getInstance().unPushRegister();
                    DLog.e("PushTest", "调用反注册push1");
                }
            } else {
                // With the new-order flag off, push is unregistered; with an empty store ID,
                // nothing happens.
                PushRegisterData.getInstance().unPushRegister();
                DLog.e("PushTest", "调用反注册push2");
            }
        }
    }
}
