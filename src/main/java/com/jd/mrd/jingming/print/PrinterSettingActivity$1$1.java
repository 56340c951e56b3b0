package com.jd.mrd.jingming.print;

import android.text.TextUtils;

import com.jd.mrd.jingming.myinfo.utils.PhoneUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialogNoTitle;
import com.weltetia.common.utils.ShowTools;

class PrinterSettingActivity$1$1
  implements CommonDialogNoTitle.DialogCallback
{
  final PrinterSettingActivity$1 listener;

  PrinterSettingActivity$1$1(PrinterSettingActivity$1 listener)
  {
    this.listener = listener;
  }

  public void onClickCancel()
  {
  }

  /**
   * bdtel is non-null and non-empty here, because the click handler checks it before opening this
   * dialog.
   */
  public void onClickOK(String message)
  {
    // A non-empty result is an error text to show to the user
    message = PhoneUtils.call(this.listener.activity.mContext, "" + this.listener.activity.bdtel);
    if (!TextUtils.isEmpty(message))
      new ShowTools().toast(message);
  }
}
