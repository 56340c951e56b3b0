/*
 * Shows the earn funnel's help screen. onCreate sets the layout, writes the title into the bar and
 * gives the back arrow a listener that closes this screen.
 */
package com.jd.mrd.jingming.makemoney.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Explains the sections of the earn funnel.
 */
public class MHelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mhelp);
        ((TextView) findViewById(R.id.market_title)).setText("漏斗说明");
        findViewById(R.id.market_title_back).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Holds the screen in a field, so its click can close it. It calls finish() between the paired
     * enter and exit calls of the click tracer.
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final MHelpActivity activity;

        BackClickListener(MHelpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
