/*
 * Acts as the hub for print settings: each row opens a setup screen, offers a call to the store's
 * BD, or opens the supply application screen. The BD name and phone come from the launching intent
 * and are checked before a call dialog is offered. The Bluetooth row's visibility and connection
 * label are recomputed on every resume, so they reflect changes made in the Bluetooth or cloud
 * printer screens opened from here. Leaving by either back path returns result code 10111.
 */
package com.jd.mrd.jingming.print;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.material.activity.MaterialActivity;
import com.jd.mrd.jingming.myinfo.utils.PhoneUtils;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.print.BluetoothUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialogNoTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telpo.tps550.api.system.TPSystem;
import com.weltetia.common.utils.ShowTools;

/**
 * The print settings page: the Bluetooth printer (with its connection state), the cloud printers,
 * the code type on receipts, calling the store's BD and applying for print supplies.
 */
public class PrinterSettingActivity extends BaseActivity {

    /**
     * BD name and phone from the intent extras. Either may be null, which the call listener treats
     * the same as an empty string.
     */
    String bdnam;
    String bdtel;
    TextView txt_blue_state;
    View ll_bluetooth_print;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_setting);
        bdnam = getIntent().getStringExtra("bdnam");
        bdtel = getIntent().getStringExtra("bdtel");
        ((TextView) findViewById(R.id.title_txt)).setText("打印设置");
        txt_blue_state = (TextView) findViewById(R.id.txt_blue_state);
        ll_bluetooth_print = findViewById(R.id.ll_bluetooth_print);
        findViewById(R.id.ll_call_bd).setOnClickListener(new CallBdClickListener(this));
        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.ll_apply_material).setOnClickListener(new ApplyMaterialClickListener(this));
        // The Bluetooth and cloud printer screens open for result 1002, and advanced settings
        // opens without one; the refresh after returning comes from onResume.
        ll_bluetooth_print.setOnClickListener(new OpenListener(BuletoothSetupActivity.class, true));
        findViewById(R.id.ll_auto_print).setOnClickListener(new OpenListener(AutoPrintSetupActivity.class, true));
        findViewById(R.id.ll_advance_setting).setOnClickListener(new OpenListener(AdvanceSettingActivity.class, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on each return, so a printer connected, or a mode switched,
        // in a child screen shows up here.
        showBluetoothState();
    }

    /** The Bluetooth row shows 已连接 or 未连接; it is hidden on Telpo or when the cloud prints (atyp 1). */
    void showBluetoothState() {
        if (TPSystem.valid() || CommonBase.getIsAutoPrint() == 1) {
            ll_bluetooth_print.setVisibility(View.GONE);
            return;
        }
        ll_bluetooth_print.setVisibility(View.VISIBLE);
        // The instance is obtained with this context before the static connection check is made.
        BluetoothUtils.getInstance(mContext);
        // The state arrives through BluetoothStateListener; the label keeps its previous text
        // until then.
        BluetoothUtils.isConPrintcheck(new BluetoothStateListener());
    }

    @Override
    public void onBackPressed() {
        setResult(10111);
        finish();
    }

    /** Opens the screen, for result 1002 when forResult is set. */
    class OpenListener implements View.OnClickListener {
        final Class<?> screen;
        final boolean forResult;

        OpenListener(Class<?> screen, boolean forResult) {
            this.screen = screen;
            this.forResult = forResult;
        }

        @Override
        public void onClick(View v) {
            // Both for-result screens share request code 1002.
            if (forResult) {
                startActivityForResult(new Intent(mContext, screen), 1002);
            } else {
                startActivity(new Intent(mContext, screen));
            }
        }
    }

    class BluetoothStateListener implements BluetoothUtils.ConnectListener {
        @Override
        public void onCallBack(final int state) {
            // The callback may arrive off the main thread, so the label update is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only state 2 counts as connected; any other value shows not connected.
                    txt_blue_state.setText(state == 2 ? "已连接" : "未连接");
                }
            });
        }
    }

    @NBSInstrumented
    static class CallBdClickListener
      implements View.OnClickListener
    {
      final PrinterSettingActivity activity;

      CallBdClickListener(PrinterSettingActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Null and empty are both rejected for either field. For example, a name with an empty
        // phone only shows the no-contact toast; otherwise the dialog text is name:phone.
        if ((this.activity.bdnam == null) || (this.activity.bdtel == null) || (this.activity.bdnam.equals("")) || (this.activity.bdtel.equals("")))
          ToastUtils.showShort(this.activity.mContext, "暂无BD联系方式");
        else
          new CommonDialogNoTitle(this.activity.mContext, this.activity.bdnam + ":" + this.activity.bdtel, "呼叫", "取消", new CallBdDialogCallback(this)).showDialog();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    static class CallBdDialogCallback
      implements CommonDialogNoTitle.DialogCallback
    {
      final CallBdClickListener listener;

      CallBdDialogCallback(CallBdClickListener listener)
      {
        this.listener = listener;
      }

      public void onClickCancel()
      {
      }

      /**
       * The message passed in by the dialog is ignored and overwritten with the result of dialling
       * bdtel.
       */
      public void onClickOK(String message)
      {
        // A non-empty result is an error text to show to the user
        message = PhoneUtils.call(this.listener.activity.mContext, "" + this.listener.activity.bdtel);
        if (!TextUtils.isEmpty(message))
          new ShowTools().toast(message);
      }
    }

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final PrinterSettingActivity activity;

      BackClickListener(PrinterSettingActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.setResult(10111);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class ApplyMaterialClickListener
      implements View.OnClickListener
    {
      final PrinterSettingActivity activity;

      ApplyMaterialClickListener(PrinterSettingActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A plain start: the supplies screen returns nothing to this one.
        Intent intent = new Intent();
        intent.setClass(this.activity.mContext, MaterialActivity.class);
        this.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
