package com.jd.mrd.jingming.print;

import android.view.View;

import com.jd.mrd.jingming.view.dialog.CenterTitleDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AutoPrintSetupActivity$2$2
  implements View.OnClickListener
{
  final AutoPrintSetupActivity$2 adapter;
  final String item;

  AutoPrintSetupActivity$2$2(AutoPrintSetupActivity$2 adapter, String item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    String confirmText;
    String message;
    // printerNum chooses the wording. With more than one printer the dialog asks for a plain
    // unbind confirmation. With one or fewer it warns that unbinding the last auto printer
    // switches to non-auto printing.
    if (this.adapter.activity.printerNum > 1)
    {
      message = "您确认将打印机与当前门店解绑吗？";
      confirmText = "解绑打印机";
    }
    else
    {
      confirmText = "解绑并切换模式";
      message = "您要解绑当前唯一自动打印机，打印方式将自动切换为非自动打印模式。";
    }
    // The dialog is stored on the activity field, replacing any earlier reference.
    this.adapter.activity.centerTitleDialog = new CenterTitleDialog(this.adapter.activity.mContext, message, confirmText, "取消", new AutoPrintSetupActivity$2$2$1(this));
    this.adapter.activity.centerTitleDialog.setTitle("解绑打印机");
    this.adapter.activity.centerTitleDialog.showDialog();
    NBSEventTraceEngine.onClickEventExit();
  }
}
