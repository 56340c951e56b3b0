package com.jd.mrd.jingming.storemanage.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NoticeEditActivity$2
  implements View.OnClickListener
{
  final NoticeEditActivity activity;

  NoticeEditActivity$2(NoticeEditActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // Only non-empty text is saved, and whitespace alone counts as non-empty. Empty input shows a
    // toast asking for the store notice and sends nothing.
    if (!"".equals(this.activity.edit_notice.getText().toString()))
      this.activity.requestSaveNoticeText(this.activity.edit_notice.getText().toString());
    else
      this.activity.mShowTools.toast("请输入门店公告");
    NBSEventTraceEngine.onClickEventExit();
  }
}
