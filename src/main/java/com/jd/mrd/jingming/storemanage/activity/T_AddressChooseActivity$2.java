package com.jd.mrd.jingming.storemanage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class T_AddressChooseActivity$2
  implements View.OnClickListener
{
  final T_AddressChooseActivity activity;

  T_AddressChooseActivity$2(T_AddressChooseActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // A location is returned only when poi is non-null and non-empty. Otherwise a toast asks the
    // user to tap the map.
    if ((this.activity.poi != null) && (!this.activity.poi.equals("")))
    {
      Intent intent = new Intent();
      intent.putExtra("poi", this.activity.poi);
      intent.putExtra("address", this.activity.address);
      // The caller gets result code 1. address is passed as it stands, even if null.
      this.activity.setResult(1, intent);
      this.activity.finish();
    }
    else
    {
      ToastUtils.showShort((Context) this.activity.mContext, "请点击地图标记门店位置");
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
