/*
 * Shows one cloud printer by the SN from the launching intent and offers a test print and an
 * unbind through PrintRequests. The printerNum extra picks the unbind dialog's wording, and the
 * isFirst extra decides whether leaving by back returns result code 10001. A successful unbind
 * always returns 10001 and closes the screen; a failed one keeps it open.
 */
package com.jd.mrd.jingming.print;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.view.dialog.CenterTitleDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/** One cloud printer (extras sn, printerNum, isFirst): test print or unbind. */
public class PrinterDetailActivity extends BaseActivity {

    boolean isFirst;
    String sn;
    int printerNum;
    CenterTitleDialog centerTitleDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_detail);
        // If the extra is missing this is null, and string concatenation then makes the label read
        // "SN: null".
        sn = getIntent().getStringExtra("sn");
        // Defaults to 1, so without the extra the unbind dialog uses the only-printer wording that
        // warns of the mode switch.
        printerNum = getIntent().getIntExtra("printerNum", 1);
        // Only when this is true do back presses return 10001; otherwise back finishes with no
        // result set.
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        ((TextView) findViewById(R.id.title_txt)).setText("打印机详情");
        ((TextView) findViewById(R.id.txt_print_name)).setText("SN: " + sn);
        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.txt_print_test).setOnClickListener(new PrintTestClickListener(this));
        findViewById(R.id.txt_cancle_bind).setOnClickListener(new UnbindClickListener(this));
        findViewById(R.id.img_help).setOnClickListener(new HelpClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Same rule as BackClickListener, so hardware back and the title-bar button return the
        // same result.
        if (isFirst) {
            setResult(10001);
        }
        finish();
    }

    void printTestRequest(String sn) {
        PrintRequests.printTest(mContext, sn);
    }

    void unbindPrinterRequest(String sn) {
        // printerNum comes from the intent and is never reloaded, so it is the count at the time
        // this screen opened.
        PrintRequests.unbind(mContext, sn, printerNum, new UnbindListener());
    }

    void requestUrl() {
        PrintRequests.openPrintHelp(mContext);
    }

    class UnbindListener implements PrintRequests.Result<Boolean> {
        @Override
        public void onDone(Boolean ok) {
            // Only success sets 10001 and closes; on failure the screen stays so the user can
            // retry or go back.
            if (ok) {
                setResult(10001);
                finish();
            }
        }
    }

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final PrinterDetailActivity activity;

      BackClickListener(PrinterDetailActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (this.activity.isFirst)
          this.activity.setResult(10001);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class PrintTestClickListener
      implements View.OnClickListener
    {
      final PrinterDetailActivity activity;

      PrintTestClickListener(PrinterDetailActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.printTestRequest(this.activity.sn);
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class UnbindClickListener
      implements View.OnClickListener
    {
      final PrinterDetailActivity activity;

      UnbindClickListener(PrinterDetailActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String confirmText;
        String message;
        // Above 1 gives the plain confirm; 1, the default, warns that unbinding the only auto
        // printer switches printing to non-auto mode.
        if (this.activity.printerNum > 1)
        {
          message = "您确认将打印机与当前门店解绑吗？";
          confirmText = "解绑打印机";
        }
        else
        {
          confirmText = "解绑并切换模式";
          message = "您要解绑当前唯一自动打印机，打印方式将自动切换为非自动打印模式。";
        }
        // OK in the dialog unbinds the activity's sn; cancel does nothing.
        this.activity.centerTitleDialog = new CenterTitleDialog(this.activity.mContext, message, confirmText, "取消", new UnbindDialogCallback(this));
        this.activity.centerTitleDialog.setTitle("解绑打印机");
        this.activity.centerTitleDialog.showDialog();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    static class UnbindDialogCallback
      implements CenterTitleDialog.DialogCallback
    {
      final UnbindClickListener listener;

      UnbindDialogCallback(UnbindClickListener listener)
      {
        this.listener = listener;
      }

      public void onClickCancel()
      {
      }

      public void onClickOK(String message)
      {
        // Reads sn from the activity at confirm time; sn is assigned only in onCreate, so it is
        // the SN the screen shows.
        this.listener.activity.unbindPrinterRequest(this.listener.activity.sn);
      }
    }

    @NBSInstrumented
    static class HelpClickListener
      implements View.OnClickListener
    {
      final PrinterDetailActivity activity;

      HelpClickListener(PrinterDetailActivity activity)
      {
        this.activity = activity;
      }

      /**
       * Opens the print help page through the activity's requestUrl().
       */
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.requestUrl();
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
