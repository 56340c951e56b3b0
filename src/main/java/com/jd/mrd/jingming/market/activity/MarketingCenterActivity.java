/*
 * Opens the marketing centre: an entry to platform activities and a list of the activity types the
 * store may create, fetched once in onCreate. The list starts empty. The request's success handler
 * replaces the adapter's rows with the result, and a failed reply or a null result leaves them as
 * they were.
 */
package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.SelfBuilEnterData;
import com.weltetia.common.service.ServiceProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销中心: the platform activities entry and the activity types the store may create
 * (nmkg/osenter).
 */
public class MarketingCenterActivity extends BaseActivity {

    /**
     * Starts empty, so no rows show until the request succeeds.
     */
    private final List<SelfBuilEnterData.ActivityBean> activities = new ArrayList<>();
    MarketingCenterActivityAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_center);
        ((TextView) findViewById(R.id.market_title)).setText("营销中心");
        findViewById(R.id.market_title_back).setOnClickListener(new MarketingCenterActivityFinishClickListener(this));
        findViewById(R.id.layout_platform_activity).setOnClickListener(new MarketingCenterActivityMarketClickListener(this));
        adapter = new MarketingCenterActivityAdapter(this, this, R.layout.listitem_marketing_center, activities);
        ((ListView) findViewById(R.id.list_marketing)).setAdapter(adapter);
        // Called after the adapter is built and set, so the callback has an adapter to fill.
        loadActivityTypes();
    }

    private void loadActivityTypes() {
        new JmDataRequestTask<SelfBuilEnterData>(this).execute(ServiceProtocol.getSelfBuildActivity(),
                SelfBuilEnterData.class, new JmDataRequestTask.JmRequestListener<SelfBuilEnterData>() {
                    @Override
                    public boolean onSuccess(SelfBuilEnterData data) {
                        // A null response or result changes nothing.
                        if (data != null && data.result != null) {
                            adapter.replaceAll(data.result);
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return false;
                    }
                });
    }
}
