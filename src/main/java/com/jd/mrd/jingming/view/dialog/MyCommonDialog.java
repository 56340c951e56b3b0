/*
 * Wraps an Android Dialog behind a fluent configuration object: setters only store values, build
 * creates the Dialog once from them, and show, dismissDialog and closeDialog manage it afterwards.
 * With no custom view it shows a settings panel that reads and toggles JMApp's isTest and
 * isDebugLog flags, shows the host and update version, and opens FunctionsCheckActivity. The key
 * listener lets a back listener observe the back key and, when cancelling is off, swallows back
 * and search so the dialog stays open. Calls must go setters, then build, then show; closeDialog
 * drops the Dialog so the next build makes a new one.
 */
package com.jd.mrd.jingming.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.tools.FunctionsCheckActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyCommonDialog {
    protected static final String TAG = "MyCommonDialog";
    /**
     * Any style at or below this value selects the alert_dialog theme.
     */
    protected static final int STYLE_NONE = 0;

    private Dialog dialog;

    /**
     * Defaults to true, so the dialog is cancelable unless setCanceled(false) is called before
     * build.
     */
    private boolean isCanceled = true;

    private OnMyDismissListener mDismissListener;
    private OnBackListener mBackListener;

    /**
     * Zero, like any non-positive value, makes resize leave the window's width as it is; height
     * works the same way.
     */
    private int width = 0;

    private int height = 0;

    private int gravity = Gravity.CENTER;

    private int style = STYLE_NONE;

    /**
     * When this is still null at build time, the settings panel from createView is used instead.
     */
    private View view;

    public MyCommonDialog() {

    }

    /**
     * 设置dismiss监听器
     *
     * @param listener
     * @return
     */
    public MyCommonDialog setOnMyDismissListener(OnMyDismissListener listener) {
        this.mDismissListener = listener;
        return this;
    }

    /**
     * 设置dialog弹出后监听back事件
     *
     * @param listener
     * @return
     */
    public MyCommonDialog setOnMyBackListener(OnBackListener listener) {
        this.mBackListener = listener;
        return this;
    }

    /**
     * 设置点击屏幕是否退出对话框
     *
     * @param canceled
     * @return
     */
    public MyCommonDialog setCanceled(boolean canceled) {
        // The value is read twice: once at build for touch-outside and cancelable, and again on
        // every key event, so a change after build only alters key handling.
        this.isCanceled = canceled;
        return this;
    }

    /**
     * 设置width
     *
     * @param width
     * @return
     */
    public MyCommonDialog setWidth(int width) {
        // Takes effect only when the Dialog is built or when resize is called; setting it after
        // build alone leaves the window unchanged.
        this.width = width;
        return this;
    }

    /**
     * 设置height
     *
     * @param height
     * @return
     */
    public MyCommonDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置自定义的View
     *
     * @param view
     * @return
     */
    public MyCommonDialog setView(View view) {
        // Must be set before build, because build reuses an existing Dialog and never swaps its
        // content.
        this.view = view;
        return this;
    }

    /**
     * 设置dialog中内容在屏幕的位置,注意与是否可以点击屏幕退出时设置setCanceled(boolean) 的区别
     *
     * @param gravity
     * @return
     */
    public MyCommonDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 设置dialog的类型
     *
     * @param style
     * @return
     */
    public MyCommonDialog setStyle(int style) {
        // Non-positive values fall back to the alert_dialog theme in onCreateDialog.
        this.style = style;
        return this;
    }


    public interface OnMyDismissListener {
        void onDismiss(DialogInterface dialogInterface);
    }

    public interface OnBackListener {
        void onBack(DialogInterface dialogInterface);
    }

    @SuppressWarnings("ResourceType")
    private View createView(final Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting,
                null);
        final TextView tv_isTest= (TextView) view.findViewById(R.id.tv_isTest);
        CheckBox cb_isTest= (CheckBox) view.findViewById(R.id.cb_isTest);
        final TextView tv_isDebugLog= (TextView) view.findViewById(R.id.tv_isDebugLog);
        CheckBox cb_isDebugLog= (CheckBox) view.findViewById(R.id.cb_isDebugLog);
        final TextView tv_url= (TextView) view.findViewById(R.id.tv_url);
        RelativeLayout rl_function_check= (RelativeLayout) view.findViewById(R.id.rl_function_check);
        TextView tv_updateversion= (TextView) view.findViewById(R.id.tv_updateversion);
        Button close= (Button) view.findViewById(R.id.btn_close);

        // Labels and checkboxes are filled from JMApp once, when the panel is created, so they
        // show the values at that moment.
        tv_isTest.setText("isTest: "+ JMApp.getInstance().isTest);
        cb_isTest.setChecked(JMApp.getInstance().isTest);
        tv_isDebugLog.setText("isDebugLog: "+ JMApp.getInstance().isDebugLog);
        cb_isDebugLog.setChecked(JMApp.getInstance().isDebugLog);
        tv_url.setText("host: "+ JMApp.getInstance().urlhost);
        tv_updateversion.setText("小版本号："+JMApp.getInstance().updateversion);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismissDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        cb_isTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the flag to the app singleton, calls resetOptions and then re-reads
                // urlhost, so the host label shows whatever value that call leaves.
                JMApp.getInstance().isTest=isChecked;
                tv_isTest.setText("isTest: "+ JMApp.getInstance().isTest);
                JMApp.getInstance().resetOptions();
                tv_url.setText("host: "+ JMApp.getInstance().urlhost);
            }
        });
        cb_isDebugLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JMApp.getInstance().isDebugLog=isChecked;
                tv_isDebugLog.setText("isDebugLog: "+ JMApp.getInstance().isDebugLog);
                JMApp.getInstance().resetOptions();
            }
        });
        rl_function_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent=new Intent();
                // Starts the activity from the context passed to build, without closing this
                // dialog.
                intent.setClass(mContext, FunctionsCheckActivity.class);
                mContext.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }

    public void onCreateDialog(final Context mContext) {
        // The default style of 0, like any non-positive value, uses R.style.alert_dialog; a
        // positive value is used directly as the theme id.
        if (style <= STYLE_NONE)
            dialog = new Dialog(mContext, R.style.alert_dialog);

        else
            dialog = new Dialog(mContext, style);

        if (view != null)
            dialog.setContentView(view);
        else
            dialog.setContentView(createView(mContext));


        // Gravity reaches the window only here; a later setGravity call changes only the stored
        // field.
        dialog.getWindow().setGravity(gravity);

        this.resize(width, height);

        // The wrapper reads mDismissListener when the dismissal happens, so a listener set after
        // build is still called; the key listener reads mBackListener the same way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null)
                    mDismissListener.onDismiss(dialog);
            }
        });

        /** Called when a key is dispatched to the Dialog. */
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent keyEvent) {
                boolean isConsumed = false;

                // OnKeyListener receives both key-down and key-up events, so the back listener
                // runs on key-up only. Returning true keeps the dialog open, and returning false
                // lets the default cancel run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (mBackListener != null && keyEvent.getAction() == KeyEvent.ACTION_UP)
                        mBackListener.onBack(dialogInterface);
                    // With isCanceled true nothing is consumed, so back cancels the dialog after
                    // the listener runs; with false, back is swallowed and only code can close the
                    // dialog.
                    isConsumed = !isCanceled;
                }

                else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // Search is swallowed under the same rule, and no listener is notified.
                    isConsumed = !isCanceled;
                }

                return isConsumed;
            }
        });

        // These two flags are fixed at build time; later setCanceled calls do not reach them.
        dialog.setCanceledOnTouchOutside(isCanceled);
        dialog.setCancelable(isCanceled);
    }

    public MyCommonDialog resize(int width, int height) {

        // Without a built Dialog this does nothing but return this.
        if (dialog != null) {
            // Starts from the window's current attributes, so only positive sizes are changed; for
            // example, resize(600, 0) sets the width to 600 and keeps the height.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            if (width > 0)
                lp.width = width;
            if (height > 0)
                lp.height = height;
            dialog.getWindow().setAttributes(lp);
        }

        return this;
    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing());
    }

    /**
     * Creates the Dialog only once; a later build with another context or other settings returns
     * the existing Dialog unchanged until closeDialog clears it.
     */
    public MyCommonDialog build(Context context) {

        if (dialog == null)
            onCreateDialog(context);

        return this;
    }

    public void show() {
        // Throws until build has run, and again after closeDialog.
        if (dialog == null)
            throw new IllegalStateException("dialog is null,please init");

        // Dismissing first means a dialog that is already showing is dismissed and shown again,
        // which fires the dismiss listener.
        this.dismissDialog();
        dialog.show();
    }

    /**
     * Hides the Dialog but keeps it, so show can display it again without rebuilding.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Clearing the reference makes isShowing return false and requires a fresh build before
        // the next show.
        dialog = null;
    }

}
