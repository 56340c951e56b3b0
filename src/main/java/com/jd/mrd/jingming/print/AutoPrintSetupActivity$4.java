package com.jd.mrd.jingming.print;

import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.scan.ScanActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AutoPrintSetupActivity$4
  implements View.OnClickListener
{
  final AutoPrintSetupActivity activity;

  AutoPrintSetupActivity$4(AutoPrintSetupActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Opens the scanner with ScanActivity as the capture screen. printerNum carries the adapter's
    // current row count, which is the number of printers listed right now.
    new IntentIntegrator(this.activity.mContext)
      .setCaptureActivity(ScanActivity.class)
      .addExtra("printerNum", this.activity.autoDeviceAdapter.getCount())
      .initiateScan();
    NBSEventTraceEngine.onClickEventExit();
  }
}
