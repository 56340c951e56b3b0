package com.jd.mrd.jingming.print;

import android.os.Bundle;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.view.dialog.CenterTitleDialog;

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
        sn = getIntent().getStringExtra("sn");
        printerNum = getIntent().getIntExtra("printerNum", 1);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        ((TextView) findViewById(R.id.title_txt)).setText("打印机详情");
        ((TextView) findViewById(R.id.txt_print_name)).setText("SN: " + sn);
        findViewById(R.id.imgback).setOnClickListener(new PrinterDetailActivity$1(this));
        findViewById(R.id.txt_print_test).setOnClickListener(new PrinterDetailActivity$2(this));
        findViewById(R.id.txt_cancle_bind).setOnClickListener(new PrinterDetailActivity$3(this));
        findViewById(R.id.img_help).setOnClickListener(new PrinterDetailActivity$4(this));
    }

    @Override
    public void onBackPressed() {
        if (isFirst) {
            setResult(10001);
        }
        finish();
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

    class UnbindListener implements PrintRequests.Result<Boolean> {
        @Override
        public void onDone(Boolean ok) {
            if (ok) {
                setResult(10001);
                finish();
            }
        }
    }
}
