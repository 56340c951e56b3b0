/*
 * Shows a two-page swipeable screen, an order list page and an after-sales page, with a tab bar
 * and a sliding underline indicator above the pager. onCreate injects views, then initViewPager
 * sizes the indicator, builds the tabs through initTabView and fills the pager with two fragments.
 * Tab taps and page swipes both move the blue label highlight using the shared currIndex, while
 * MyOnPageChangeListener moves the indicator as the page scrolls. currentfragment tracks the
 * visible page so the DataPointUtils start and end calls in onResume, onPause and onPageSelected
 * refer to the same fragment.
 */
package com.jd.mrd.jingming.orderlist.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.fragment.OrderListFragment;
import com.jd.mrd.jingming.fragment.T_AfterOrderSecondFragment;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterActivity extends BaseActivity {
	@InjectView(id = R.id.viewpager)
	private ViewPager viewPager;
	@InjectView(id = R.id.imgback)
	private ImageView imgback;
	@InjectView(id = R.id.title_txt)
	private TextView title_txt;
	private LinearLayout layout_order_tab;
	private View indic;
	/**
	 * Position of the tab whose label is currently blue; both the tab click handler and
	 * onPageSelected read it to grey the old tab, then overwrite it.
	 */
	private int currIndex = 0;
	private int tabSize;
	// fragment页卡集合
	private List<Fragment> views;
	private ViewPagerAdapter viewPagerAdapter;
	private LinearLayout layout_orderlist;
	private OrderListFragment orderListFragment;
	private T_AfterOrderSecondFragment t_afterOrderSecondFragment;
	private MarginLayoutParams marginLayoutParams;
	/**
	 * Tab titles; the length sets the tab count, the indicator width and the pager titles, and
	 * getPageTitle indexes it by page, so it must stay in step with the fragments added to views.
	 */
	private String[] CONTENT = new String[] { "订单", "售后单" };
	/** 当前显示的fragment */
	public Fragment currentfragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderfilter);
		// Fields marked @InjectView are only filled by this call, so initView and initViewPager
		// must run after it.
		Injector.injectInto(this);
		initView();
		initViewPager(1);
	}

	protected void initView() {
		layout_order_tab = (LinearLayout) findViewById(R.id.layout_order_tab);
		indic = findViewById(R.id.indic);
		layout_orderlist = (LinearLayout) findViewById(R.id.layout_orderlist);
		title_txt.setText("全部");
		imgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViewPager(int type) {
		tabSize = CONTENT.length;
		marginLayoutParams = (MarginLayoutParams) indic
				.getLayoutParams();
		// Each tab gets an equal share of the screen width, e.g. Constant.width 1080 with two tabs
		// gives a 540-pixel indicator.
		marginLayoutParams.width = Constant.width / tabSize;
		indic.setLayoutParams(marginLayoutParams);
		initTabView();
		// The list is reused rather than replaced because the adapter holds this same list
		// reference.
		if (views == null) {
			views = new ArrayList<Fragment>();
		} else {
			views.clear();
		}
		orderListFragment = new OrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tabName", "全部");
		orderListFragment.setArguments(bundle);
		t_afterOrderSecondFragment = new T_AfterOrderSecondFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("listType", 1);
		t_afterOrderSecondFragment.setArguments(bundle1);
		views.add(orderListFragment);
		views.add(t_afterOrderSecondFragment);
		// The pager opens on page 0, so the order list is the fragment reported in onResume until
		// a page change.
		currentfragment = orderListFragment;
		// The adapter is created once; later calls only notify it, since it reads the shared views
		// list.
		if (viewPagerAdapter == null) {
			viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
					views);
			viewPager.setAdapter(viewPagerAdapter);
		} else {
			viewPagerAdapter.notifyDataSetChanged();
		}
		// With the limit equal to the tab count, both pages stay alive while swiping between them.
		viewPager.setOffscreenPageLimit(tabSize);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * viewpager适配器
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter{
		private List<Fragment> views;

		public ViewPagerAdapter(FragmentManager fm, List<Fragment> views) {
			super(fm);
			this.views = views;
		}

		@Override
		public Fragment getItem(int position) {
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}
	}

	private void initTabView() {
		// Resets the highlight to the first tab, matching the blue given to index 0 in the loop
		// below.
		currIndex = 0;
		tabSize = CONTENT.length;
		marginLayoutParams = (MarginLayoutParams) indic
				.getLayoutParams();
		marginLayoutParams.width = Constant.width / tabSize;
		indic.setLayoutParams(marginLayoutParams);
		layout_order_tab.removeAllViews();
		// Width 0 with weight 1 and height MATCH_PARENT (-1) splits the tab row evenly among the
		// tabs.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
		lp.gravity = Gravity.CENTER;
		lp.weight = 1;
		for (int i = 0; i < tabSize; i++) {
			RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
					.from(mContext).inflate(R.layout.item_order_tab, null);
			TextView textview = (TextView) relativeLayout
					.findViewById(R.id.txt_tab_content);
			if (i == 0) {
				textview.setTextColor(Color.parseColor("#16a7de"));
			} else {
				textview.setTextColor(Color.parseColor("#555555"));
			}
			textview.setTextSize(CommonUtil.getTextSize(15));
			textview.setText(CONTENT[i]);
			relativeLayout.setLayoutParams(lp);
			// The tag carries the tab position so the shared click handler knows which page to
			// open.
			relativeLayout.setTag(i);
			relativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int index = (Integer) view.getTag();
					viewPager.setCurrentItem(index);
					// Greys the previously highlighted tab and turns the tapped one blue;
					// onPageSelected does the same on a page change, so both paths leave one blue
					// tab.
					TextView text = (TextView) layout_order_tab
							.getChildAt(currIndex).findViewById(
									R.id.txt_tab_content);
					text.setTextColor(Color.parseColor("#555555"));
					text = (TextView) layout_order_tab.getChildAt(index)
							.findViewById(R.id.txt_tab_content);
					text.setTextColor(Color.parseColor("#16a7de"));
					currIndex = index;
				}
			});
			layout_order_tab.addView(relativeLayout);
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int positon, float offPositionPercent,
				int arg2) {
			// 底部滑条随页面滑动调整位置
			marginLayoutParams = (MarginLayoutParams) indic
					.getLayoutParams();
			// The margin follows the scroll fraction, e.g. width 1080, two tabs, position 0 and
			// offset 0.5 give (0 + 0.5) * 1080 / 2 = 270 pixels, halfway to the second tab.
			marginLayoutParams.leftMargin = (int) ((positon + offPositionPercent)
					* Constant.width / tabSize);
			indic.setLayoutParams(marginLayoutParams);
		}

		@Override
		public void onPageSelected(int index) {
			TextView text = (TextView) layout_order_tab.getChildAt(currIndex)
					.findViewById(R.id.txt_tab_content);
			text.setTextColor(Color.parseColor("#555555"));
			text = (TextView) layout_order_tab.getChildAt(index).findViewById(
					R.id.txt_tab_content);
			text.setTextColor(Color.parseColor("#16a7de"));
			// Ends tracking for the page being left and starts it for the new one; with two pages
			// the other page is the one left.
			if (index==0) {
				currentfragment=orderListFragment;
				DataPointUtils.sendEndPage(t_afterOrderSecondFragment);
			}else {
				currentfragment=t_afterOrderSecondFragment;
				DataPointUtils.sendEndPage(orderListFragment);
			}
			DataPointUtils.sendStartPage(currentfragment);
			currIndex = index;
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause so the visible fragment's tracking starts and ends with the
		// activity's visibility.
		DataPointUtils.sendStartPage(currentfragment);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DataPointUtils.sendEndPage(currentfragment);
	}
}
