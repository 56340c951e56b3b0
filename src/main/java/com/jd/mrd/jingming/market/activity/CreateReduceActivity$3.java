package com.jd.mrd.jingming.market.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.StoreInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreateReduceActivity$3 implements AdapterView.OnItemClickListener {
    final CreateReduceActivity activity;

    CreateReduceActivity$3(CreateReduceActivity createReduceActivity) {
        this.activity = createReduceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, index, this);
        // Click positions run one ahead of storeInfoList1: position 1 toggles element 0.
        if (((StoreInfoBean) this.activity.storeInfoList1.get(index - 1)).isSelect) {
            ((StoreInfoBean) this.activity.storeInfoList1.get(index - 1)).isSelect = false;
        } else {
            ((StoreInfoBean) this.activity.storeInfoList1.get(index - 1)).isSelect = true;
        }
        // The all-selected flag and icon stay set only while every store is selected. The first
        // unselected store clears both and stops the scan, and an empty list leaves them
        // unchanged.
        for (int j = 0; j < this.activity.storeInfoList1.size(); j++) {
            if (((StoreInfoBean) this.activity.storeInfoList1.get(j)).isSelect) {
                this.activity.isSelect_store_all = true;
                this.activity.img_choosestore_all.setImageResource(R.drawable.icon_yx_select);
            } else {
                this.activity.isSelect_store_all = false;
                this.activity.img_choosestore_all.setImageResource(R.drawable.icon_yx_unselect);
                break;
            }
        }
        this.activity.storeInfoBeanQuickAdapter.notifyDataSetChanged();
        this.activity.checkInput();
        NBSEventTraceEngine.onItemClickExit();
    }
}
