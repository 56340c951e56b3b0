package com.jd.mrd.jingming.print;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.view.dialog.CommonDialogNoTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrinterSettingActivity$1
  implements View.OnClickListener
{
  final PrinterSettingActivity activity;

  PrinterSettingActivity$1(PrinterSettingActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The BD name and phone must both be non-null and non-empty. Otherwise only a toast appears,
    // so the call dialog never opens without a number to dial. The dialog text is "name:phone".
    if ((this.activity.bdnam == null) || (this.activity.bdtel == null) || (this.activity.bdnam.equals("")) || (this.activity.bdtel.equals("")))
      ToastUtils.showShort(this.activity.mContext, "暂无BD联系方式");
    else
      new CommonDialogNoTitle(this.activity.mContext, this.activity.bdnam + ":" + this.activity.bdtel, "呼叫", "取消", new PrinterSettingActivity$1$1(this)).showDialog();
    NBSEventTraceEngine.onClickEventExit();
  }
}
