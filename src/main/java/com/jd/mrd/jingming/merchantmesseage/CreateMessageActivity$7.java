package com.jd.mrd.jingming.merchantmesseage;

import android.view.View;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.merchantmesseage.bean.QuestionTypeResponse;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreateMessageActivity$7 implements View.OnClickListener {
    final /* synthetic */ CreateMessageActivity this$0;

    CreateMessageActivity$7(CreateMessageActivity createMessageActivity) {
        this.this$0 = createMessageActivity;
    }

    /**
     * Validates in order: non-empty content, at least one tag, then the phone. Each failure
     * toasts, closes the trace and returns.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (this.this$0.content == null || this.this$0.content.equals("")) {
            ToastUtils.showShort(this.this$0.mContext, "留言内容不能为空");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Reset first, so repeated clicks rebuild tags and photos instead of appending to them.
        this.this$0.tags = "";
        this.this$0.photos = "";
        for (int i = 0; i < this.this$0.typeBeanList.size(); i++) {
            if (((QuestionTypeResponse.TypeBean) this.this$0.typeBeanList.get(i)).isSelect) {
                // Selected ids are joined by commas; for example, items 0 and 2 of three, with ids
                // 4 and 7, give "4,7".
                if (this.this$0.tags.equals("")) {
                    this.this$0.tags += ((QuestionTypeResponse.TypeBean) this.this$0.typeBeanList.get(i)).id;
                } else {
                    CreateMessageActivity createMessageActivity = this.this$0;
                    createMessageActivity.tags = createMessageActivity.tags + "," + ((QuestionTypeResponse.TypeBean) this.this$0.typeBeanList.get(i)).id;
                }
            }
        }
        if (this.this$0.tags.equals("")) {
            ToastUtils.showShort(this.this$0.mContext, "至少选择一项问题分类");
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Photo urls are joined by commas. With no pictures, photos stays empty.
        for (int i2 = 0; i2 < this.this$0.picpath.size(); i2++) {
            if (i2 == this.this$0.picpath.size() - 1) {
                this.this$0.photos = this.this$0.photos + this.this$0.picpath.get(i2).url;
            } else {
                CreateMessageActivity createMessageActivity2 = this.this$0;
                createMessageActivity2.photos = createMessageActivity2.photos + this.this$0.picpath.get(i2).url + ",";
            }
        }
        // An empty phone asks first and submits only from the dialog. 1 to 10 characters is
        // rejected. 11 submits directly.
        if (this.this$0.phoneNum != null) {
            if (this.this$0.phoneNum.equals("")) {
                new CommonDialog(this.this$0.mContext, "填写手机号可更快解决问题", "直接提交", "填写手机号", new CreateMessageActivity$7$1(this)).showDialog();
            } else if (this.this$0.phoneNum.length() < 11) {
                ToastUtils.showShort(this.this$0.mContext, "手机号码应为11位");
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else {
                this.this$0.requestCommitMessage(this.this$0.content, this.this$0.tags, this.this$0.photos, this.this$0.phoneNum);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
