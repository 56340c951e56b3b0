/*
 * Shows one first-order activity, picked by the mkid extra, and lets the user cancel it. onCreate
 * wires the back and cancel buttons and requests the detail. DetailListener renders the reply into
 * one text block. Cancelling runs from CancelClickListener to the confirmation dialog, then
 * CancelDialogCallback.onClickOK, then cancleFirstOrder. The request therefore leaves only after
 * the user confirms, and it reads mkid from the activity at that moment.
 */
package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.ReduceDetailData;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;

/**
 * 首单活动详情 (nmkg/lessdet type 2) and its cancel (nmkg/lesscle).
 */
public class FirstOrderDetailActivity extends BaseActivity {

    /**
     * Read once in onCreate from the launching intent and reused later by the cancel flow, so the
     * detail request and the cancel request address the same activity.
     */
    String mkid;
    private TextView txt_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_order_detail);
        mkid = getIntent().getStringExtra("mkid");
        ((TextView) findViewById(R.id.market_title)).setText("首单活动详情");
        findViewById(R.id.market_title_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.txt_first_cancel).setOnClickListener(new CancelClickListener(this));
        txt_info = (TextView) findViewById(R.id.txt_first_info);
        // Sent as the last step of onCreate, once txt_info is assigned, because DetailListener
        // writes into that view.
        new JmDataRequestTask<ReduceDetailData>(this).execute(ServiceProtocol.getFirstOrderActivityDetail(mkid),
                ReduceDetailData.class, new DetailListener());
    }

    /**
     * Sends the cancel request for the given id and hands the reply to DoneAndReturnListener along
     * with the success text 取消成功.
     */
    void cancleFirstOrder(String id) {
        new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.cancleFirstOrderActivity(id),
                BaseHttpResponse.class, new DoneAndReturnListener(this, "取消成功"));
    }

    private class DetailListener implements JmDataRequestTask.JmRequestListener<ReduceDetailData> {
        @Override
        public boolean onSuccess(ReduceDetailData data) {
            // A null response or result leaves the text view untouched. Each null field shows as
            // an empty string, so a result with only nam = "A" gives "活动名称：A\n活动时间： 至 \n活动规则：".
            // The 宣传语 line is appended only when adv is non-empty.
            if (data != null && data.result != null) {
                ReduceDetailData.Result r = data.result;
                txt_info.setText("活动名称：" + (r.nam == null ? "" : r.nam) + "\n活动时间：" + (r.sta == null ? "" : r.sta)
                        + " 至 " + (r.end == null ? "" : r.end) + "\n活动规则：" + (r.rul == null ? "" : r.rul)
                        + (TextUtils.isEmpty(r.adv) ? "" : "\n宣传语：" + r.adv));
            }
            // Both callbacks return false whatever the outcome, and a failed load changes nothing
            // on screen.
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    /**
     * Static listener that holds its activity in a field; the NBS trace calls bracket the click
     * handling.
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final FirstOrderDetailActivity activity;

        BackClickListener(FirstOrderDetailActivity firstOrderDetailActivity) {
            this.activity = firstOrderDetailActivity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Back only closes the screen; no result code is set.
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Static like the back listener. It only opens the dialog, and the dialog callback reaches the
     * activity through this listener's activity field.
     */
    @NBSInstrumented
    static class CancelClickListener implements View.OnClickListener {
        final FirstOrderDetailActivity activity;

        CancelClickListener(FirstOrderDetailActivity firstOrderDetailActivity) {
            this.activity = firstOrderDetailActivity;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Cancellation waits for OK in this dialog; the cancel button does nothing.
            new CommonDialog(this.activity.mContext, "确定要取消活动吗？", "确定", "取消", new CancelDialogCallback(this)).showDialog();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Holds the click listener rather than the activity and reaches the activity through
     * listener.activity when the user confirms.
     */
    static class CancelDialogCallback implements CommonDialog.DialogCallback {
        final CancelClickListener listener;

        CancelDialogCallback(CancelClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClickOK(String tag) {
            // Cancellation runs only after the user confirms, using the mkid held by the activity.
            this.listener.activity.cancleFirstOrder(this.listener.activity.mkid);
        }

        @Override
        public void onClickCancel() {
        }
    }
}
