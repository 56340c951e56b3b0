/*
 * Lets the user pick when pre-order reminders fire, and marks the current pick with one of two
 * check images based on the "type" extra. Tapping a row stores the pick in type, shows only that
 * row's image, sets the result code to the pick and finishes. The caller therefore reads the pick
 * from the result code alone and gets no intent data. Back finishes with no result set.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Picks when pre-orders are reminded: at once (result 1) or one hour before (result 2).
 */
public class T_PreOrderNoticeTimeActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    RelativeLayout layout_preorder_atonce;
    @InjectView
    RelativeLayout layout_preorder_1hour;
    @InjectView
    ImageView img_preorder_atonce;
    @InjectView
    ImageView img_preorder_1hour;

    /**
     * Holds 1 (at once) or 2 (one hour). After onCreate it is only written by the row handlers
     * just before the screen closes, and nothing reads it again.
     */
    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preorder_notice_time);
        title_txt.setText("提醒时间");
        // A missing extra defaults to 1. Any value other than 2, such as 0 or 3, falls to the
        // at-once mark, so exactly one image is visible.
        type = getIntent().getIntExtra("type", 1);
        img_preorder_atonce.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        img_preorder_1hour.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        imgback.setOnClickListener(new BackClickListener(this));
        // Each row gets its own listener with its value fixed in code, so the handlers never read
        // type to decide.
        layout_preorder_atonce.setOnClickListener(new AtOnceClickListener(this));
        layout_preorder_1hour.setOnClickListener(new OneHourClickListener(this));
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final T_PreOrderNoticeTimeActivity activity;

        BackClickListener(T_PreOrderNoticeTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // This finishes without calling setResult, so the caller sees the default canceled code
            // rather than 1 or 2.
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class AtOnceClickListener implements View.OnClickListener {
        final T_PreOrderNoticeTimeActivity activity;

        AtOnceClickListener(T_PreOrderNoticeTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // type and the result code are kept equal (1), so the caller can read the choice from
            // resultCode.
            this.activity.type = 1;
            // The visibility swap keeps the marks in step with type while the screen closes.
            this.activity.img_preorder_atonce.setVisibility(View.VISIBLE);
            this.activity.img_preorder_1hour.setVisibility(View.GONE);
            // No intent is passed, so the caller's data is null and only resultCode carries the
            // choice.
            this.activity.setResult(1);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class OneHourClickListener implements View.OnClickListener {
        final T_PreOrderNoticeTimeActivity activity;

        OneHourClickListener(T_PreOrderNoticeTimeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // This mirrors the type 1 handler: type and the result code are both 2, and only
            // img_preorder_1hour stays visible.
            this.activity.type = 2;
            this.activity.img_preorder_atonce.setVisibility(View.GONE);
            this.activity.img_preorder_1hour.setVisibility(View.VISIBLE);
            this.activity.setResult(2);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
