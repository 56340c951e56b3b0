package com.jd.mrd.jingming.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.view.dialog.CenterTitleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud (auto-print) printers bound to the store: add one by scanning or typing its SN, test or
 * unbind each row.
 */
public class AutoPrintSetupActivity extends BaseActivity {

    int printerNum;
    CenterTitleDialog centerTitleDialog;
    AutoPrintSetupActivity$2 autoDeviceAdapter;
    final List<String> printers = new ArrayList<String>();
    TextView txt_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_print_setup);
        ((TextView) findViewById(R.id.title_txt)).setText("自动打印");
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        autoDeviceAdapter = new AutoPrintSetupActivity$2(this, mContext, R.layout.item_auto_printer, printers);
        ((ListView) findViewById(R.id.list_printer)).setAdapter(autoDeviceAdapter);
        findViewById(R.id.imgback).setOnClickListener(new AutoPrintSetupActivity$1(this));
        findViewById(R.id.img_help).setOnClickListener(new AutoPrintSetupActivity$3(this));
        findViewById(R.id.txt_add_printer).setOnClickListener(new AutoPrintSetupActivity$4(this));
        loadPrinters();
    }

    /** The scan screen (and the detail screen) return here; the list is read again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadPrinters();
    }

    @Override
    public void onBackPressed() {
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
        PrintRequests.unbind(mContext, sn, printerNum, new UnbindListener());
    }

    void requestUrl() {
        PrintRequests.openPrintHelp(mContext);
    }

    class PrintersListener implements PrintRequests.Result<List<String>> {
        @Override
        public void onDone(List<String> list) {
            autoDeviceAdapter.replaceAll(list);
            printerNum = autoDeviceAdapter.getCount();
            txt_empty.setVisibility(printerNum == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** After an unbind (worked or not) the list is read again. */
    class UnbindListener implements PrintRequests.Result<Boolean> {
        @Override
        public void onDone(Boolean ok) {
            loadPrinters();
        }
    }
}
