package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchCreateGoodsActivity$1 implements View.OnClickListener {
    final SearchCreateGoodsActivity this$0;

    SearchCreateGoodsActivity$1(SearchCreateGoodsActivity this$0) {this.this$0 = this$0;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A non-empty msg blocks creation and is shown as the toast; otherwise the create-goods
        // permission decides between opening CreateProductOneselfActivity and a permission toast.
        if (TextUtils.isEmpty(this.this$0.msg)) {
            if (CommonUtil.getCreateGoodsP()) {
                Intent mIntent = new Intent(this.this$0, CreateProductOneselfActivity.class);
                mIntent.putExtra("from", 0);
                // The sku_create click point is sent only when the activity is actually started,
                // not on refused clicks.
                DataPointUtils.sendPointClick(this.this$0.mContext, "sku_create");
                this.this$0.startActivity(mIntent);
            } else {
                new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
            }
        } else {
            ToastUtils.showLong(this.this$0.activity, this.this$0.msg);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
