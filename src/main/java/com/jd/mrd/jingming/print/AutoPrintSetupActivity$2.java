package com.jd.mrd.jingming.print;

import android.content.Context;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.List;

class AutoPrintSetupActivity$2 extends QuickAdapter<String>
{
  final AutoPrintSetupActivity activity;

  AutoPrintSetupActivity$2(AutoPrintSetupActivity activity, Context context, int layoutResId, List data)
  {
    super(context, layoutResId, data);
    this.activity = activity;
  }

  /**
   * Binds one SN per row and shows it with an "SN: " prefix. Both row buttons get new listeners on
   * every bind, so each listener holds this row's item.
   */
  protected void convert(BaseAdapterHelper helper, String item)
  {
    helper.setText(R.id.txt_print_name, "SN: " + item);
    helper.setOnClickListener(R.id.txt_print_test, new AutoPrintSetupActivity$2$1(this, item));
    helper.setOnClickListener(R.id.txt_cancle_bind, new AutoPrintSetupActivity$2$2(this, item));
  }
}
