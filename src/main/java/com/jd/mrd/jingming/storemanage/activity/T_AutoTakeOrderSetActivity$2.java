package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_AutoTakeOrderSetActivity$2
  implements View.OnClickListener
{
  final T_AutoTakeOrderSetActivity activity;

  T_AutoTakeOrderSetActivity$2(T_AutoTakeOrderSetActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The flag and the switch icon flip first, then the request is sent without waiting for a
    // reply. The request uses 1 for on and 2 for off.
    if (this.activity.isOpen)
    {
      this.activity.isOpen = false;
      this.activity.img_switch.setImageResource(R.drawable.icon_tigger_close);
      this.activity.requestSavesetAutoReceiveOrder(2);
    }
    else
    {
      this.activity.isOpen = true;
      this.activity.img_switch.setImageResource(R.drawable.icon_tigger_open);
      this.activity.requestSavesetAutoReceiveOrder(1);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
