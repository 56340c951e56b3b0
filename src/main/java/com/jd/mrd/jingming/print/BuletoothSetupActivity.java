/*
 * Shows a titled Bluetooth printer screen whose content area is filled with a T_SetupPointFragment
 * at creation. Both ways of leaving, the system back key and the title bar's back arrow, set
 * result code 10111 before finishing, so the screen that opened it gets the same result either
 * way.
 */
package com.jd.mrd.jingming.print;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.fragment.T_SetupPointFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/** Bluetooth printer setup: hosts the print mode, pairing and test page fragment. */
public class BuletoothSetupActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        ((TextView) findViewById(R.id.title_txt)).setText("蓝牙打印机");
        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        // replace() puts the fragment into the framgent_content container, and commit() schedules
        // that change instead of running it at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framgent_content, new T_SetupPointFragment())
                .commit();
    }

    /**
     * This returns the same 10111 as BackClickListener, so the system back key and the arrow look
     * alike to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(10111);
        finish();
    }

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final BuletoothSetupActivity activity;

      BackClickListener(BuletoothSetupActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Sets result code 10111 before finishing. The other printer setup screens return the same
        // code on back.
        this.activity.setResult(10111);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
