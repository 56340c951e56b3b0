/*
 * OK callback for the clear-all-prices dialog. It sets isClear to false on every bean in the price
 * list and refreshes the adapter, and the adapter empties each row's price when it next binds that
 * row.
 */
package com.jd.mrd.jingming.market.activity;

import com.jd.mrd.jingming.view.dialog.CommonDialog;

class GoodsPriceActivityClearDialogCallback implements CommonDialog.DialogCallback {
    final GoodsPriceActivityClearListener parent;

    GoodsPriceActivityClearDialogCallback(GoodsPriceActivityClearListener parent) {
        this.parent = parent;
    }

    public void onClickOK(String content) {
        for (int i = 0; i < parent.activity.shoppingCartBeanList.size(); i++) {
            parent.activity.shoppingCartBeanList.get(i).isClear = false;
        }
        parent.activity.storeInfoBeanQuickAdapter.notifyDataSetChanged();
    }

    public void onClickCancel() {
    }
}
