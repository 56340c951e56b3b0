package com.jd.mrd.jingming.merchantmesseage;

import android.content.Context;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.merchantmesseage.bean.QuestionTypeResponse;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.List;

class CreateMessageActivity$2 extends QuickAdapter<QuestionTypeResponse.TypeBean> {
    final /* synthetic */ CreateMessageActivity this$0;

    CreateMessageActivity$2(CreateMessageActivity createMessageActivity, Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        this.this$0 = createMessageActivity;
    }

    /**
     * Binds one tag row. The listener captures this row's item and helper, so a click updates
     * exactly that item's flag and background.
     */
    protected void convert(BaseAdapterHelper helper, QuestionTypeResponse.TypeBean item) {
        helper.setText(R.id.txt_tag_name, item.name);
        helper.setOnClickListener(R.id.txt_tag_name, new CreateMessageActivity$2$1(this, item, helper));
    }
}
