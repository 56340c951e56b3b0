/*
 * Lists the SNs of the cloud printers bound to the store and lets the user add, test or unbind
 * them, with each action sent through PrintRequests. The list is read again after every unbind
 * reply and on every return from a screen started here, so the rows come from the latest load. The
 * printer count cached after each load picks the unbind dialog's wording and is sent with the
 * unbind request. The nested static listeners reach the activity through the references they hold.
 */
package com.jd.mrd.jingming.print;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.scan.ScanActivity;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.jd.mrd.jingming.view.dialog.CenterTitleDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud (auto-print) printers bound to the store: add one by scanning or typing its SN, test or
 * unbind each row.
 */
public class AutoPrintSetupActivity extends BaseActivity {

    /**
     * Row count from the most recent load, set in PrintersListener; the unbind dialog reads it to
     * choose its wording, and unbind requests carry it.
     */
    int printerNum;
    CenterTitleDialog centerTitleDialog;
    PrinterAdapter autoDeviceAdapter;
    /**
     * Final list handed to the adapter at creation; later loads change the rows through the
     * adapter's replaceAll rather than by reassigning this field.
     */
    final List<String> printers = new ArrayList<String>();
    TextView txt_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_print_setup);
        ((TextView) findViewById(R.id.title_txt)).setText("自动打印");
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        // The adapter keeps the activity so that row listeners can call printTestRequest and
        // unbindPrinterRequest on it.
        autoDeviceAdapter = new PrinterAdapter(this, mContext, R.layout.item_auto_printer, printers);
        ((ListView) findViewById(R.id.list_printer)).setAdapter(autoDeviceAdapter);
        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.img_help).setOnClickListener(new HelpClickListener(this));
        findViewById(R.id.txt_add_printer).setOnClickListener(new AddPrinterClickListener(this));
        // First load; the empty hint's visibility and printerNum are settled only when its reply
        // arrives.
        loadPrinters();
    }

    /** The scan screen (and the detail screen) return here; the list is read again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request and result code, including a cancelled scan, so a printer
        // added from a screen started here appears without extra wiring.
        loadPrinters();
    }

    @Override
    public void onBackPressed() {
        // Both hardware back and the title-bar back button return result code 10111 before
        // finishing.
        setResult(10111);
        finish();
    }

    void loadPrinters() {
        PrintRequests.loadPrinters(mContext, new PrintersListener());
    }

    void printTestRequest(String sn) {
        PrintRequests.printTest(mContext, sn);
    }

    void unbindPrinterRequest(String sn) {
        // The cached printerNum travels with the SN; when it is 1, the user has already been
        // warned that the print mode will switch.
        PrintRequests.unbind(mContext, sn, printerNum, new UnbindListener());
    }

    void requestUrl() {
        PrintRequests.openPrintHelp(mContext);
    }

    class PrintersListener implements PrintRequests.Result<List<String>> {
        @Override
        public void onDone(List<String> list) {
            autoDeviceAdapter.replaceAll(list);
            // The count is taken from the adapter after the replacement. For example, a reply of
            // two SNs gives printerNum 2, hides the empty hint and makes the unbind dialog use the
            // plain wording.
            printerNum = autoDeviceAdapter.getCount();
            txt_empty.setVisibility(printerNum == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** After an unbind (worked or not) the list is read again. */
    class UnbindListener implements PrintRequests.Result<Boolean> {
        @Override
        public void onDone(Boolean ok) {
            // The reload ignores ok, so a failed unbind still refreshes the rows and the cached
            // count.
            loadPrinters();
        }
    }

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final AutoPrintSetupActivity activity;

      BackClickListener(AutoPrintSetupActivity activity)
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

    static class PrinterAdapter extends QuickAdapter<String>
    {
      final AutoPrintSetupActivity activity;

      PrinterAdapter(AutoPrintSetupActivity activity, Context context, int layoutResId, List data)
      {
        super(context, layoutResId, data);
        this.activity = activity;
      }

      protected void convert(BaseAdapterHelper helper, String item)
      {
        // A fresh pair of listeners bound to this item's SN is set on every convert call, so a
        // reused row view acts on the SN it currently shows.
        helper.setText(R.id.txt_print_name, "SN: " + item);
        helper.setOnClickListener(R.id.txt_print_test, new PrintTestClickListener(this, item));
        helper.setOnClickListener(R.id.txt_cancle_bind, new UnbindClickListener(this, item));
      }
    }

    @NBSInstrumented
    static class PrintTestClickListener
      implements View.OnClickListener
    {
      final PrinterAdapter adapter;
      final String item;

      PrintTestClickListener(PrinterAdapter adapter, String item)
      {
        this.adapter = adapter;
        this.item = item;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.adapter.activity.printTestRequest(this.item);
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class UnbindClickListener
      implements View.OnClickListener
    {
      final PrinterAdapter adapter;
      final String item;

      UnbindClickListener(PrinterAdapter adapter, String item)
      {
        this.adapter = adapter;
        this.item = item;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String confirmText;
        String message;
        // The wording depends on the count from the last load. Above 1 gives a plain confirm; 1 or
        // less warns that unbinding the only auto printer switches printing to non-auto mode and
        // relabels the confirm button.
        if (this.adapter.activity.printerNum > 1)
        {
          message = "您确认将打印机与当前门店解绑吗？";
          confirmText = "解绑打印机";
        }
        else
        {
          confirmText = "解绑并切换模式";
          message = "您要解绑当前唯一自动打印机，打印方式将自动切换为非自动打印模式。";
        }
        // The dialog is kept on the activity. OK runs UnbindDialogCallback, which unbinds the SN
        // captured by this listener; cancel does nothing.
        this.adapter.activity.centerTitleDialog = new CenterTitleDialog(this.adapter.activity.mContext, message, confirmText, "取消", new UnbindDialogCallback(this));
        this.adapter.activity.centerTitleDialog.setTitle("解绑打印机");
        this.adapter.activity.centerTitleDialog.showDialog();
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
        this.listener.adapter.activity.unbindPrinterRequest(this.listener.item);
      }
    }

    @NBSInstrumented
    static class HelpClickListener
      implements View.OnClickListener
    {
      final AutoPrintSetupActivity activity;

      HelpClickListener(AutoPrintSetupActivity activity)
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

    @NBSInstrumented
    static class AddPrinterClickListener
      implements View.OnClickListener
    {
      final AutoPrintSetupActivity activity;

      AddPrinterClickListener(AutoPrintSetupActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        new IntentIntegrator(this.activity.mContext)
          .setCaptureActivity(ScanActivity.class)
          .addExtra("printerNum", this.activity.autoDeviceAdapter.getCount())
          .initiateScan();
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
