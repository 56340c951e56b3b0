package com.jd.mrd.jingming.storemanage.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.storemanage.bean.FpayBean;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;

/**
 * Delivery settings: minimum order (shown and typed in whole yuan), free-shipping tier (fpay
 * popup; value "-1" means none), the delivery range (T_DispachRangeActivity) and a call to the BD.
 * Saving sends stn/edis and returns result code 1.
 */
public class T_StoreDispachInfoActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    TextView txt_store_otime;
    @InjectView
    TextView txt_store_stip;
    @InjectView
    TextView txt_store_sdsp;
    @InjectView
    View layout_store_range;
    @InjectView
    TextView txt_store_range;
    @InjectView
    EditText edit_store_dispatchfee;
    @InjectView
    View layout_store_dispatchfeedown;
    @InjectView
    TextView txt_store_dispatchfeedown;
    @InjectView
    TextView txt_call_bd;
    @InjectView
    TextView txt_save;

    String poi, dsty, sdis, mdis, stap, fp, value, bdnam, bdtel;
    boolean iftf;
    ArrayList<String> dpoilst;
    ArrayList<FpayBean> fpay;
    PopupWindow window;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_dispach_info);
        title_txt.setText("配送信息");
        Intent intent = getIntent();
        poi = intent.getStringExtra("poi");
        dsty = intent.getStringExtra("dsty");
        sdis = intent.getStringExtra("sdis");
        mdis = intent.getStringExtra("mdis");
        stap = fen2Yuan(intent.getStringExtra("stap"));
        fp = intent.getStringExtra("fp");
        iftf = intent.getBooleanExtra("iftf", false);
        bdnam = intent.getStringExtra("bdnam");
        bdtel = intent.getStringExtra("bdtel");
        dpoilst = intent.getStringArrayListExtra("dpoilst");
        fpay = intent.getParcelableArrayListExtra("fpay");
        if (fpay == null) {
            fpay = new ArrayList<>();
        }
        value = iftf && fp != null ? fp : "-1";
        txt_store_otime.setText(text(intent.getStringExtra("otime")));
        txt_store_stip.setText(text(intent.getStringExtra("stip")));
        txt_store_sdsp.setText(text(intent.getStringExtra("sdsp")));
        edit_store_dispatchfee.setText(stap);
        txt_store_dispatchfeedown.setText("");
        for (FpayBean bean : fpay) {
            if (bean.value != null && bean.value.equals(value)) {
                txt_store_dispatchfeedown.setText(text(bean.key));
            }
        }
        showRange();
        layout_store_dispatchfeedown.setOnClickListener(new T_StoreDispachInfoActivity$1(this));
        imgback.setOnClickListener(new T_StoreDispachInfoActivity$3(this));
        txt_call_bd.setOnClickListener(new T_StoreDispachInfoActivity$4(this));
        layout_store_range.setOnClickListener(new T_StoreDispachInfoActivity$5(this));
        txt_save.setOnClickListener(new T_StoreDispachInfoActivity$6(this));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Whole fen become whole yuan ("2000" gives "20"); other amounts keep their decimals. */
    static String fen2Yuan(String fen) {
        if (fen == null || fen.equals("")) {
            return "";
        }
        try {
            long f = Long.parseLong(fen);
            return f % 100 == 0 ? String.valueOf(f / 100) : String.valueOf(f / 100.0);
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    void showRange() {
        if ("1".equals(dsty)) {
            txt_store_range.setText("半径" + text(sdis) + "米");
        } else if ("2".equals(dsty)) {
            txt_store_range.setText(dpoilst == null || dpoilst.size() < 3 ? "未绘制" : "已绘制区域");
        } else {
            txt_store_range.setText("");
        }
    }

    void showPopwindow() {
        ListView listView = new ListView(this);
        listView.setBackgroundColor(0xffffffff);
        listView.setAdapter(new T_StoreDispachInfoActivity$2(this, this, R.layout.item_fpay, fpay));
        window = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setOutsideTouchable(true);
        window.showAsDropDown(layout_store_dispatchfeedown);
    }

    void requestSaveStoreDispachRange(String dsty, String sdis, ArrayList<String> dpoilst, String stap, boolean iftf, String fp) {
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(
                ServiceProtocol.saveStoreDispachRange(dsty, sdis, dpoilst, stap, iftf, fp),
                BaseHttpResponse.class, new SaveAndReturnListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1 && data != null) {
            dsty = data.getStringExtra("dsty");
            if ("1".equals(dsty)) {
                sdis = data.getStringExtra("sdis");
            } else {
                dpoilst = data.getStringArrayListExtra("dpoilst");
            }
            showRange();
        }
    }
}
