/*
 * Searches the store's products by name, UPC or SKU and shows a count header above the results.
 * The results are a hosted T_GoodsListFragment with pagetype 1. Search and cancel reach it as
 * RefreshGoodsEvent posts on eventBus, and counts come back as GoodsRefreshEvent. A scanned code
 * passed as result_search goes into the fragment's arguments and the search box and selects UPC.
 * flag decides whether an incoming count may show the header.
 */
package com.jd.mrd.jingming.goodsmanage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.event.GoodsRefreshEvent;
import com.jd.mrd.jingming.domain.event.RefreshGoodsEvent;
import com.weltetia.common.utils.ShowTools;

/**
 * Searches the store's products by name, UPC or SKU. The results are a T_GoodsListFragment with
 * pagetype 1; a scanned code comes in as the extra result_search and is searched at once.
 */
public class T_GoodsSearchActivity extends BaseActivity {

    @InjectView(id = R.id.imgSearch)
    TextView imgSearch;
    @InjectView
    EditText ettSearchGoods;
    @InjectView(id = R.id.imgCancel)
    ImageView imgCancel;
    @InjectView(id = R.id.imgback)
    ImageView imgback;
    @InjectView
    ImageView imageview_search_goodsname, imageview_search_sku;
    @InjectView(id = R.id.imageview_search_UPC)
    ImageView imageview_search_upc;
    @InjectView
    LinearLayout search_layout_name, search_layout_sku, search_layout_upc, searchtype_layout;
    @InjectView(id = R.id.tv_filterlabel)
    TextView tv_filterlabel;
    @InjectView(id = R.id.rl_filter_headview)
    RelativeLayout rl_filter_headview;
    @InjectView
    TextView tv_filter_cancle;

    /** 1 name, 3 UPC, 4 SKU. */
    int search_type = 1;
    /** The result header shows only after a search was asked for. */
    boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_search);
        searchtype_layout.setVisibility(View.VISIBLE);
        ettSearchGoods.setHint("商品名查询");

        // A scanned code, if any, is handed to the fragment once as its arguments.
        String scanned = getIntent().getStringExtra("result_search");
        T_GoodsListFragment fragment = new T_GoodsListFragment();
        // Set on the field before the fragment is committed.
        fragment.pagetype = 1;
        if (!TextUtils.isEmpty(scanned)) {
            Bundle args = new Bundle();
            args.putSerializable("result_searchs", scanned);
            fragment.setArguments(args);
            ettSearchGoods.setText(scanned);
            // A scanned code searches as UPC, and flag is set so the fragment's first count shows
            // the header.
            selectType(3);
            flag = true;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, fragment).commit();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ettSearchGoods.setText("");
                // After the box is cleared, later counts do not show the header until the next
                // search.
                flag = false;
            }
        });
        // The watcher shows imgCancel only while the box has text.
        ettSearchGoods.addTextChangedListener(new CancelWatcher());
        search_layout_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(1);
            }
        });
        search_layout_upc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(3);
            }
        });
        search_layout_sku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(4);
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ettSearchGoods.getText().toString().trim();
                // Blank or space-only input shows a toast and posts nothing.
                if (TextUtils.isEmpty(text)) {
                    new ShowTools().toastBottom("请输入要查询的内容");
                    return;
                }
                flag = true;
                // Event code 3 carries the trimmed text and the selected search_type. The
                // remaining arguments are 0 and null.
                eventBus.post(new RefreshGoodsEvent(3, text, search_type, 0, null, null));
            }
        });
        tv_filter_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the box, hides the header and posts event code 4 with no text.
                ettSearchGoods.setText("");
                flag = false;
                rl_filter_headview.setVisibility(View.GONE);
                eventBus.post(new RefreshGoodsEvent(4, null, 0, 0, null, null));
            }
        });
    }

    /**
     * Marks one of the three checkboxes as selected and sets the hint: 1 name, 3 UPC, 4 SKU. Any
     * other value selects no box and gives the SKU hint.
     */
    void selectType(int type) {
        search_type = type;
        imageview_search_goodsname.setBackgroundResource(type == 1 ? R.drawable.checkbox_selected : R.drawable.checkbox_uselect);
        imageview_search_upc.setBackgroundResource(type == 3 ? R.drawable.checkbox_selected : R.drawable.checkbox_uselect);
        imageview_search_sku.setBackgroundResource(type == 4 ? R.drawable.checkbox_selected : R.drawable.checkbox_uselect);
        ettSearchGoods.setHint(type == 1 ? "商品名查询" : type == 3 ? "UPC查询" : "SKU查询");
    }

    @Subscribe
    public void onTaskEvent(GoodsRefreshEvent event) {
        // Counts that arrive without a search asked for are ignored, so the header stays hidden.
        if (flag && event != null) {
            tv_filterlabel.setText("共为您搜索出" + event.count + "件商品");
            rl_filter_headview.setVisibility(View.VISIBLE);
        }
    }

    class CancelWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, including setText calls, so clearing the box in code also hides
            // the button.
            imgCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
