package com.jd.mrd.jingming.print;

import com.jd.mrd.jingming.view.dialog.CenterTitleDialog;

class AutoPrintSetupActivity$2$2$1
  implements CenterTitleDialog.DialogCallback
{
  final AutoPrintSetupActivity$2$2 listener;

  AutoPrintSetupActivity$2$2$1(AutoPrintSetupActivity$2$2 listener)
  {
    this.listener = listener;
  }

  public void onClickCancel()
  {
  }

  /**
   * Only confirming unbinds. It uses the SN captured for this row; cancel does nothing.
   */
  public void onClickOK(String message)
  {
    this.listener.adapter.activity.unbindPrinterRequest(this.listener.item);
  }
}
