package com.jd.mrd.jingming.storemanage.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class NoticeEditActivity$3
  implements TextWatcher
{
  final NoticeEditActivity activity;

  NoticeEditActivity$3(NoticeEditActivity activity)
  {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The counter shows characters left out of 100, so 30 typed shows 70. It is grey when empty or
    // at exactly 100, otherwise orange.
    if ((100 - s.length() == 100) || (100 - s.length() == 0))
      this.activity.txt_num_notice.setTextColor(Color.parseColor("#999999"));
    else
      this.activity.txt_num_notice.setTextColor(Color.parseColor("#ff6600"));
    this.activity.txt_num_notice.setText("" + (100 - s.length()));
  }
}
