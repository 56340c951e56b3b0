package com.jd.mrd.jingming.market.activity;

import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;

class ChoiceGoodsListActivity$3$1 implements CommonDialog.DialogCallback {
    final ChoiceGoodsListActivity$3 this$1;

    ChoiceGoodsListActivity$3$1(ChoiceGoodsListActivity$3 choiceGoodsListActivity$3) {
        this.this$1 = choiceGoodsListActivity$3;
    }

    @Override
    public void onClickOK(String tag) {
        // The cart is replaced by whatever adapter.getNeed() returns, then showEmpty() runs and
        // the screen stays open.
        ShoppingCartUtil.setShoppingCart(this.this$1.activity.adapter.getNeed());
        this.this$1.activity.showEmpty();
    }

    @Override
    public void onClickCancel() {
    }
}
