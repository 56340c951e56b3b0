/*
 * Reports goods to a platform activity. onCreate reads the activity's ids, empties the shared cart
 * and adds a goods picker capped at 50. It also asks the server for the goods already reported and
 * lists them. submit() turns the cart into a request; on success the cart is emptied again and the
 * result page opens. When that page returns OK, this screen closes with OK as well.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.goodsmanage.fragment.GoodsListInnerFragment;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.ParamBean;
import com.jd.mrd.jingming.market.data.StraightDownDetailData;
import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 提报商品: the goods already reported to a platform activity (nmkg/adl), the goods picker, and
 * the report of the goods picked (nmkg/add), which ends on ActivitySubmitActivity.
 */
public class ActivitiesMentionActivity extends BaseActivity {

    /** Most goods one report may hold. */
    private static final int MAX_GOODS = 50;
    /**
     * atp, mkid and rulid come from the launching intent and are reused in the list request and in
     * the submit body.
     */
    private int atp;
    private String mkid, rulid;
    private QuickAdapter<StraightDownDetailData.Goods> mentioned;
    private TextView txt_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_mention);
        mkid = getIntent().getStringExtra("mkid");
        // A missing atp extra is read as 0.
        atp = getIntent().getIntExtra("atp", 0);
        rulid = getIntent().getStringExtra("rulid");
        ((TextView) findViewById(R.id.market_title)).setText("提报商品");
        findViewById(R.id.market_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_mention_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        txt_count = (TextView) findViewById(R.id.txt_mention_count);
        mentioned = new MentionedAdapter();
        ((ListView) findViewById(R.id.list_mention_goods)).setAdapter(mentioned);
        // The cart is shared and outlives this screen. Emptying it here means submit() sends only
        // the goods picked on this visit.
        ShoppingCartUtil.setShoppingCart(new ArrayList<ShoppingCartBean>());
        ParamBean paramBean = new ParamBean();
        paramBean.atp = atp;
        paramBean.mkid = mkid;
        // The picker gets its cap and the activity's ids through the ParamBean stored under
        // "MaxNums".
        paramBean.snum = MAX_GOODS;
        Fragment picker = GoodsListInnerFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable("MaxNums", paramBean);
        picker.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.mention_goods_container, picker).commit();
        // The reported list loads alongside the picker; atp is sent as a string.
        new JmDataRequestTask<StraightDownDetailData>(this).execute(
                ServiceProtocol.getActivitiesMentionlistURL(mkid, atp + "", rulid),
                StraightDownDetailData.class, new MentionedListener());
    }

    /**
     * Builds a body such as {mkid, atp, rulid, pdt:[{sid:a},{sid:b}]}, one pdt entry for each cart
     * item, and sends it to the create call.
     */
    private void submit() {
        List<ShoppingCartBean> cart = ShoppingCartUtil.getShoppingCart();
        // With an empty cart, a toast asks for goods and no request is made.
        if (cart.isEmpty()) {
            new ShowTools().toast("请先选择商品");
            return;
        }
        JSONArray pdt = new JSONArray();
        for (ShoppingCartBean bean : cart) {
            JSONObject goods = new JSONObject();
            goods.put("sid", bean.sid);
            pdt.add(goods);
        }
        JSONObject mkr = new JSONObject();
        mkr.put("mkid", mkid);
        mkr.put("atp", atp);
        // rulid is left out of the body when it is null or empty.
        if (!TextUtils.isEmpty(rulid)) {
            mkr.put("rulid", rulid);
        }
        mkr.put("pdt", pdt);
        new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.createActivity(mkr),
                BaseHttpResponse.class, new SubmitListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one SubmitListener uses to open the result page. That page's OK
        // closes this screen too and passes OK to its caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private class MentionedAdapter extends QuickAdapter<StraightDownDetailData.Goods> {
        MentionedAdapter() {
            super(ActivitiesMentionActivity.this, R.layout.listitem_detail_row);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, StraightDownDetailData.Goods item) {
            helper.setText(R.id.txt_detail_name, item.name);
            // A null price shows as an empty string; otherwise it is prefixed with "¥", so 9.9
            // shows "¥9.9".
            helper.setText(R.id.txt_detail_price, item.pri == null ? "" : "¥" + item.pri);
        }
    }

    private class MentionedListener implements JmDataRequestTask.JmRequestListener<StraightDownDetailData> {
        @Override
        public boolean onSuccess(StraightDownDetailData data) {
            // A missing body, result or list leaves the current rows and count as they are.
            if (data != null && data.result != null && data.result.list != null) {
                mentioned.replaceAll(data.result.list);
                txt_count.setText("已提报商品(" + data.result.list.size() + ")");
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    private class SubmitListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
        @Override
        public boolean onSuccess(BaseHttpResponse response) {
            // The cart is emptied before the result page opens, so the goods just sent are not
            // left in it.
            ShoppingCartUtil.setShoppingCart(new ArrayList<ShoppingCartBean>());
            startActivityForResult(new Intent(ActivitiesMentionActivity.this, ActivitySubmitActivity.class), 1);
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }
}
