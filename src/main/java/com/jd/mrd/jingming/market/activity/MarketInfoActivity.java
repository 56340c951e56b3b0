/*
 * Shows the details of one platform or market activity and, when atp is 1 or 2, offers a join
 * button that opens ActivitiesMentionActivity. onCreate reads sty, mkid and atp from the intent
 * and sends them as strings in the detail request. InfoListener stores the result in info and
 * renders it line by line. mention forwards the same three values plus info.rulid, which stays
 * null until the detail has loaded.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.MarketData;
import com.jd.mrd.jingming.market.data.MarketInfoData;
import com.weltetia.common.service.ServiceProtocol;

/**
 * 活动详情 of a platform or market activity (nmkg/mkd), with the way to report goods to it.
 */
public class MarketInfoActivity extends BaseActivity {

    /**
     * Both default to 0 when the extra is absent.
     */
    private int sty, atp;
    private String mkid;
    private MarketData.MarketInfo info;
    private TextView txt_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_info);
        sty = getIntent().getIntExtra("sty", 0);
        mkid = getIntent().getStringExtra("mkid");
        atp = getIntent().getIntExtra("atp", 0);
        ((TextView) findViewById(R.id.market_title)).setText("活动详情");
        findViewById(R.id.market_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_info = (TextView) findViewById(R.id.txt_market_info);
        View join = findViewById(R.id.txt_market_join);
        // Only atp 1 or 2 shows the join button; any other value, including the default 0, hides
        // it.
        join.setVisibility(atp == 1 || atp == 2 ? View.VISIBLE : View.GONE);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mention();
            }
        });
        new JmDataRequestTask<MarketInfoData>(this).execute(ServiceProtocol.getMarketInfo(sty + "", mkid, atp + ""),
                MarketInfoData.class, new InfoListener());
    }

    private void mention() {
        Intent intent = new Intent(this, ActivitiesMentionActivity.class);
        intent.putExtra("sty", sty);
        intent.putExtra("mkid", mkid);
        intent.putExtra("atp", atp);
        // Pressing join before the detail arrives passes a null rulid; edit is always false from
        // this screen.
        intent.putExtra("rulid", info == null ? null : info.rulid);
        intent.putExtra("edit", false);
        startActivity(intent);
    }

    private static String line(String label, String value) {
        // A null or empty value drops its whole line, label included. line("活动ID：", "12") gives
        // "活动ID：12\n", while line("活动ID：", "") gives "".
        return value == null || value.isEmpty() ? "" : label + value + "\n";
    }

    private class InfoListener implements JmDataRequestTask.JmRequestListener<MarketInfoData> {
        @Override
        public boolean onSuccess(MarketInfoData data) {
            if (data != null && data.result != null) {
                info = data.result;
                // A null response or result leaves info as it was, so mention still sends the
                // earlier rulid or null. The time line is built only when sta is non-null.
                txt_info.setText(line("活动ID：", info.mkid) + line("活动名称：", info.nam) + line("活动状态：", info.as)
                        + line("活动时间：", info.sta == null ? null : info.sta + " 至 " + info.end)
                        + line("活动规则：", info.rul) + line("活动位置：", info.aloc));
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }
}
