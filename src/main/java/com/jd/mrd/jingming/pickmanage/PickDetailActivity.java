/*
 * Shows pick details for one picker across three day pages, today, yesterday and the day before,
 * each a PickDetailFragment built with the picker id from the intent extra "p_id" and a pick_type
 * of 1, 2 or 3. onCreate sizes the indicator, then initData must fill the fragments array before
 * initViewPager hands it to the adapter. Swipes and tab taps meet in the page listener, which
 * recolors the day labels through show and refreshes the selected fragment. Two event bus handlers
 * fill the picker summary header and append red counts to the day labels.
 */
package com.jd.mrd.jingming.pickmanage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.event.PickDetailCount;
import com.jd.mrd.jingming.domain.event.PickDetailToListEvent;
import com.jd.mrd.jingming.pickmanage.data.PickDetailData;
import com.jd.mrd.jingming.pickmanage.fragment.PickDetailFragment;
import com.jd.mrd.jingming.util.TextStyleUtils;

public class PickDetailActivity extends T_JdNewActivity {
	@InjectView(id = R.id.imgback)
	ImageView imgback;
	@InjectView
	private ViewPager pickdetail_order_viewpager;
	/**
	 * Page count used in the indicator offset; the indicator width, adapter count and offscreen
	 * limit use the literal 3, so all of them must change together.
	 */
	private final int SIZE = 3;
	private ViewGroup.MarginLayoutParams marginLayoutParams;
	private int color_market_bg;
	private int color_555555;
	private int color_f75252;
	/**
	 * Shared by show, which writes the selected page, and setCount, which overwrites it with the
	 * event's index.
	 */
	private int index = 0;
	private Fragment[] fragments = new Fragment[SIZE];
	@InjectView
	private TextView title_txt;
	@InjectView
	private TextView today;
	@InjectView
	private TextView yesterday;
	@InjectView
	private TextView daybefore;
	@InjectView
	private View indic;
	// 分拣头布局
	@InjectView
	private LinearLayout picklist_layout;
	@InjectView
	private TextView text_person;
	@InjectView
	private TextView txt_todayordernum;
	@InjectView
	private TextView txt_historyordernum;
	@InjectView
	private TextView txt_todaytime;
	@InjectView
	private TextView txt_historytime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickdetail);
		Injector.injectInto(this);
		color_market_bg = Color.parseColor("#16a7de");
		color_555555 = Color.parseColor("#555555");
		color_f75252 = Color.parseColor("#f75252");
		marginLayoutParams = (ViewGroup.MarginLayoutParams) indic
				.getLayoutParams();
		// Each of the three day labels gets a third of the screen, e.g. 1080 pixels gives a
		// 360-pixel indicator.
		marginLayoutParams.width = Constant.width / 3;
		indic.setLayoutParams(marginLayoutParams);
		title_txt.setText("拣货详情");
		initData();
		initViewPager();
		initLintener();
	}

	private void initData() {
		// Fragments are created only when there is an intent; the adapter returns entries of this
		// array directly.
		if (getIntent() != null) {
			fragments[0] = new PickDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("person_id",
					getIntent().getStringExtra("p_id"));
			bundle.putSerializable("pick_type", 1);
			fragments[0].setArguments(bundle);

			fragments[1] = new PickDetailFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("person_id",
					getIntent().getStringExtra("p_id"));
			bundle1.putSerializable("pick_type", 2);
			fragments[1].setArguments(bundle1);

			fragments[2] = new PickDetailFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("person_id",
					getIntent().getStringExtra("p_id"));
			bundle2.putSerializable("pick_type", 3);
			fragments[2].setArguments(bundle2);

		}
	}

	private void initViewPager() {
		// A limit of 3 keeps all three day pages alive while swiping.
		pickdetail_order_viewpager.setOffscreenPageLimit(3);
		pickdetail_order_viewpager
				.setAdapter(new FragmentPagerAdapter(
						getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						return fragments[position];
					}

					@Override
					public int getCount() {
						return 3;
					}
				});
		pickdetail_order_viewpager
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Recolors the labels first, then asks the newly selected fragment to
						// refresh its data.
						show(position);
						((PickDetailFragment) fragments[position]).refresh();
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						marginLayoutParams = (ViewGroup.MarginLayoutParams) indic
								.getLayoutParams();
						// e.g. width 1080, position 1 and offset 0.25 give (1 + 0.25) * 1080 / 3 =
						// 450 pixels.
						marginLayoutParams.leftMargin = (int) ((position + positionOffset)
								* Constant.width / SIZE);
						indic.setLayoutParams(marginLayoutParams);
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		pickdetail_order_viewpager.setCurrentItem(0);
	}

	private void show(int position) {
		// All labels are reset to grey first, so positions 0 to 2 leave exactly one blue label and
		// any other position leaves all grey.
		today.setTextColor(color_555555);
		yesterday.setTextColor(color_555555);
		daybefore.setTextColor(color_555555);
		switch (position) {
		case 0:
			today.setTextColor(color_market_bg);
			break;
		case 1:
			yesterday.setTextColor(color_market_bg);
			break;
		case 2:
			daybefore.setTextColor(color_market_bg);
			break;
		}
		index = position;
	}

	private void initLintener() {
		today.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab taps only change the page; the page listener does the recoloring and
				// refresh.
				pickdetail_order_viewpager.setCurrentItem(0);
			}
		});
		yesterday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickdetail_order_viewpager.setCurrentItem(1);
			}
		});
		daybefore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickdetail_order_viewpager.setCurrentItem(2);
			}
		});
		imgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PickDetailActivity.this.finish();
			}
		});
	}

	@Subscribe
	public void onTaskEvent(PickDetailToListEvent event) {
		// A missing event or response hides the picker header.
		if (event != null && event.response != null) {
			showPickData(event.response);
		} else {
			picklist_layout.setVisibility(View.GONE);
		}
	}

	private void showPickData(PickDetailData response) {
		// The header is shown only when the response has a result; each field passes through
		// getStr, so a null or empty tpn shows just the unit suffix.
		if (response.result != null) {
			picklist_layout.setVisibility(View.VISIBLE);
			text_person.setText("拣货员：" + getStr(response.result.nam));
			txt_todayordernum.setText(getStr(response.result.tpn) + "单");
			txt_historyordernum.setText("历史共" + getStr(response.result.hpn)
					+ "单");
			txt_todaytime.setText(getStr(response.result.tpt) + "分钟");
			txt_historytime.setText("历史平均" + getStr(response.result.hpt) + "分");
		} else {
			picklist_layout.setVisibility(View.GONE);
		}
	}

	private String getStr(String str) {
		// Maps null and empty to an empty string so concatenation never prints the word null.
		return TextUtils.isEmpty(str) ? "" : str;
	}

	@Subscribe
	public void setCount(PickDetailCount count) {
		if (count != null) {
			// The event's index picks the label to update; ALL updates all three, and any other
			// value updates no label.
			index=count.index;
			if (index == PickDetailCount.TODAY) {
				appendTextViewCount(today, "今天", count.today_count);
			} else if (index == PickDetailCount.YESTERDAY) {
				appendTextViewCount(yesterday, "昨天", count.yesterday_count);
			} else if (index == PickDetailCount.DAYBEFORE) {
				appendTextViewCount(daybefore, "前天", count.daybefore_count);
			}else if (index==PickDetailCount.ALL) {
				appendTextViewCount(today, "今天", count.today_count);
				appendTextViewCount(yesterday, "昨天", count.yesterday_count);
				appendTextViewCount(daybefore, "前天", count.daybefore_count);
			}
		}
	}

	private void appendTextViewCount(TextView tv, String text, int count) {
		// setText resets the label first so counts never pile up; 1000 or more shows "(...)", 1 to
		// 999 shows the number, e.g. 42 gives the label followed by "(42)" in the #f75252 colour,
		// and zero or less shows the label alone.
		tv.setText(text);
		if (count >= 1000) {
			tv.append(TextStyleUtils.getTextColor("(...)", color_f75252));
		} else if (count > 0) {
			tv.append(TextStyleUtils.getTextColor("(" + count + ")",
					color_f75252));
		}
	}
}
