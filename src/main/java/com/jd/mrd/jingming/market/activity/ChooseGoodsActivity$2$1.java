package com.jd.mrd.jingming.market.activity;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;

class ChooseGoodsActivity$2$1 implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
    final ChooseGoodsActivity$2 this$1;

    ChooseGoodsActivity$2$1(ChooseGoodsActivity$2 chooseGoodsActivity$2) {
        this.this$1 = chooseGoodsActivity$2;
    }

    @Override
    public boolean onSuccess(BaseHttpResponse response) {
        // On success the server message is shown and the screen closes with 22222.
        ToastUtils.showShort(this.this$1.activity.mContext, response.msg);
        this.this$1.activity.setResult(22222);
        this.this$1.activity.finish();
        return false;
    }

    @Override
    public boolean onFail(ErrorMessage exception) {
        ToastUtils.showShort(this.this$1.activity.mContext, exception.msg);
        return true;
    }
}
