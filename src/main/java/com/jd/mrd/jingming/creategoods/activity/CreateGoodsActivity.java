/*
 * Runs a two-page ViewPager whose tab headers follow both swipes and taps on the headers. It also
 * listens on the event bus for two things: the catalogue reply (Data), which shows or hides the
 * batch entry and keeps its blocking message, and Count events, which update the review badge. The
 * badge first takes the "goods_num" extra. Both fragments are made once in onCreate, and the pager
 * adapter hands back those same instances.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.creategoods.data.Count;
import com.jd.mrd.jingming.creategoods.data.Data;
import com.jd.mrd.jingming.creategoods.fragment.CheckGoodsFragment;
import com.jd.mrd.jingming.creategoods.fragment.CreateGoodsFragment;
import com.weltetia.common.utils.ShowTools;

/**
 * Creating products: tab 0 lists the catalogue to create from (CreateGoodsFragment), tab 1 the
 * created products under review (CheckGoodsFragment) with their count. The batch-create entry
 * (PCGActivity) shows when the catalogue reply allows it (scb).
 */
public class CreateGoodsActivity extends BaseActivity {

    ViewPager viewPager;
    /**
     * Each view is looked up with findViewById after setContentView, so it stays null until
     * onCreate has run.
     */
    TextView tab_create, tab_check, txt_check_count, title_right;
    CreateGoodsFragment createGoodsFragment;
    CheckGoodsFragment checkGoodsFragment;
    /** Message that blocks creating, from the last catalogue reply. */
    String emsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_goods);
        viewPager = (ViewPager) findViewById(R.id.create_goods_pager);
        tab_create = (TextView) findViewById(R.id.tab_create);
        tab_check = (TextView) findViewById(R.id.tab_check);
        txt_check_count = (TextView) findViewById(R.id.txt_check_count);
        title_right = (TextView) findViewById(R.id.title_right);
        ((TextView) findViewById(R.id.title_txt)).setText("新建商品");
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_right.setText("批量创建");
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch creation opens only while emsg is empty. Before any Data event arrives,
                // emsg is null and counts as empty, so the entry opens. Otherwise the stored
                // message is toasted.
                if (TextUtils.isEmpty(emsg)) {
                    startActivity(new Intent(CreateGoodsActivity.this, PCGActivity.class));
                } else {
                    new ShowTools().toast(emsg);
                }
            }
        });
        // If the extra is missing, the default of 0 hides the badge.
        showCount(getIntent().getIntExtra("goods_num", 0));

        // The fragments must exist before the adapter is set, because getItem returns these fields
        // rather than making new fragments.
        createGoodsFragment = new CreateGoodsFragment();
        checkGoodsFragment = new CheckGoodsFragment();
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        tab_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.rl_tab_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // Marks the first tab by hand, since the page listener only reacts to later page changes.
        selectTab(0);
    }

    void selectTab(int position) {
        tab_create.setSelected(position == 0);
        tab_check.setSelected(position == 1);
        // A background resource of 0 clears the drawable from the tab that is not selected.
        tab_create.setBackgroundResource(position == 0 ? R.drawable.tab_bg : 0);
        tab_check.setBackgroundResource(position == 1 ? R.drawable.tab_bg : 0);
    }

    void showCount(int count) {
        // For example, 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
        if (count > 0) {
            txt_check_count.setVisibility(View.VISIBLE);
            txt_check_count.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            txt_check_count.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onData(Data data) {
        emsg = data.emsg;
        // When scb is false the batch entry is hidden, so its emsg check cannot be reached.
        title_right.setVisibility(data.scb ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onCount(Count count) {
        // Counts of any other type are ignored, so only the review count moves this badge.
        if (count.type == Count.Type.CHECKGOODS) {
            showCount(count.count);
        }
    }

    /** The catalogue tab starts the scan on this screen; its result goes back to that tab. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go only to the superclass handling.
        if (requestCode == 100) {
            createGoodsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    class TabAdapter extends FragmentPagerAdapter {
        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the catalogue tab; any other position gives the review tab.
            return position == 0 ? createGoodsFragment : checkGoodsFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
