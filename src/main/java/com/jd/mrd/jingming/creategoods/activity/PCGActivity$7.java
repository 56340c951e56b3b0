package com.jd.mrd.jingming.creategoods.activity;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.creategoods.data.CreateGoodsData;
import com.jd.mrd.jingming.creategoods.data.PResponse;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PCGActivity$7 implements View.OnClickListener {
    final PCGActivity this$0;

    PCGActivity$7(PCGActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Removes each spid listed in again from yList and clears isSelect on the matching list
        // row; a null or empty again skips straight to the refresh.
        if ((this.this$0.again != null) && (this.this$0.again.size() > 0)) {
            for (int i = 0; i < this.this$0.again.size(); i++) {
                for (int j = 0; j < this.this$0.yList.size(); j++) {
                    // Only the first match per spid is removed, and breaking right after remove
                    // avoids iterating over the shifted list.
                    if (((CreateGoodsData.Goods) this.this$0.yList.get(j)).spid == ((PResponse.Result) this.this$0.again.get(i)).spid) {
                        this.this$0.yList.remove(j);
                        break;
                    }
                }
                for (int j = 0; j < this.this$0.mListViewManager.getList().size(); j++) {
                    if (((CreateGoodsData.Goods) this.this$0.mListViewManager.getList().get(j)).spid == ((PResponse.Result) this.this$0.again.get(i)).spid) {
                        ((CreateGoodsData.Goods) this.this$0.mListViewManager.getList().get(j)).isSelect = false;
                        break;
                    }
                }
            }
        }
        this.this$0.mListViewManager.notifyDataSetChanged();

        // The enabled state and count label follow yList after the removals; if nothing remains, a
        // toast replaces gotoNext.
        this.this$0.setEnabled(this.this$0.yList.size() > 0);
        this.this$0.choice.setText("已选：" + this.this$0.yList.size() + "件");
        if ((this.this$0.detail != null) && (this.this$0.detail.isShowing())) {
            this.this$0.detail.dismiss();
        }
        if (this.this$0.yList.size() > 0) {
            this.this$0.gotoNext();
        } else {
            ToastUtils.showShort(this.this$0.instance, "请选择你要创建的商品！");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
