/*
 * Shows T_GoodsEditFragment under a stock title, copying the caller's goods_* filter extras into
 * the fragment's arguments under the names the fragment reads.
 */
package com.jd.mrd.jingming.goodsmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/**
 * Updates the stock of many products: hosts T_GoodsEditFragment with the list filters the caller
 * passed as goods_* extras, renamed to the arguments the fragment reads.
 */
public class T_GoodsEditActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_edit);
        ((TextView) findViewById(R.id.title_txt)).setText("库存维护");
        ((ImageView) findViewById(R.id.imgback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        Bundle args = new Bundle();
        // A missing extra becomes null for the text keys and 0 for the int keys, and is passed on
        // as that.
        args.putSerializable("goods_searchs", intent.getStringExtra("goods_search"));
        args.putInt("goods_types", intent.getIntExtra("goods_type", 0));
        args.putInt("goods_search_types", intent.getIntExtra("goods_search_type", 0));
        args.putInt("goods_edit_sal", intent.getIntExtra("goods_sal", 0));
        args.putString("goods_edit_cid", intent.getStringExtra("goods_cid"));
        args.putString("goods_edit_scid", intent.getStringExtra("goods_scid"));
        T_GoodsEditFragment fragment = T_GoodsEditFragment.newInstance();
        fragment.setArguments(args);
        // replace leaves this fragment as the only one in framgent_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, fragment).commit();
    }
}
