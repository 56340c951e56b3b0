package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.event.ShoppingCartEvent;
import com.jd.mrd.jingming.domain.event.ShoppingCartRefreshEvent;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.market.data.CreateStraightDownData;
import com.jd.mrd.jingming.market.data.ParamBean;
import com.jd.mrd.jingming.market.fragment.MarketGoodsListInnerFragment;
import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;

import cn.salesuite.saf.eventbus.Subscribe;

/**
 * Picks the goods of a straight-down (then prices them in GoodsPriceActivity) or of a full
 * reduction (createReduce 100: sends nmkg/lessadd with Constant.reduceBean).
 */
public class ChooseGoodsActivity extends BaseActivity {

    ShowTools mShowTools = new ShowTools();
    public int createReduce;
    ArrayList<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();
    CreateStraightDownData straightDownData;
    private TextView txt_chosen_goods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_goods);
        createReduce = getIntent().getIntExtra("createReduce", 0);
        straightDownData = (CreateStraightDownData) getIntent().getSerializableExtra("straightDownData");
        if (straightDownData == null) {
            straightDownData = new CreateStraightDownData();
        }
        if (savedInstanceState == null) {
            ShoppingCartUtil.setShoppingCart(new ArrayList<ShoppingCartBean>());
        }
        ((TextView) findViewById(R.id.market_title)).setText("选择商品");
        findViewById(R.id.market_title_back).setOnClickListener(new BackListener());
        txt_chosen_goods = (TextView) findViewById(R.id.txt_chosen_goods);
        txt_chosen_goods.setOnClickListener(new ChooseGoodsActivity$1(this));
        findViewById(R.id.txt_goods_next).setOnClickListener(new ChooseGoodsActivity$2(this));
        MarketGoodsListInnerFragment fragment = new MarketGoodsListInnerFragment();
        fragment.createReduce = createReduce;
        ParamBean paramBean = new ParamBean();
        paramBean.atp = createReduce == 100 ? 1 : 2;
        paramBean.mkid = "";
        fragment.paramBean = paramBean;
        getSupportFragmentManager().beginTransaction().replace(R.id.choose_goods_container, fragment).commit();
    }

    /** The goods list posts this whenever a goods is added to or removed from the cart. */
    @Subscribe
    public void onCartChanged(ShoppingCartEvent event) {
        showCount();
    }

    private void showCount() {
        txt_chosen_goods.setText("已选商品(" + ShoppingCartUtil.getShoppingCount(0) + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showCount();
        if (requestCode == 33333) {
            eventBus.post(new ShoppingCartRefreshEvent());
        }
        // A created activity (GoodsPriceActivity) closes the picker too; the chosen list
        // (33333) only changes the cart.
        if (requestCode == 11111 && resultCode == 22222) {
            setResult(22222);
            finish();
        }
    }

    class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
