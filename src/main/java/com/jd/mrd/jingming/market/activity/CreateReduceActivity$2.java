package com.jd.mrd.jingming.market.activity;

import android.content.Context;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.StoreInfoBean;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.List;

class CreateReduceActivity$2 extends QuickAdapter<StoreInfoBean> {
    final CreateReduceActivity activity;

    CreateReduceActivity$2(CreateReduceActivity createReduceActivity, Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        this.activity = createReduceActivity;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, StoreInfoBean item) {
        helper.setText(R.id.txt_store_name, item.snm);
        if (item.isSelect) {
            helper.setImageResource(R.id.img_choosed, R.drawable.icon_yx_select);
        } else {
            helper.setImageResource(R.id.img_choosed, R.drawable.icon_yx_unselect);
        }
    }
}
