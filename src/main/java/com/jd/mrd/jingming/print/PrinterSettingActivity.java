package com.jd.mrd.jingming.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.print.BluetoothUtils;
import com.telpo.tps550.api.system.TPSystem;

/**
 * The print settings page: the Bluetooth printer (with its connection state), the cloud printers,
 * the code type on receipts, calling the store's BD and applying for print supplies.
 */
public class PrinterSettingActivity extends BaseActivity {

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
        findViewById(R.id.ll_call_bd).setOnClickListener(new PrinterSettingActivity$1(this));
        findViewById(R.id.imgback).setOnClickListener(new PrinterSettingActivity$2(this));
        findViewById(R.id.ll_apply_material).setOnClickListener(new PrinterSettingActivity$3(this));
        ll_bluetooth_print.setOnClickListener(new OpenListener(BuletoothSetupActivity.class, true));
        findViewById(R.id.ll_auto_print).setOnClickListener(new OpenListener(AutoPrintSetupActivity.class, true));
        findViewById(R.id.ll_advance_setting).setOnClickListener(new OpenListener(AdvanceSettingActivity.class, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBluetoothState();
    }

    /** The Bluetooth row shows 已连接 or 未连接; it is hidden on Telpo or when the cloud prints (atyp 1). */
    void showBluetoothState() {
        if (TPSystem.valid() || CommonBase.getIsAutoPrint() == 1) {
            ll_bluetooth_print.setVisibility(View.GONE);
            return;
        }
        ll_bluetooth_print.setVisibility(View.VISIBLE);
        BluetoothUtils.getInstance(mContext);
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txt_blue_state.setText(state == 2 ? "已连接" : "未连接");
                }
            });
        }
    }
}
