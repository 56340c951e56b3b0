package com.jd.mrd.jingming.merchantmesseage;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.merchantmesseage.bean.QuestionTypeResponse;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreateMessageActivity$2$1 implements View.OnClickListener {
    final /* synthetic */ CreateMessageActivity$2 this$1;
    final /* synthetic */ BaseAdapterHelper val$helper;
    final /* synthetic */ QuestionTypeResponse.TypeBean val$item;

    CreateMessageActivity$2$1(CreateMessageActivity$2 adapter, QuestionTypeResponse.TypeBean typeBean, BaseAdapterHelper baseAdapterHelper) {
        this.this$1 = adapter;
        this.val$item = typeBean;
        this.val$helper = baseAdapterHelper;
    }

    /**
     * Toggles one tag. Deselecting is always allowed. Selecting is allowed only while fewer than 3
     * tags are chosen, so selectNum stays within 0..3.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The item's isSelect and the activity's selectNum must change together, or the count
        // drifts from the list.
        if (this.val$item.isSelect) {
            this.val$item.isSelect = false;
            this.this$1.this$0.selectNum = this.this$1.this$0.selectNum - 1;
            this.val$helper.setBackgroundRes(R.id.txt_tag_name, R.drawable.icon_corner_back);
        } else if (this.this$1.this$0.selectNum < 3) {
            this.val$item.isSelect = true;
            this.this$1.this$0.selectNum = this.this$1.this$0.selectNum + 1;
            this.val$helper.setBackgroundRes(R.id.txt_tag_name, R.drawable.icon_tag_select);
        } else {
            ToastUtils.showShort(this.this$1.this$0.mContext, "标签选择不能超过3个");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
