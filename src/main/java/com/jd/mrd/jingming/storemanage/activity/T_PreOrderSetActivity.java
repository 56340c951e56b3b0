/*
 * Shows the pre-order switch and the reminder-time label, and showState draws both from isOpen and
 * type. A switch tap flips isOpen, redraws, and sends the new value to the server; on success it
 * only shows a toast. The reminder row launches the time picker with request code 1001.
 * onActivityResult copies a returned 1 or 2 into type and redraws. Back always returns result code
 * 1, whatever was changed.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * Turns pre-orders on or off ("pod" in, saved through stn/esi) and picks the reminder time
 * (type 1 at once, 2 one hour before) on T_PreOrderNoticeTimeActivity.
 */
public class T_PreOrderSetActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    ImageView img_preorder_switch;
    @InjectView
    RelativeLayout layout_preorder_notice;
    @InjectView
    TextView txt_preorder_notice;

    /**
     * Mirrors the switch icon. After onCreate, only swich_state changes it.
     */
    boolean isOpen;
    /**
     * Starts at 1 and is not read from the launching intent, so the label shows 立即提醒 until the
     * picker returns 2.
     */
    int type = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preorder_set);
        title_txt.setText("预订单设置");
        // A missing "pod" extra counts as closed.
        isOpen = getIntent().getBooleanExtra("pod", false);
        showState();
        imgback.setOnClickListener(new BackClickListener(this));
        img_preorder_switch.setOnClickListener(new SwitchClickListener(this));
        layout_preorder_notice.setOnClickListener(new NoticeTimeClickListener(this));
    }

    /**
     * Flips isOpen and redraws at once, before any server reply.
     */
    void swich_state() {
        isOpen = !isOpen;
        showState();
    }

    /**
     * Redraws both widgets from the fields, so every change to isOpen or type must be followed by
     * a call here.
     */
    private void showState() {
        // Any type other than 2 shows the at-once label.
        img_preorder_switch.setImageResource(isOpen ? R.drawable.icon_tigger_open : R.drawable.icon_tigger_close);
        txt_preorder_notice.setText(type == 2 ? "提前1小时提醒" : "立即提醒");
    }

    /**
     * pod is passed in rather than read here, and the reply goes to SaveListener.
     */
    void requestSaveStorePreOrder(boolean pod) {
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(ServiceProtocol.saveStoreProOrder(pod),
                BaseHttpResponse.class, new SaveListener());
    }

    class SaveListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
        @Override
        public boolean onSuccess(BaseHttpResponse response) {
            // A success changes no local state, because isOpen was already flipped before the
            // request.
            new ShowTools().toast("操作成功");
            return true;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with result 1 or 2 is accepted. Backing out of the picker leaves the
        // canceled code, so type and the label stay as they were.
        if (requestCode == 1001 && (resultCode == 1 || resultCode == 2)) {
            // The result code is the type itself, so a 2 turns the label to 提前1小时提醒.
            type = resultCode;
            showState();
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final T_PreOrderSetActivity activity;

        BackClickListener(T_PreOrderSetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Result code 1 must be set before finish(), because the result is delivered when the
            // activity finishes.
            this.activity.setResult(1);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class SwitchClickListener implements View.OnClickListener {
        final T_PreOrderSetActivity activity;

        SwitchClickListener(T_PreOrderSetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // swich_state runs before isOpen is read, so the save request sends whatever value
            // swich_state leaves in isOpen.
            this.activity.swich_state();
            this.activity.requestSaveStorePreOrder(this.activity.isOpen);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class NoticeTimeClickListener implements View.OnClickListener {
        final T_PreOrderSetActivity activity;

        NoticeTimeClickListener(T_PreOrderSetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            Intent intent = new Intent();
            // The current type goes out as extra "type". Request code 1001 lets onActivityResult pick
            // up the 1 or 2 that T_PreOrderNoticeTimeActivity sets.
            intent.putExtra("type", this.activity.type);
            intent.setClass(this.activity, T_PreOrderNoticeTimeActivity.class);
            this.activity.startActivityForResult(intent, 1001);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
