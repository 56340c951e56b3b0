package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.ReduceDetailData;
import com.weltetia.common.service.ServiceProtocol;

/**
 * 首单活动详情 (nmkg/lessdet type 2) and its cancel (nmkg/lesscle).
 */
public class FirstOrderDetailActivity extends BaseActivity {

    String mkid;
    private TextView txt_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_order_detail);
        mkid = getIntent().getStringExtra("mkid");
        ((TextView) findViewById(R.id.market_title)).setText("首单活动详情");
        findViewById(R.id.market_title_back).setOnClickListener(new FirstOrderDetailActivity$1(this));
        findViewById(R.id.txt_first_cancel).setOnClickListener(new FirstOrderDetailActivity$2(this));
        txt_info = (TextView) findViewById(R.id.txt_first_info);
        new JmDataRequestTask<ReduceDetailData>(this).execute(ServiceProtocol.getFirstOrderActivityDetail(mkid),
                ReduceDetailData.class, new DetailListener());
    }

    void cancleFirstOrder(String id) {
        new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.cancleFirstOrderActivity(id),
                BaseHttpResponse.class, new DoneAndReturnListener(this, "取消成功"));
    }

    private class DetailListener implements JmDataRequestTask.JmRequestListener<ReduceDetailData> {
        @Override
        public boolean onSuccess(ReduceDetailData data) {
            if (data != null && data.result != null) {
                ReduceDetailData.Result r = data.result;
                txt_info.setText("活动名称：" + (r.nam == null ? "" : r.nam) + "\n活动时间：" + (r.sta == null ? "" : r.sta)
                        + " 至 " + (r.end == null ? "" : r.end) + "\n活动规则：" + (r.rul == null ? "" : r.rul)
                        + (TextUtils.isEmpty(r.adv) ? "" : "\n宣传语：" + r.adv));
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }
}
