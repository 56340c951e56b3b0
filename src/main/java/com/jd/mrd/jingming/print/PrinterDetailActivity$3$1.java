package com.jd.mrd.jingming.print;

import com.jd.mrd.jingming.view.dialog.CenterTitleDialog;

class PrinterDetailActivity$3$1
  implements CenterTitleDialog.DialogCallback
{
  final PrinterDetailActivity$3 listener;

  PrinterDetailActivity$3$1(PrinterDetailActivity$3 listener)
  {
    this.listener = listener;
  }

  public void onClickCancel()
  {
  }

  /**
   * Unbinds with the sn value read when OK is pressed, not when the dialog opened. Cancel does
   * nothing.
   */
  public void onClickOK(String message)
  {
    this.listener.activity.unbindPrinterRequest(this.listener.activity.sn);
  }
}
