package com.jd.mrd.jingming.print;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BindPrinterActivity$2
  implements View.OnClickListener
{
  final BindPrinterActivity activity;

  BindPrinterActivity$2(BindPrinterActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Nothing happens if getText() yields null.
    if ((this.activity.edit_sn.getText() != null) && (this.activity.edit_sn.getText().toString() != null))
    {
      this.activity.sn = this.activity.edit_sn.getText().toString();
      // The SN must be exactly 16 characters, the same rule the TextWatcher applies. Any other
      // length shows a toast instead of sending a bind request.
      if (this.activity.sn.length() != 16)
        ToastUtils.showShort(this.activity.mContext, "请输入16位sn码");
      else
        this.activity.bindPrinterRequest(this.activity.sn);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
