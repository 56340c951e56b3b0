package com.jd.mrd.jingming.market.activity;

import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;

class ChoiceGoodsListActivity$2$1 implements CommonDialog.DialogCallback {
    final ChoiceGoodsListActivity$2 this$1;

    ChoiceGoodsListActivity$2$1(ChoiceGoodsListActivity$2 choiceGoodsListActivity$2) {
        this.this$1 = choiceGoodsListActivity$2;
    }

    @Override
    public void onClickOK(String tag) {
        // Clear first so the cart saved on the next line is empty, then close with 22222 the same
        // way the back button does.
        this.this$1.activity.datas.clear();
        ShoppingCartUtil.setShoppingCart(this.this$1.activity.datas);
        this.this$1.activity.setResult(22222);
        this.this$1.activity.finish();
    }

    @Override
    public void onClickCancel() {
    }
}
