/*
 * Shows the store's current waybill setting from the ls extra and offers a way to phone the BD;
 * nothing is edited or sent from this screen. Back and the OK button both just finish without
 * setting a result. The call button checks that the bdnam and bdtel extras are both present, shows
 * them in a confirm dialog, and only that dialog's OK dials through PhoneUtils.call.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.myinfo.utils.PhoneUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialogNoTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.utils.ShowTools;

/**
 * Shows the store's waybill (面单) setting; changing it goes through the BD, whom the user can call.
 */
public class T_FaceOrderActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    TextView txt_face_order;
    @InjectView
    TextView txt_ok;
    @InjectView
    TextView txt_call_bd;

    /**
     * Both come from the launching intent and are read only by the call flow; either one missing
     * or empty means no dialog.
     */
    String bdnam, bdtel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_order);
        title_txt.setText("面单设置");
        String ls = getIntent().getStringExtra("ls");
        bdnam = getIntent().getStringExtra("bdnam");
        bdtel = getIntent().getStringExtra("bdtel");
        // A missing ls extra shows an empty label rather than the text null.
        txt_face_order.setText(ls == null ? "" : ls);
        imgback.setOnClickListener(new BackClickListener(this));
        txt_ok.setOnClickListener(new OkClickListener(this));
        txt_call_bd.setOnClickListener(new CallBdClickListener(this));
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final T_FaceOrderActivity activity;

        BackClickListener(T_FaceOrderActivity activity) {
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
    static class OkClickListener implements View.OnClickListener {
        final T_FaceOrderActivity activity;

        OkClickListener(T_FaceOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Nothing on this screen can change, so confirming sets no result and the caller sees the
         * same outcome as pressing back.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class CallBdClickListener implements View.OnClickListener {
        final T_FaceOrderActivity activity;

        CallBdClickListener(T_FaceOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // All four checks must pass; a name with an empty number, for example, only shows the
            // no-contact toast. The dialog text is the name and number joined by a colon.
            if (this.activity.bdnam != null && this.activity.bdtel != null && !this.activity.bdnam.equals("") && !this.activity.bdtel.equals("")) {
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
         * PhoneUtils.call returns a message when the call cannot be placed; a null or empty return
         * counts as success and shows nothing.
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
}
