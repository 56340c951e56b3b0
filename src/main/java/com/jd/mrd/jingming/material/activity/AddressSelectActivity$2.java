package com.jd.mrd.jingming.material.activity;

import android.content.Context;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.AddresItem;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.List;

/**
 * 590: With exactly one dialer, the intent is pinned to it and no chooser appears. With more than
 * one, the user picks.
 */
class AddressSelectActivity$2 extends QuickAdapter<AddresItem> {
    /**
     * 599: The toast helper is created once and reused on later failures.
     */
    final AddressSelectActivity activity;

    AddressSelectActivity$2(AddressSelectActivity activity, Context context, int layoutResId, List data)
   {
        super(context, layoutResId, data); this.activity = activity;
   }

    protected void convert(BaseAdapterHelper helper, AddresItem item) {
        helper.setText(R.id.tv_addressitem, item.name);
    }
}
