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

    String bdnam, bdtel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_order);
        title_txt.setText("面单设置");
        String ls = getIntent().getStringExtra("ls");
        bdnam = getIntent().getStringExtra("bdnam");
        bdtel = getIntent().getStringExtra("bdtel");
        txt_face_order.setText(ls == null ? "" : ls);
        imgback.setOnClickListener(new BackClickListener(this));
        txt_ok.setOnClickListener(new OkClickListener(this));
        txt_call_bd.setOnClickListener(new CallBdClickListener(this));
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final T_FaceOrderActivity this$0;

        BackClickListener(T_FaceOrderActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onClick(View view) {
            // Every path through onClick must reach onClickEventExit, so keep finish() between the two
            // trace calls.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.this$0.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class OkClickListener implements View.OnClickListener {
        final T_FaceOrderActivity this$0;

        OkClickListener(T_FaceOrderActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.this$0.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class CallBdClickListener implements View.OnClickListener {
        final T_FaceOrderActivity this$0;

        CallBdClickListener(T_FaceOrderActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The call dialog opens only when bdnam and bdtel are both non-null and non-empty. Its
            // text is "bdnam:bdtel", e.g. "A:123".
            if (this.this$0.bdnam != null && this.this$0.bdtel != null && !this.this$0.bdnam.equals("") && !this.this$0.bdtel.equals("")) {
                (new CommonDialogNoTitle(this.this$0.mContext, this.this$0.bdnam + ":" + this.this$0.bdtel, "呼叫", "取消", new CallBdDialogCallback(this))).showDialog();
            } else {
                // Otherwise nothing is dialed, and a short toast reports that there is no BD contact.
                ToastUtils.showShort(this.this$0.mContext, "暂无BD联系方式");
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    static class CallBdDialogCallback implements CommonDialogNoTitle.DialogCallback {
        final CallBdClickListener this$1;

        CallBdDialogCallback(CallBdClickListener listener) {
            this.this$1 = listener;
        }

        @Override
        public void onClickOK(String str) {
            // bdtel was checked non-empty before this dialog was shown. A non-empty string returned by
            // call is treated as error text and toasted.
            String errInfo = PhoneUtils.call(this.this$1.this$0.mContext, "" + this.this$1.this$0.bdtel);
            if (!TextUtils.isEmpty(errInfo)) {
                new ShowTools().toast(errInfo);
            }
        }

        @Override
        public void onClickCancel() {
        }
    }
}
