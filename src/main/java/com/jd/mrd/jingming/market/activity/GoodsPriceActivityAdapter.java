/*
 * Binds each row of the price screen. It shows the image, name and delivery price, and gives the
 * row an EditText that holds the new price for that ShoppingCartBean. Rows are recycled, so each
 * bind replaces the field's TextWatcher and retags the field and the row with the current bean,
 * which makes typing and long presses act on the right item. The bean's isClear flag lets a
 * clear-all request empty each price the next time that row is bound.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.List;

class GoodsPriceActivityAdapter extends QuickAdapter<ShoppingCartBean> {
    final GoodsPriceActivity activity;

    GoodsPriceActivityAdapter(GoodsPriceActivity activity, Context context, int resId, List data) {
        super(context, resId, data);
        this.activity = activity;
    }

    protected void convert(BaseAdapterHelper helper, ShoppingCartBean item) {
        Glide.with(this.context).load(item.pic).placeholder(R.drawable.goods_back_icon).error(R.drawable.goods_back_icon).into((ImageView) helper.getView(R.id.img_goodsprice));
        helper.setText(R.id.txt_goodsprice_name, item.name);
        helper.setText(R.id.txt_goodsprice_daojia, "到家价: ¥ " + item.oldprice);
        ((EditText) helper.getView(R.id.editText)).clearFocus();
        ((EditText) helper.getView(R.id.editText)).setTag(item);
        ((RelativeLayout) helper.getView(R.id.rl_item)).setTag(item);
        ((RelativeLayout) helper.getView(R.id.rl_item)).setOnLongClickListener(new GoodsPriceActivityItemLongClickListener(this));
        // The previous watcher is stored under the R.id.editText tag key. Removing it first stops
        // a recycled row from piling up watchers that would write into other beans.
        Object oldWatcher = ((EditText) helper.getView(R.id.editText)).getTag(R.id.editText);
        if (oldWatcher instanceof TextWatcher) {
            ((EditText) helper.getView(R.id.editText)).removeTextChangedListener((TextWatcher) oldWatcher);
        }
        GoodsPriceActivityPriceWatcher priceWatcher = new GoodsPriceActivityPriceWatcher(this, helper);
        ((EditText) helper.getView(R.id.editText)).addTextChangedListener(priceWatcher);
        ((EditText) helper.getView(R.id.editText)).setTag(R.id.editText, priceWatcher);
        // The watcher is already attached, so this setText fires it and writes the same text back
        // into item.pri through the bean tagged above.
        if (!TextUtils.isEmpty(item.pri)) {
            ((EditText) helper.getView(R.id.editText)).setText("" + item.pri);
        } else {
            ((EditText) helper.getView(R.id.editText)).setText("");
        }
        // isClear being false means a clear-all is pending. The field and pri are emptied and the
        // flag is set back, so the row is cleared once rather than on every rebind.
        if (!item.isClear) {
            ((EditText) helper.getView(R.id.editText)).setText("");
            item.pri = "";
            item.isClear = true;
        }
    }
}
