/*
 * Shows marketing activities on three MarketFragment pages in a ViewPager, with three tab labels
 * and a sliding indicator one third of the screen wide. Tab clicks and swipes both end in a
 * ViewPager page change. onPageSelected runs show, which recolours the tabs and sends end/start
 * page points, using index as the page shown before. The create button opens CreateMarketActivity
 * for a result. A result of 10024 brings page 1 up to date, and onResume/onPause report the page
 * held in currentFragment.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.market.fragment.MarketFragment;
import com.jd.mrd.jingming.util.DataPointUtils;

/**
 * 营销活动
 */

public class MarketActivity extends BaseActivity {

  private View back;
  private TextView title;
  private ViewPager marketViewpager;
  private TextView createMarket;
  private TextView platformMarket;

  private TextView undoMarket;
  private TextView doingMarket;

  private View indic;

  private ViewGroup.MarginLayoutParams marginLayoutParams;

  /**
   * Highlight colour for the selected tab label, parsed once in init.
   */
  private int color_market_bg;

  /**
   * Normal colour that show gives back to the tab being left.
   */
  private int color_555555;

  private final int SIZE = 3;

  private MarketFragment[] fragments = new MarketFragment[SIZE];

  /**
   * Page last passed to show, starting at 0 to match the first page; show reads it to find which
   * tab to reset and which fragment's page to end.
   */
  private int index = 0;

  /**
   * currentFragment is the page reported by onResume/onPause; both are set in onCreate and then
   * kept by show.
   */
  private Fragment currentFragment, lastFragment;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_market);
    // init must run before initListener and initViewPager, since both use the views it finds;
    // initFragment must fill the array before the adapter hands out pages.
    init();
    initFragment();
    initListener();
    initViewPager();
    // Selecting page 0 while it is already current does not fire onPageSelected, so show does not
    // run for the first page and the tracking fields are set here.
    currentFragment = fragments[0];
    lastFragment = currentFragment;
  }

  private void init() {
    color_market_bg = Color.parseColor("#16a7de");
    color_555555 = Color.parseColor("#555555");
    title = (TextView) findViewById(R.id.title);
    title.setText("营销活动");
    back = findViewById(R.id.title_back);
    createMarket = (TextView) findViewById(R.id.create_market);
    platformMarket = (TextView) findViewById(R.id.platform_market);
    undoMarket = (TextView) findViewById(R.id.undo_market);
    doingMarket = (TextView) findViewById(R.id.doing_market);
    marketViewpager = (ViewPager) findViewById(R.id.market_viewpager);
    indic = findViewById(R.id.indic);
    marginLayoutParams = (ViewGroup.MarginLayoutParams) indic.getLayoutParams();
    // One tab's width: with Constant.width 1080 the indicator is 360 wide.
    marginLayoutParams.width = Constant.width / 3;
    indic.setLayoutParams(marginLayoutParams);
  }

  private void initFragment() {
    fragments[0] = new MarketFragment();
    // Page order is platform (type 1), undo (type 2), doing (type 3), the list types of
    // MarketListViewModel. The tab click handlers and onActivityResult refer to pages by these
    // indexes.
    fragments[0].setType(1);
    fragments[1] = new MarketFragment();
    fragments[1].setType(2);
    fragments[2] = new MarketFragment();
    fragments[2].setType(3);
  }

  private void initViewPager() {
    // A limit of 3 keeps every page alive, so each fragment keeps its list state while the user
    // switches tabs.
    marketViewpager.setOffscreenPageLimit(3);
    marketViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

      @Override public Fragment getItem(int position) {
        return fragments[position];
      }

      @Override public int getCount() {
        return 3;
      }
    });
    marketViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        marginLayoutParams = (ViewGroup.MarginLayoutParams) indic.getLayoutParams();
        // Moves the indicator in step with the swipe: width 1080, position 1, offset 0.5 gives
        // 1080 * 1.5 / 3 = 540.
        marginLayoutParams.leftMargin = (int) (Constant.width * (position + positionOffset) / 3);
        indic.setLayoutParams(marginLayoutParams);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }

      @Override public void onPageSelected(int position) {
        show(position);
      }
    });
    marketViewpager.setCurrentItem(0);
  }

  private void initListener() {
    back.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        finish();
      }
    });
    createMarket.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        DataPointUtils.sendPointClick(mContext, "activity_create");
        // Request code 1008 is the one onActivityResult checks.
        startActivityForResult(new Intent(MarketActivity.this, CreateMarketActivity.class), 1008);
      }
    });

    platformMarket.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        marketViewpager.setCurrentItem(0);
      }
    });
    undoMarket.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        marketViewpager.setCurrentItem(1);
      }
    });
    doingMarket.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        marketViewpager.setCurrentItem(2);
      }
    });
  }

  /**
   * Greys the tab at index, highlights the tab at position, then ends the old fragment's page and
   * starts the new one. position must be 0-2, the adapter's range, because fragments[position] is
   * read without a check.
   */
  private void show(int position) {
    switch (index) {
      case 0:
        platformMarket.setTextColor(color_555555);
        break;
      case 1:
        undoMarket.setTextColor(color_555555);
        break;
      case 2:
        doingMarket.setTextColor(color_555555);
        break;
      default:
        break;
    }
    switch (position) {
      case 0:
        platformMarket.setTextColor(color_market_bg);
        break;
      case 1:
        undoMarket.setTextColor(color_market_bg);
        break;
      case 2:
        doingMarket.setTextColor(color_market_bg);
        break;
      default:
        break;
    }
    // If position equals index, the same fragment gets an end and then a start.
    lastFragment = fragments[index];
    currentFragment = fragments[position];
    DataPointUtils.sendEndPage(lastFragment);
    DataPointUtils.sendStartPage(currentFragment);
    index = position;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a create returning 10024 counts. If page 1 is already shown it refreshes in place.
    // Otherwise its request is restarted and the pager moves to it, and that move runs show
    // through onPageSelected.
    if (requestCode == 1008 && resultCode == 10024) {
      if (index == 1) {
        fragments[1].refresh();
      } else {
        fragments[1].restartRequest();
        marketViewpager.setCurrentItem(1);
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Paired with onPause so that leaving and returning to the activity closes and reopens the
    // visible page's tracking.
    DataPointUtils.sendStartPage(currentFragment);
  }

  @Override protected void onPause() {
    super.onPause();
    DataPointUtils.sendEndPage(currentFragment);
  }
}
