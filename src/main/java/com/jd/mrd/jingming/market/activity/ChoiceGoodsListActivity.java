package com.jd.mrd.jingming.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.util.ShoppingCartUtil;
import com.jd.mrd.jingming.util.adapter.BaseAdapterHelper;
import com.jd.mrd.jingming.util.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The goods chosen so far (the cart): tap rows to mark them, then take the marked ones out, or
 * clear all.
 */
public class ChoiceGoodsListActivity extends BaseActivity {

    ChoiceGoodsListActivity instance;
    List<ShoppingCartBean> datas = new ArrayList<>();
    ChosenAdapter adapter;
    private TextView txt_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_choice_goods_list);
        ((TextView) findViewById(R.id.market_title)).setText("已选商品");
        TextView clear = (TextView) findViewById(R.id.market_title_right);
        clear.setText("清空");
        clear.setOnClickListener(new ChoiceGoodsListActivity$2(this));
        findViewById(R.id.market_title_back).setOnClickListener(new ChoiceGoodsListActivity$1(this));
        findViewById(R.id.txt_choice_cancel).setOnClickListener(new ChoiceGoodsListActivity$3(this));
        txt_empty = (TextView) findViewById(R.id.txt_choice_empty);
        adapter = new ChosenAdapter();
        ListView list = (ListView) findViewById(R.id.list_choice_goods);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new RowClickListener());
        showEmpty();
    }

    /** Shows the cart as it is stored now, or the empty note when it holds nothing. */
    void showEmpty() {
        datas.clear();
        datas.addAll(ShoppingCartUtil.getShoppingCart());
        adapter.selected.clear();
        adapter.replaceAll(datas);
        txt_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        setResult(22222);
        super.onBackPressed();
    }

    /** A tap marks or unmarks the row. */
    class RowClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.toggle(adapter.getItem(position));
        }
    }

    class ChosenAdapter extends QuickAdapter<ShoppingCartBean> {
        final Set<ShoppingCartBean> selected = new HashSet<>();

        ChosenAdapter() {
            super(ChoiceGoodsListActivity.this, R.layout.listitem_choice_goods);
        }

        void toggle(ShoppingCartBean bean) {
            if (!selected.remove(bean)) {
                selected.add(bean);
            }
            notifyDataSetChanged();
        }

        /** Whether any row is marked. */
        boolean isSelect() {
            return !selected.isEmpty();
        }

        /** The rows that stay: those not marked. */
        List<ShoppingCartBean> getNeed() {
            List<ShoppingCartBean> need = new ArrayList<>();
            for (ShoppingCartBean bean : data) {
                if (!selected.contains(bean)) {
                    need.add(bean);
                }
            }
            return need;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ShoppingCartBean item) {
            helper.setText(R.id.txt_choice_name, item.name);
            helper.setText(R.id.txt_choice_price, "¥" + item.oldprice);
            helper.setImageResource(R.id.img_choice_select,
                    selected.contains(item) ? R.drawable.icon_yx_select : R.drawable.icon_yx_unselect);
        }
    }
}
