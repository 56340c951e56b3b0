/*
 * Binds each marketing activity entry to one list row. The entry's type code picks the row icon,
 * its description and name fill two text views, and the clickable row layout gets the entry as its
 * tag. The click listener attached to the row reads that tag back to decide where to go, so the
 * tag and the listener are set together on every bind.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Context;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.market.data.SelfBuilEnterData;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.List;

class MarketingCenterActivityAdapter extends QuickAdapter<SelfBuilEnterData.ActivityBean> {
    /**
     * Kept so the row click listener can start screens from the marketing center activity.
     */
    final MarketingCenterActivity activity;

    MarketingCenterActivityAdapter(MarketingCenterActivity marketingCenterActivity, Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
        this.activity = marketingCenterActivity;
    }

    /**
     * A null item leaves the row untouched. A null type, or a code outside "1" to "4", skips both
     * the visibility call and the icon call.
     */
    protected void convert(BaseAdapterHelper helper, SelfBuilEnterData.ActivityBean item) {
        if (item != null) {
            if (item.type != null) {
                if (item.type.equals("1")) {
                    helper.setVisible(R.id.layout_straight_down, true);
                    helper.setImageResource(R.id.img_activity, R.drawable.icon_zhijiang);
                } else if (item.type.equals("2")) {
                    helper.setVisible(R.id.layout_straight_down, true);
                    helper.setImageResource(R.id.img_activity, R.drawable.icon_manjian);
                } else if (item.type.equals("3")) {
                    helper.setVisible(R.id.layout_straight_down, true);
                    helper.setImageResource(R.id.img_activity, R.drawable.icon_shoudan);
                } else if (item.type.equals("4")) {
                    helper.setVisible(R.id.layout_straight_down, true);
                    helper.setImageResource(R.id.img_activity, R.drawable.coupons);
                }
            }
            if (item.des != null) {
                helper.setText(R.id.txt_describe_first, item.des + "");
            }
            if (item.nam != null) {
                helper.setText(R.id.txt_first, item.nam + "");
            }
            // The click listener casts this tag back to an ActivityBean, so the tag must be set
            // before any click. A new listener is attached on each bind.
            helper.getView(R.id.layout_straight_down).setTag(item);
            helper.setOnClickListener(R.id.layout_straight_down, new MarketingCenterActivityAdapterClickListener(this));
        }
    }
}
