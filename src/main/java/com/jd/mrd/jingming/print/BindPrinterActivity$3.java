package com.jd.mrd.jingming.print;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class BindPrinterActivity$3
  implements TextWatcher
{
  final BindPrinterActivity activity;

  BindPrinterActivity$3(BindPrinterActivity activity)
  {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  /**
   * Enables the bind button only at exactly 16 characters, the length the click handler requires.
   * Any other length, including empty, turns it grey and unclickable.
   */
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (s.length() == 16)
    {
      this.activity.txt_bind.setBackgroundColor(Color.parseColor("#1275dd"));
      this.activity.txt_bind.setClickable(true);
      return;
    }
    this.activity.txt_bind.setBackgroundColor(Color.parseColor("#cccccc"));
    this.activity.txt_bind.setClickable(false);
  }
}
