/*
 * Shows the outcome after goods are reported. Both the back arrow and the OK button close it
 * through the same listener, which sets RESULT_OK.
 */
package com.jd.mrd.jingming.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The page shown once goods are reported to an activity.
 */
public class ActivitySubmitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_submit);
        ((TextView) findViewById(R.id.market_title)).setText("提报结果");
        // Because back uses the same listener as OK, leaving by either control gives the caller
        // RESULT_OK. The caller then closes under request code 1.
        findViewById(R.id.market_title_back).setOnClickListener(new FinishOkClickListener(this));
        findViewById(R.id.btn_submit_ok).setOnClickListener(new FinishOkClickListener(this));
    }

    @NBSInstrumented
    static class FinishOkClickListener implements View.OnClickListener {
        final ActivitySubmitActivity activity;

        FinishOkClickListener(ActivitySubmitActivity activitySubmitActivity) {
            this.activity = activitySubmitActivity;
        }

        /**
         * The enter and exit calls bracket the click for the tracer, with the result and finish
         * steps between them.
         */
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The caller of this screen gets a success result just before the screen closes.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
