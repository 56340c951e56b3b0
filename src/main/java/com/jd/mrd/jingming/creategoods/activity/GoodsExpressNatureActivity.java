/*
 * Shows three fixed delivery temperature options in a list, returns the tapped one to the caller,
 * and closes.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/**
 * Picks how the product must be delivered (its storage temperature). Returns RESULT_OK with
 * nature (1 normal, 2 chilled, 3 frozen) and natureName.
 */
public class GoodsExpressNatureActivity extends BaseActivity {

    /**
     * The order carries meaning: each label's position plus one is the nature code sent back, so
     * reordering the array changes the codes.
     */
    static final String[] NATURES = {"常温", "冷藏", "冷冻"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_express_nature);
        ((TextView) findViewById(R.id.title_txt)).setText("配送属性");
        findViewById(R.id.imgback).setOnClickListener(new GoodsExpressNatureBackListener(this));
        ListView list = (ListView) findViewById(R.id.lv_nature);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_category_name, NATURES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions 0 to 2 map to codes 1 to 3; for example, tapping the second row, 冷藏,
                // returns nature 2 with that label as natureName.
                intent.putExtra("nature", position + 1);
                intent.putExtra("natureName", NATURES[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
