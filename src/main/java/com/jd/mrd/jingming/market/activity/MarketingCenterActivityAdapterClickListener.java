/*
 * Handles a tap on a marketing activity row by reading the ActivityBean tag that the adapter set
 * and opening the matching screen. Codes "1" to "3" open SelfCreateListActivity with market_type
 * 1, 2 or 3. Code "4" opens WebNewActivity on a coupon page, and the app's test flag picks which
 * address is used. Each click is wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.view.View;

import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.market.data.SelfBuilEnterData;
import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MarketingCenterActivityAdapterClickListener implements View.OnClickListener {
    final MarketingCenterActivityAdapter adapter;

    MarketingCenterActivityAdapterClickListener(MarketingCenterActivityAdapter marketingCenterActivityAdapter) {
        this.adapter = marketingCenterActivityAdapter;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Relies on the tag set in MarketingCenterActivityAdapter.convert. If there is no tag,
        // data is null here.
        SelfBuilEnterData.ActivityBean data = (SelfBuilEnterData.ActivityBean) v.getTag();
        if (data.type != null) {
            Intent intent;
            // The numeric extra mirrors the string code. For example, type "2" sends market_type 2
            // to SelfCreateListActivity.
            if (data.type.equals("1")) {
                intent = new Intent();
                intent.putExtra("market_type", 1);
                intent.setClass(this.adapter.activity, SelfCreateListActivity.class);
                this.adapter.activity.startActivity(intent);
            } else if (data.type.equals("2")) {
                intent = new Intent();
                intent.putExtra("market_type", 2);
                intent.setClass(this.adapter.activity, SelfCreateListActivity.class);
                this.adapter.activity.startActivity(intent);
            } else if (data.type.equals("3")) {
                intent = new Intent();
                intent.putExtra("market_type", 3);
                intent.setClass(this.adapter.activity, SelfCreateListActivity.class);
                this.adapter.activity.startActivity(intent);
            } else if (data.type.equals("4")) {
                // Starts from the activity's mContext. JMApp's isTest flag picks the pre-release
                // address or the production address, and the chosen address is passed through
                // CommonUtil.buildUrl.
                intent = new Intent(this.adapter.activity.mContext, WebNewActivity.class);
                if (JMApp.getInstance().isTest) {
                    intent.putExtra("cordova_url", CommonUtil.buildUrl("http://pre.shop-portal.example/coupons/index.html"));
                } else {
                    intent.putExtra("cordova_url", CommonUtil.buildUrl("https://shop-portal.example/coupons/index.html"));
                }
                intent.putExtra("title", "优惠券活动");
                intent.putExtra("title_type", true);
                this.adapter.activity.mContext.startActivity(intent);
            }
        }
        // A null or unknown type code starts nothing, but it still reaches this exit call.
        NBSEventTraceEngine.onClickEventExit();
    }
}
