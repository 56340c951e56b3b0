/*
 * Shows the after-sales order screen: a row of three tab labels over a ViewPager that holds a
 * WaitCheckFragment, a WaitReturnFragment and an AllOrderFragment. onCreateView fixes the call
 * order: tab names first, then view lookup and injection, then pager setup and click listeners.
 * Tab clicks and page swipes both move the highlight through the shared currIndex, and page
 * changes also send page-tracking start and end points and post event-bus events. A subscribed
 * count event shows or hides each tab's badge, while the scan and search buttons open other
 * activities, with the scan result returning through onActivityResult.
 */
package com.jd.mrd.jingming.orderlist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_OrderAftersaleSearchActivity;
import com.jd.mrd.jingming.aftersale.fragment.AllOrderFragment;
import com.jd.mrd.jingming.aftersale.fragment.WaitCheckFragment;
import com.jd.mrd.jingming.aftersale.fragment.WaitReturnFragment;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.event.AfterFirstEvent;
import com.jd.mrd.jingming.domain.event.AfterSecondEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleOneTapEvent;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 售后订单界面
 */
@NBSInstrumented
public class AfterSalesOrderFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Created on the first initViewPager call and reused afterwards; it shares the same list
	 * object as views, so clearing and refilling views is visible to it.
	 */
	private ViewPagerAdapter viewPagerAdapter;

	@InjectView(id = R.id.viewpager)
	private ViewPager viewPager;
	/**
	 * Index of the highlighted tab; the click handler and onPageSelected both read it to reset the
	 * old label, then overwrite it.
	 */
	public int currIndex = 0;
	private LinearLayout layout_order_tab;
	private View indic;
	private int tabSize;
	private ViewGroup.MarginLayoutParams marginLayoutParams;
	private View ll_search;
	private TextView txt_afterorder_search;
	private ImageView imgSearch,imgScan;
	/**
	 * Pager pages in tab order: index 0 is checkFragment, 1 is waitReturnFragment and 2 is
	 * allOrderFragment.
	 */
	public  List<Fragment> views;
	private WaitCheckFragment checkFragment;
	
	private AllOrderFragment allOrderFragment;
	private WaitReturnFragment waitReturnFragment;

	private int style, order_style;

	/**
	 * Tab titles; their count sets tabSize, and through it the indicator width and the offscreen
	 * page limit. The adapter also reads them for page titles.
	 */
	public String[] CONTENT;

	/**
	 * Fragment most recently reported as the started page, used by onPageSelected to send the
	 * matching end event.
	 */
	public Fragment currentfragment;

	public static AfterSalesOrderFragment newInstance() {
		AfterSalesOrderFragment firstFragment = new AfterSalesOrderFragment();
		return firstFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.fragment_order_list_after, container, false);
		style = CommonBase.getListStyle();
		order_style = CommonBase.getListType();
		// Must run before initViewPager, because initTabView reads CONTENT.length.
		initTabName();
		initView(view);
		// Fills the annotated viewPager field, which initViewPager needs, so injection has to come
		// first.
		Injector.injectInto(this, view);
		// Any type other than 1 adds the three fragments to views; with type 1 the list would stay
		// empty.
		this.initViewPager(2);
		setListener();
		// views.get(0) succeeds only because initViewPager(2) added three pages.
		currentfragment = views.get(0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	protected void initView(View view) {
		imgScan=(ImageView) view.findViewById(R.id.imgScan);
		
		ll_search = view.findViewById(R.id.ll_search);
		imgSearch=(ImageView) view.findViewById(R.id.imgSearch);
		this.layout_order_tab = (LinearLayout) view.findViewById(R.id.layout_order_tab);
		this.indic = view.findViewById(R.id.indic);
		txt_afterorder_search = (TextView) view.findViewById(R.id.txt_afterorder_search);
		txt_afterorder_search.setHint("输入订单号或售后单号或手机号搜索");
		this.layout_orderlist = (LinearLayout) view.findViewById(R.id.layout_orderlist);

	}

	private LinearLayout layout, layout_orderlist;
	private View viewTab;

	private void initTabView() {
		currIndex = 0;
		tabSize = CONTENT.length;
		// tab左下角小手柄或箭头
		marginLayoutParams = (ViewGroup.MarginLayoutParams) this.indic.getLayoutParams();
		// The indicator takes one tab's share of the screen width; for example, a width of 1080
		// over 3 tabs gives 360.
		marginLayoutParams.width = Constant.width / tabSize;
		indic.setLayoutParams(marginLayoutParams);

		// Clears the row first, so running this again does not add a second set of tabs.
		layout_order_tab.removeAllViews();

		// Zero width with weight 1 splits the row equally among the tabs.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		lp.weight = 1;
		RelativeLayout relativeLayout;
		for (int i = 0; i < tabSize; i++) {
			relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_order_tab, null);
			TextView textview = (TextView) relativeLayout.findViewById(R.id.txt_tab_content);
			if (i == 0)
				textview.setTextColor(Color.parseColor("#0072e0"));
			else
				textview.setTextColor(Color.parseColor("#666666"));

			textview.setTextSize(CommonUtil.getTextSize(15));
			textview.setText(CONTENT[i]);
			relativeLayout.setLayoutParams(lp);

			// The tag stores the tab's index, which the click handler reads back as the target
			// page.
			relativeLayout.setTag(i);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					// Both this handler and onPageSelected recolour the labels; whichever writes
					// last, the clicked tab ends up blue and currIndex ends up at position.
					int position = (Integer) view.getTag();
					viewPager.setCurrentItem(position);
					TextView v = (TextView) layout_order_tab.getChildAt(currIndex).findViewById(R.id.txt_tab_content);
					v.setTextColor(Color.parseColor("#666666"));
					v = (TextView) layout_order_tab.getChildAt(position).findViewById(R.id.txt_tab_content);
					v.setTextColor(Color.parseColor("#0072e0"));
					currIndex = position;
					// Tapping the first tab posts a refresh event on every tap, even when that tab
					// is already selected.
					if(position==0){
						eventBus.post(new RefreshAfterSaleOneTapEvent());
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			layout_order_tab.addView(relativeLayout);
		}
	}

	private void initViewPager(int type) {
		initTabView();
		if (views == null)
			this.views = new ArrayList<Fragment>();
		else
			views.clear();
		// With type 1 new fragments are created, but none is added to views.
		if (type == 1) {
			checkFragment = new WaitCheckFragment();
			waitReturnFragment = new WaitReturnFragment();
			allOrderFragment = new AllOrderFragment();
		} else {
			checkFragment = new WaitCheckFragment();
			waitReturnFragment = new WaitReturnFragment();
			allOrderFragment = new AllOrderFragment();
			
			views.add(checkFragment);
			views.add(waitReturnFragment);
			views.add(allOrderFragment);
		}
		if (viewPagerAdapter == null) {
			viewPagerAdapter = new ViewPagerAdapter(this.getChildFragmentManager(), views);
			viewPager.setAdapter(viewPagerAdapter);
		} else
			viewPagerAdapter.notifyDataSetChanged();

		// A limit equal to the tab count keeps all three pages alive while any one page is shown.
		viewPager.setOffscreenPageLimit(tabSize);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				marginLayoutParams = (ViewGroup.MarginLayoutParams) indic.getLayoutParams();
				// The indicator follows the swipe: position 1 at offset 0.5 with width 1080 over 3
				// tabs gives a left margin of 1.5 * 1080 / 3 = 540.
				marginLayoutParams.leftMargin = (int) ((position + positionOffset) * Constant.width / tabSize);
				indic.setLayoutParams(marginLayoutParams);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				TextView v = (TextView) layout_order_tab.getChildAt(currIndex).findViewById(R.id.txt_tab_content);
				v.setTextColor(Color.parseColor("#555555"));
				v = (TextView) layout_order_tab.getChildAt(position).findViewById(R.id.txt_tab_content);
				v.setTextColor(Color.parseColor("#0072e0"));
				currIndex = position;
				// Case 1 ends the previous currentfragment before switching to the new one. Cases
				// 0 and 2 switch first and then end a fixed neighbour page: AllOrderFragment for
				// case 0 and waitReturnFragment for case 2.
				switch (position) {
				case 0:
					currentfragment = views.get(position);
					DataPointUtils.sendEndPage(allOrderFragment);
					DataPointUtils.sendStartPage(currentfragment);
					break;
				case 1:
					DataPointUtils.sendEndPage(currentfragment);
					currentfragment = views.get(position);
					DataPointUtils.sendStartPage(currentfragment);
					// Selecting the return tab posts AfterFirstEvent with an empty string, and
					// selecting the last tab posts AfterSecondEvent("", 0, null).
					eventBus.post(new AfterFirstEvent(""));
					break;
				case 2:
					currentfragment = views.get(position);
					DataPointUtils.sendEndPage(waitReturnFragment);
					DataPointUtils.sendStartPage(currentfragment);
					eventBus.post(new AfterSecondEvent("", 0, null));
					break;
				default:
					break;
				}
				// For positions outside 0 to 2, currentfragment is left unchanged and is reported
				// again here.
				DataPointUpdata.getHandle().sendDJStartPage(currentfragment);
				NBSEventTraceEngine.onPageSelectedExit();
			}
		});
		// Starts the pager on the first tab, which matches currIndex 0 and the blue first label
		// set in initTabView.
		viewPager.setCurrentItem(0);

	}

	/**
	 * 刷新各部分数量
	 */
	@Subscribe
	public void doAfterSaleNumEvent(RefreshAfterSaleNumEvent event) {
		// Rejects null events and negative indexes; the index must also be below the tab count,
		// because the badge is looked up in the tab at that position.
		if(null!=event&&event.index>=0){
		ImageView txt_orderNum =(ImageView)((RelativeLayout) layout_order_tab.getChildAt(event.index)).findViewById(R.id.txt_order_count);
			switch (event.index) {
			case 0:
				if (event.sum > 0) {
					txt_orderNum.setVisibility(View.VISIBLE);
					showNum(txt_orderNum, event.sum);
				} else
					txt_orderNum.setVisibility(View.GONE);
				break;
			case 1:
				// Tab 1 ignores event.sum and takes its count from CommonBase.getAfterOrderNum()
				// instead.
				if (CommonBase.getAfterOrderNum() > 0) {
					txt_orderNum.setVisibility(View.VISIBLE);
					showNum(txt_orderNum, CommonBase.getAfterOrderNum());
				} else
					txt_orderNum.setVisibility(View.GONE);
				break;
			case 2:
				if (event.sum > 0) {
					txt_orderNum.setVisibility(View.VISIBLE);
					showNum(txt_orderNum, event.sum);
				} else
					txt_orderNum.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	private void showNum(ImageView txt_orderNum, int count) {
	}

	/**
	 * Reused by both the scan-result path and the search click.
	 */
	private Intent intent;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only scan results that carry data; the scanned text stored under scanResult is
		// passed to the search activity as oid.
		if (requestCode == RequestCode.CODE_BARCODE_SCAN && data != null) {
			String searchOrderId = data.getStringExtra("scanResult");
			intent = new Intent(getActivity(), T_OrderAftersaleSearchActivity.class);
			intent.putExtra("oid", searchOrderId);
			// 从扫码跳转过来的判断标识
			intent.putExtra("comeflag", 2);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.imgScan:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "售后");
			DataPointUtils.sendPointClick(mContext, "order_sweep", map);
			// Starts OrderScanActivity with CODE_BARCODE_SCAN, the request code that
			// onActivityResult checks for.
			new IntentIntegrator(mContext).setCaptureActivity(OrderScanActivity.class).setRequestCode(RequestCode.CODE_BARCODE_SCAN).initiateScan();
			break;
		case R.id.ll_search:
			// Opens the search activity with no order id and no comeflag, unlike the path that
			// starts from a scan.
			intent = new Intent(getActivity(), T_OrderAftersaleSearchActivity.class);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void initTabName() {
		// Three titles, one for each of the three fragments that initViewPager adds, in the same
		// order.
		CONTENT = new String[3];
		CONTENT[0] = "审核";
		CONTENT[1] = "退货";
		CONTENT[2] = "完成";

	}

	/**
	 * Needs initView to have run first, since both views come from its findViewById calls.
	 */
	protected void setListener() {
		ll_search.setOnClickListener(this);
		imgScan.setOnClickListener(this);
	}

	/**
	 * Serves the pages from the list it was given and the titles from the outer CONTENT.
	 * getIconResId returns 0 for every tab.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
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
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}
	}

}
