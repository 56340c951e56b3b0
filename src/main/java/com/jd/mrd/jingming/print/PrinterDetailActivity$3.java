package com.jd.mrd.jingming.print;

import android.view.View;

import com.jd.mrd.jingming.view.dialog.CenterTitleDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PrinterDetailActivity$3
  implements View.OnClickListener
{
  final PrinterDetailActivity activity;

  PrinterDetailActivity$3(PrinterDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    String confirmText;
    String message;
    // printerNum chooses the wording. With more than one printer the dialog asks for a plain
    // unbind. With one or fewer it warns that printing switches to non-auto mode.
    if (this.activity.printerNum > 1)
    {
      message = "您确认将打印机与当前门店解绑吗？";
      confirmText = "解绑打印机";
    }
    else
    {
      confirmText = "解绑并切换模式";
      message = "您要解绑当前唯一自动打印机，打印方式将自动切换为非自动打印模式。";
    }
    // The new dialog replaces the activity's stored reference.
    this.activity.centerTitleDialog = new CenterTitleDialog(this.activity.mContext, message, confirmText, "取消", new PrinterDetailActivity$3$1(this));
    this.activity.centerTitleDialog.setTitle("解绑打印机");
    this.activity.centerTitleDialog.showDialog();
    NBSEventTraceEngine.onClickEventExit();
  }
}
