/*
 * Hosts three SelfCreateFragment pages of the store's own activities of one type, switched by
 * tapping the tab labels or by swiping. onCreate maps market_type to the title and the
 * create-button label. It reuses fragments the FragmentManager restored or makes new ones, and
 * gives each its page number and type. Event-bus SelfCreateRefreshNum messages put counts on the
 * tab labels. A return from a screen started with request code 11111 reloads the visible page and
 * resets the others.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.market.data.SelfCreateRefreshNum;
import com.jd.mrd.jingming.market.fragment.SelfCreateFragment;

import cn.salesuite.saf.eventbus.Subscribe;

/**
 * The store's own activities of one type (extra market_type: 1 直降, 2 满减, 3 首单), in the
 * not-started, running and ended tabs (nmkg/osmkl sty 1/2/3), with the create button.
 */
public class SelfCreateListActivity extends BaseActivity {

    /**
     * All three arrays are indexed by the same 0–2 index: the first two by type, TAB_NAMES by
     * page.
     */
    private static final String[] TITLES = {"直降活动", "满减活动", "首单活动"};
    private static final String[] CREATE_LABELS = {"创建直降活动", "创建满减活动", "创建首单活动"};
    private static final String[] TAB_NAMES = {"未开始", "进行中", "已结束"};

    TextView txt_create_activity;
    private final TextView[] tabs = new TextView[3];
    private final SelfCreateFragment[] fragments = new SelfCreateFragment[3];
    private ViewPager viewPager;
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_create_list);
        type = getIntent().getIntExtra("market_type", 1);
        // Out-of-range types fall back to index 0 for the labels, while type itself keeps the raw
        // value passed to the fragments. market_type 3 gives index 2, and 5 gives index 0.
        int index = (type >= 1 && type <= 3) ? type - 1 : 0;
        ((TextView) findViewById(R.id.market_title)).setText(TITLES[index]);
        findViewById(R.id.market_title_back).setOnClickListener(new SelfCreateListActivityFinishClickListener(this));
        txt_create_activity = (TextView) findViewById(R.id.txt_create_activity);
        txt_create_activity.setText(CREATE_LABELS[index]);
        txt_create_activity.setOnClickListener(new SelfCreateListActivityCreateClickListener(this));
        tabs[0] = (TextView) findViewById(R.id.tab_not_started);
        tabs[1] = (TextView) findViewById(R.id.tab_running);
        tabs[2] = (TextView) findViewById(R.id.tab_ended);
        for (int i = 0; i < 3; i++) {
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
            // fragments. After a recreation the restored instances are reused, rather than new
            // ones the pager would never attach.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.self_create_viewpager + ":" + i);
            if (restored instanceof SelfCreateFragment) {
                fragments[i] = (SelfCreateFragment) restored;
            } else {
                fragments[i] = new SelfCreateFragment();
            }
            // Runs on restored fragments too, so each page gets its number (1–3, the sty of its
            // list) and the current type.
            fragments[i].setType(i + 1, type);
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        // Assigned after the tab listeners are made; they read viewPager only on click, and by
        // then it is set.
        viewPager = (ViewPager) findViewById(R.id.self_create_viewpager);
        // A limit of 3 keeps all three pages alive, so switching tabs does not drop a page's
        // loaded list.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new PagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < 3; i++) {
                    // Only the selected tab gets the highlight colour; until the first page change
                    // the colours come from the layout.
                    tabs[i].setTextColor(Color.parseColor(i == position ? "#0072e0" : "#555555"));
                }
            }
        });
    }

    /** Shows the counts each list posts after it loads or cancels a row. */
    @Subscribe
    public void onRefreshNum(SelfCreateRefreshNum num) {
        // num.type picks the tab and its count field: 1 uses tsnum, 2 uses ognum, and any other
        // value uses cpnum on 已结束. For example, type 2 with ognum 4 shows 进行中(4).
        if (num == null) {
            return;
        }
        if (num.type == 1) {
            tabs[0].setText(TAB_NAMES[0] + "(" + num.tsnum + ")");
        } else if (num.type == 2) {
            tabs[1].setText(TAB_NAMES[1] + "(" + num.ognum + ")");
        } else {
            tabs[2].setText(TAB_NAMES[2] + "(" + num.cpnum + ")");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Create screens and detail screens are started with 11111; whatever they changed, the
        // list shown reloads and the other tabs reload when next shown.
        if (requestCode == 11111) {
            int current = viewPager.getCurrentItem();
            for (int i = 0; i < 3; i++) {
                if (i == current) {
                    fragments[i].refresh();
                } else {
                    fragments[i].restartRequest();
                }
            }
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        PagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prepared fragments by position; getCount is fixed at 3 to match the
            // arrays.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
