/*
 * TextWatcher that the adapter attaches to each row's price field. Only onTextChanged does
 * anything: it copies the raw text into the bean's pri without checking it, and the submit
 * listener checks it later.
 */
package com.jd.mrd.jingming.market.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;

class GoodsPriceActivityPriceWatcher implements TextWatcher {
    final GoodsPriceActivityAdapter parent;
    final BaseAdapterHelper helper;

    GoodsPriceActivityPriceWatcher(GoodsPriceActivityAdapter parent, BaseAdapterHelper helper) {
        this.parent = parent;
        this.helper = helper;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The bean is looked up from the field's tag when the text changes instead of being stored
        // here. After a recycled row is retagged, the text therefore goes to the newly bound item.
        ShoppingCartBean item = (ShoppingCartBean) ((EditText) helper.getView(R.id.editText)).getTag();
        item.pri = "" + s;
    }

    public void afterTextChanged(Editable s) {
    }
}
