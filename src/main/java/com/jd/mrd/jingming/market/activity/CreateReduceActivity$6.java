package com.jd.mrd.jingming.market.activity;

import android.view.View;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.StoreInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreateReduceActivity$6 implements View.OnClickListener {
    final CreateReduceActivity activity;

    CreateReduceActivity$6(CreateReduceActivity createReduceActivity) {
        this.activity = createReduceActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Sets every store to the opposite of isSelect_store_all, keeping the flag, the header
        // icon and each item's isSelect in step.
        if (this.activity.isSelect_store_all) {
            this.activity.isSelect_store_all = false;
            for (int i = 0; i < this.activity.storeInfoList1.size(); i++) {
                ((StoreInfoBean) this.activity.storeInfoList1.get(i)).isSelect = false;
            }
            this.activity.img_choosestore_all.setImageResource(R.drawable.icon_yx_unselect);
            this.activity.storeInfoBeanQuickAdapter.notifyDataSetChanged();
        } else {
            this.activity.isSelect_store_all = true;
            for (int i2 = 0; i2 < this.activity.storeInfoList1.size(); i2++) {
                ((StoreInfoBean) this.activity.storeInfoList1.get(i2)).isSelect = true;
            }
            this.activity.img_choosestore_all.setImageResource(R.drawable.icon_yx_select);
            this.activity.storeInfoBeanQuickAdapter.notifyDataSetChanged();
        }
        // checkInput runs after either branch because the store selection has changed.
        this.activity.checkInput();
        NBSEventTraceEngine.onClickEventExit();
    }
}
