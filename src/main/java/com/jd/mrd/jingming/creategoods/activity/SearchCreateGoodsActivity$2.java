package com.jd.mrd.jingming.creategoods.activity;

import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on et; flag 0 requests it without the forced or implicit flags.
 */
class SearchCreateGoodsActivity$2 implements Runnable {
    final SearchCreateGoodsActivity this$0;

    SearchCreateGoodsActivity$2(SearchCreateGoodsActivity this$0) {this.this$0 = this$0;}

    @Override
    public void run() {
        InputMethodManager m = (InputMethodManager) this.this$0.getSystemService("input_method");
        m.showSoftInput(this.this$0.et, 0);
    }
}
