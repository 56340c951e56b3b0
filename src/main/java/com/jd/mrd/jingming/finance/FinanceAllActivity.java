/*
 * Hosts a goods list fragment in a page with a back button and a search-result header. A non-empty
 * result_search extra on the launching intent is passed to the fragment and turns on the flag.
 * While the flag holds, each GoodsRefreshEvent shows its count in the header. The cancel button
 * clears the flag, hides the header and posts a RefreshGoodsEvent.
 */
package com.jd.mrd.jingming.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.event.GoodsRefreshEvent;
import com.jd.mrd.jingming.domain.event.RefreshGoodsEvent;
import com.jd.mrd.jingming.goodsmanage.T_GoodsListFragment;

public class FinanceAllActivity extends BaseActivity {
    @InjectView(id = R.id.rl_filter_headview)
    private RelativeLayout rl_filter_headview;
    @InjectView
    private TextView tv_filter_cancle;
    @InjectView(id = R.id.tv_filterlabel)
    private TextView tv_filterlabel;
    @InjectView(id = R.id.imgback)
    ImageView imgback;
    /**
     * True while a search result is shown; it decides whether onTaskEvent reveals the header.
     */
    boolean flag = false;
    private String searchContent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_all);
        Injector.injectInto(this);
        T_GoodsListFragment t_goodsListFragment = new T_GoodsListFragment();
        t_goodsListFragment.pagetype = 1;
        Bundle bundle=null;
        if(getIntent()!=null){
            bundle  = new Bundle();
            // The search text is stored under result_searchs, while the intent extra it comes from
            // is read under result_search.
            bundle.putSerializable("result_searchs",getIntent().getStringExtra("result_search"));
            flag = !TextUtils.isEmpty(getIntent().getStringExtra("result_search"));
            t_goodsListFragment.setArguments(bundle);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, t_goodsListFragment).commit();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_filter_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that later GoodsRefreshEvents no longer bring the header back.
                flag = false;
                rl_filter_headview.setVisibility(View.GONE);
                eventBus.post(new RefreshGoodsEvent(4, null, 0, 0, null, null));
            }
        });
    }

    @Subscribe
    public void onTaskEvent(GoodsRefreshEvent event) {
        if (flag && event != null) {
            // For a count of 12 the label reads 共为您搜索出12件商品.
            tv_filterlabel.setText("共为您搜索出" + event.count + "件商品");
            rl_filter_headview.setVisibility(View.VISIBLE);
        }
    }
}
