package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Back button of the notice editor. It closes the screen without saving, and the NBS enter and
 * exit calls wrap the click.
 */
@NBSInstrumented
class NoticeEditActivity$1
  implements View.OnClickListener
{
  final NoticeEditActivity activity;

  NoticeEditActivity$1(NoticeEditActivity activity)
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
