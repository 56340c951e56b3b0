package com.jd.mrd.jingming.print;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back button handler: closes this screen without setting a result. The work sits between the
 * click-trace enter and exit calls.
 */
@NBSInstrumented
class AdvanceSettingActivity$1
  implements View.OnClickListener
{
  final AdvanceSettingActivity activity;

  AdvanceSettingActivity$1(AdvanceSettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
