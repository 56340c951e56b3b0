/*
 * Lists the goods chosen for a new straight-down activity, lets the user drop goods, and creates
 * the activity. The goods arrive twice in the intent: as shoppingCartBeanList for display and
 * inside straightDownData.pdt for the request. Removal keeps the two lists aligned by index.
 * showPopwindow asks for confirmation, and RemoveCallback drops the item from both lists and
 * writes the shortened list back through ShoppingCartUtil. commitCreatActivity sends a request
 * built from the given JSON.
 */
package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.CreateStraightDownData;
import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.ServiceProtocol;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Prices the chosen goods of a straight-down and creates it (nmkg/osadd).
 */
public class GoodsPriceActivity extends BaseActivity {

    ArrayList<ShoppingCartBean> shoppingCartBeanList;
    QuickAdapter<ShoppingCartBean> storeInfoBeanQuickAdapter;
    CreateStraightDownData straightDownData;
    double pri;
    /** Whole cents, no grouping, for Integer.parseInt. */
    DecimalFormat df = new DecimalFormat("0");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_price);
        straightDownData = (CreateStraightDownData) getIntent().getSerializableExtra("straightDownData");
        shoppingCartBeanList = getIntent().getParcelableArrayListExtra("shoppingCartBeanList");
        // A missing extra becomes an empty list, so the adapter never receives null.
        if (shoppingCartBeanList == null) {
            shoppingCartBeanList = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.market_title)).setText("设置直降价");
        findViewById(R.id.market_title_back).setOnClickListener(new GoodsPriceActivityBackListener(this));
        TextView clear = (TextView) findViewById(R.id.market_title_right);
        clear.setText("清空");
        clear.setOnClickListener(new GoodsPriceActivityClearListener(this));
        findViewById(R.id.txt_goods_price_submit).setOnClickListener(new GoodsPriceActivitySubmitListener(this));
        // The adapter is given shoppingCartBeanList. RemoveCallback edits that list and then calls
        // notifyDataSetChanged.
        storeInfoBeanQuickAdapter = new GoodsPriceActivityAdapter(this, this, R.layout.listitem_goods_price, shoppingCartBeanList);
        ((ListView) findViewById(R.id.list_goods_price)).setAdapter(storeInfoBeanQuickAdapter);
    }

    /** Long-pressed goods: asks, then takes it out of this activity and of the cart. */
    void showPopwindow(final ShoppingCartBean data) {
        // Nothing is removed here; the removal waits for OK in RemoveCallback.
        new CommonDialog(mContext, "确定删除该商品吗？", "确定", "取消", new RemoveCallback(data)).showDialog();
    }

    void commitCreatActivity(JSONObject mkr) {
        new JmDataRequestTask<BaseHttpResponse>(this).execute(ServiceProtocol.createStraightDownActivity(mkr),
                BaseHttpResponse.class, new DoneAndReturnListener(this, "创建成功"));
    }

    private class RemoveCallback implements CommonDialog.DialogCallback {
        final ShoppingCartBean data;

        RemoveCallback(ShoppingCartBean data) {
            this.data = data;
        }

        @Override
        public void onClickOK(String content) {
            // The bean is located with indexOf (equals), and the same index is then removed from
            // straightDownData.pdt. The two lists must therefore hold the same goods in the same
            // order. For example, removing the second of three goods removes index 1 from both. If
            // the bean is not found, nothing changes.
            int index = shoppingCartBeanList.indexOf(data);
            if (index < 0) {
                return;
            }
            shoppingCartBeanList.remove(index);
            straightDownData.pdt.remove(index);
            // The shortened list is also saved as the shopping cart.
            ShoppingCartUtil.setShoppingCart(shoppingCartBeanList);
            storeInfoBeanQuickAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClickCancel() {
        }
    }
}
