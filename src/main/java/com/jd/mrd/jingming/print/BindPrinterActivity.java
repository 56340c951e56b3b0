package com.jd.mrd.jingming.print;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/** Binds a cloud printer by typing its 16-character SN; returns RESULT_OK to the scan screen once bound. */
public class BindPrinterActivity extends BaseActivity {

    EditText edit_sn;
    TextView txt_bind;
    String sn;
    int printerNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_printer);
        printerNum = getIntent().getIntExtra("printerNum", 0);
        ((TextView) findViewById(R.id.title_txt)).setText("绑定打印机");
        edit_sn = (EditText) findViewById(R.id.edit_sn);
        txt_bind = (TextView) findViewById(R.id.txt_bind);
        txt_bind.setBackgroundColor(Color.parseColor("#cccccc"));
        findViewById(R.id.imgback).setOnClickListener(new BindPrinterActivity$1(this));
        txt_bind.setOnClickListener(new BindPrinterActivity$2(this));
        txt_bind.setClickable(false);
        edit_sn.addTextChangedListener(new BindPrinterActivity$3(this));
        findViewById(R.id.img_help).setOnClickListener(new BindPrinterActivity$4(this));
    }

    void bindPrinterRequest(String sn) {
        PrintRequests.bind(mContext, sn, new BindListener());
    }

    void requestUrl() {
        PrintRequests.openPrintHelp(mContext);
    }

    class BindListener implements PrintRequests.Result<Boolean> {
        @Override
        public void onDone(Boolean ok) {
            if (ok) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
