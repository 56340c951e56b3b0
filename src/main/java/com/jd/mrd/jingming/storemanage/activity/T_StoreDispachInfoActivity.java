/*
 * Edits a store's delivery settings and saves them to the server. onCreate copies the extras into
 * fields, turning the minimum order amount from fen into yuan for display and deriving value, the
 * selected free-shipping tier, from iftf and fp. The range row opens T_DispachRangeActivity with
 * request 1001, and onActivityResult writes its choice back before showRange refreshes the label.
 * The tier popup's item clicks set value and fp directly. Save folds the typed amount and the
 * chosen tier into stap, iftf and fp and sends everything through requestSaveStoreDispachRange,
 * whose SaveAndReturnListener closes the screen on success.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.myinfo.utils.PhoneUtils;
import com.jd.mrd.jingming.storemanage.bean.FpayBean;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.jd.mrd.jingming.view.dialog.CommonDialogNoTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * value is the tier that the save button acts on, with "-1" meaning none; fp is set to match
     * it once a tier is picked. From onCreate on, stap holds the amount in yuan.
     */
    String poi, dsty, sdis, mdis, stap, fp, value, bdnam, bdtel;
    boolean iftf;
    ArrayList<String> dpoilst;
    /**
     * These are the options the popup offers. The field is never null after onCreate, so an absent
     * extra just gives an empty popup.
     */
    ArrayList<FpayBean> fpay;
    /**
     * Set by showPopwindow each time the popup opens and read by the item listener to dismiss it.
     */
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
        // Free shipping counts as chosen only when iftf is true and fp is present; iftf false with
        // fp "30", for example, still starts value at "-1".
        value = iftf && fp != null ? fp : "-1";
        txt_store_otime.setText(text(intent.getStringExtra("otime")));
        txt_store_stip.setText(text(intent.getStringExtra("stip")));
        txt_store_sdsp.setText(text(intent.getStringExtra("sdsp")));
        edit_store_dispatchfee.setText(stap);
        txt_store_dispatchfeedown.setText("");
        // The label gets the key of the option whose value equals value; if several match, the
        // last one wins, and no match leaves it blank.
        for (FpayBean bean : fpay) {
            if (bean.value != null && bean.value.equals(value)) {
                txt_store_dispatchfeedown.setText(text(bean.key));
            }
        }
        showRange();
        layout_store_dispatchfeedown.setOnClickListener(new DispatchFeeDownClickListener(this));
        imgback.setOnClickListener(new BackClickListener(this));
        txt_call_bd.setOnClickListener(new CallBdClickListener(this));
        layout_store_range.setOnClickListener(new RangeClickListener(this));
        txt_save.setOnClickListener(new SaveClickListener(this));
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
            // Integer division gives whole yuan only when there is no remainder. "1999" goes
            // through a double division and gives 19.99, and "-150" gives -1.5. Text that is not a
            // whole number, such as "19.5", fails parseLong and comes back unchanged.
            return f % 100 == 0 ? String.valueOf(f / 100) : String.valueOf(f / 100.0);
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    /**
     * A radius with sdis "3000" reads 半径3000米. A polygon reads as drawn only with three or more
     * corners. Any other dsty, null included, clears the label, which is why the literal comes
     * first in each equals.
     */
    void showRange() {
        if ("1".equals(dsty)) {
            txt_store_range.setText("半径" + text(sdis) + "米");
        } else if ("2".equals(dsty)) {
            txt_store_range.setText(dpoilst == null || dpoilst.size() < 3 ? "未绘制" : "已绘制区域");
        } else {
            txt_store_range.setText("");
        }
    }

    /**
     * A new ListView, adapter and PopupWindow are built on each open, so the checkmarks reflect fp
     * at that moment. Being focusable and outside-touchable with a background set, the popup also
     * closes on a tap outside it.
     */
    void showPopwindow() {
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new FpayAdapter(this, this, R.layout.item_fpay, fpay));
        window = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.showAsDropDown(layout_store_dispatchfeedown);
    }

    /**
     * The request runs asynchronously. On success the shared SaveAndReturnListener toasts, sets
     * result code 1 and finishes; on failure it neither sets a result nor finishes, so the edits
     * stay on screen.
     */
    void requestSaveStoreDispachRange(String dsty, String sdis, ArrayList<String> dpoilst, String stap, boolean iftf, String fp) {
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(
                ServiceProtocol.saveStoreDispachRange(dsty, sdis, dpoilst, stap, iftf, fp),
                BaseHttpResponse.class, new SaveAndReturnListener(this));
    }

    /**
     * T_DispachRangeActivity returns only the data of the chosen mode, so only that field is
     * replaced; the other keeps its earlier value and is still sent on save.
     */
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

    @NBSInstrumented
    static class DispatchFeeDownClickListener implements View.OnClickListener {
        final T_StoreDispachInfoActivity activity;

        DispatchFeeDownClickListener(T_StoreDispachInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.showPopwindow();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class FpayAdapter extends QuickAdapter<FpayBean> {
        final T_StoreDispachInfoActivity activity;

        FpayAdapter(T_StoreDispachInfoActivity activity, Context context, int layoutResId, List data) {
            super(context, layoutResId, data);
            this.activity = activity;
        }

        /**
         * The checkmark follows fp, not value, and each row gets its own item listener bound to
         * that row's helper and bean.
         */
        @Override
        protected void convert(BaseAdapterHelper helper, final FpayBean item) {
            helper.setText(R.id.txt_name, item.key);
            if (item.value.equals(this.activity.fp)) {
                helper.setVisible(R.id.img_choose, true);
            } else {
                helper.setVisible(R.id.img_choose, false);
            }

            helper.setOnClickListener(R.id.rl_first, new FpayItemClickListener(this, helper, item));
        }
    }

    @NBSInstrumented
    static class FpayItemClickListener implements View.OnClickListener {
        final FpayAdapter adapter;
        final BaseAdapterHelper helper;
        final FpayBean item;

        FpayItemClickListener(FpayAdapter adapter, BaseAdapterHelper helper, FpayBean item) {
            this.adapter = adapter;
            this.helper = helper;
            this.item = item;
        }

        /**
         * Picking a row sets both value and fp, so the label, the save decision and the next
         * popup's checkmarks agree; picking the option whose value is "-1" turns free shipping off
         * at save.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.helper.setVisible(R.id.img_choose, true);
            this.adapter.activity.txt_store_dispatchfeedown.setText("" + this.item.key);
            this.adapter.activity.value = this.item.value;
            this.adapter.activity.fp = this.adapter.activity.value;
            this.adapter.activity.window.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final T_StoreDispachInfoActivity activity;

        BackClickListener(T_StoreDispachInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class CallBdClickListener implements View.OnClickListener {
        final T_StoreDispachInfoActivity activity;

        CallBdClickListener(T_StoreDispachInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Same rule as T_FaceOrderActivity.CallBdClickListener, with the checks in a different order: bdnam and
            // bdtel must both be non-null and non-empty before "bdnam:bdtel" is shown.
            if (this.activity.bdnam != null && this.activity.bdtel != null && !this.activity.bdtel.equals("") && !this.activity.bdnam.equals("")) {
                (new CommonDialogNoTitle(this.activity.mContext, this.activity.bdnam + ":" + this.activity.bdtel, "呼叫", "取消", new CallBdDialogCallback(this))).showDialog();
            } else {
                ToastUtils.showShort(this.activity.mContext, "暂无BD联系方式");
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class CallBdDialogCallback implements CommonDialogNoTitle.DialogCallback {
        final CallBdClickListener listener;

        CallBdDialogCallback(CallBdClickListener listener) {
            this.listener = listener;
        }

        /**
         * Works like the waybill screen's callback: a non-empty return from PhoneUtils.call is
         * shown as a toast.
         */
        @Override
        public void onClickOK(String str) {
            String errInfo = PhoneUtils.call(this.listener.activity.mContext, "" + this.listener.activity.bdtel);
            if (!TextUtils.isEmpty(errInfo)) {
                new ShowTools().toast(errInfo);
            }
        }

        @Override
        public void onClickCancel() {
        }
    }

    @NBSInstrumented
    static class RangeClickListener implements View.OnClickListener {
        final T_StoreDispachInfoActivity activity;

        RangeClickListener(T_StoreDispachInfoActivity activity) {
            this.activity = activity;
        }

        /**
         * Sends the current range so the chooser opens on it, plus poi so the draw screen can
         * centre its map.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            Intent intent = new Intent();
            intent.setClass(this.activity, T_DispachRangeActivity.class);
            intent.putExtra("poi", this.activity.poi);
            intent.putExtra("dsty", this.activity.dsty);
            intent.putExtra("sdis", this.activity.sdis);
            intent.putExtra("mdis", this.activity.mdis);
            intent.putStringArrayListExtra("dpoilst", this.activity.dpoilst);
            this.activity.startActivityForResult(intent, 1001);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class SaveClickListener implements View.OnClickListener {
        final T_StoreDispachInfoActivity activity;

        SaveClickListener(T_StoreDispachInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // An empty field keeps the amount loaded in onCreate instead of sending an empty
            // string; either way the amount goes out in yuan as displayed, with no conversion back
            // to fen.
            if (this.activity.edit_store_dispatchfee.getText() != null && !this.activity.edit_store_dispatchfee.getText().toString().equals("")) {
                this.activity.stap = this.activity.edit_store_dispatchfee.getText().toString();
            }

            // value sets the flags: "-1" sends iftf false with an empty fp, and any other tier
            // sends iftf true with that tier's value.
            if (this.activity.value.equals("-1")) {
                this.activity.iftf = false;
                this.activity.fp = "";
            } else {
                this.activity.iftf = true;
                this.activity.fp = this.activity.value;
            }

            // dsty, sdis and dpoilst are all sent whatever the mode, as they stand after the last
            // range result.
            this.activity.requestSaveStoreDispachRange(this.activity.dsty, this.activity.sdis, this.activity.dpoilst, this.activity.stap, this.activity.iftf, this.activity.fp);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
