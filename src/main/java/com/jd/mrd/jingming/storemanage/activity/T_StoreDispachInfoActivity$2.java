package com.jd.mrd.jingming.storemanage.activity;

import android.content.Context;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.storemanage.bean.FpayBean;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.List;

/**
 * Adapter for FpayBean rows: it shows key, ticks the row whose value equals fp, and attaches the
 * selection listener.
 */
class T_StoreDispachInfoActivity$2 extends QuickAdapter<FpayBean> {
    final T_StoreDispachInfoActivity this$0;

    T_StoreDispachInfoActivity$2(T_StoreDispachInfoActivity activity, Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        this.this$0 = activity;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final FpayBean item) {
        helper.setText(R.id.txt_name, item.key);
        // item.value must be non-null because equals is called on it. A null fp simply leaves
        // every row unticked.
        if (item.value.equals(this.this$0.fp)) {
            helper.setVisible(R.id.img_choose, true);
        } else {
            helper.setVisible(R.id.img_choose, false);
        }

        helper.setOnClickListener(R.id.rl_first, new T_StoreDispachInfoActivity$2$1(this, helper, item));
    }
}
