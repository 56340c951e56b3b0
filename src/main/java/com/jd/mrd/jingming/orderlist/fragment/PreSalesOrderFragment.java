/*
 * Shows orders as a set of swipeable list pages under a row of tabs. The tab titles and the page
 * count depend on the value of CommonBase.switchOrderType(): 3 pages for 20, 5 for 11 and 31, and
 * 6 for 12 and 32. onCreateView fills CONTENT first, then builds the tab row and the pages from
 * it, so CONTENT, the tab children and the views list must keep the same length and order. Tab
 * taps, swipes and SkipToOrderEvent all move the shared currIndex and restyle the old and new tab,
 * while currentfragment follows the selected page so that refresh events and activity results
 * reach it. A scanned order id is looked up through a search request that opens the detail screen,
 * and badges on the tabs are shown or hidden from counts in CommonBase.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.activity.T_OrderSearchActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.SearchOrderResponse;
import com.jd.mrd.jingming.domain.event.RefreshOrderListEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderResultEvent;
import com.jd.mrd.jingming.domain.event.SkipToOrderEvent;
import com.jd.mrd.jingming.domain.event.StartOrderRemindEvent;
import com.jd.mrd.jingming.fragment.OrderListFragment;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.TimeSpaceUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreSalesOrderFragment extends BaseFragment implements View.OnClickListener {



	private LinearLayout layout_order_tab;
	/**
	 * Page fragments, also held in views. For type 20 only the first three are created, and
	 * orderListFragment5 is created only for the six-tab types.
	 */
	private OrderListFragment orderListFragment,orderListFragment1,orderListFragment2,orderListFragment3;
	private OrderListFragment orderListFragment4,orderListFragment5;
	private View indic;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Filled by Injector.injectInto in onCreateView, which must run before initViewPager uses the
	 * pager.
	 */
	@InjectView(id = R.id.viewpager)
	private ViewPager viewPager;
	/**
	 * The indicator bar's layout params: initTabView sets their width, and onPageScrolled changes
	 * only leftMargin.
	 */
	private ViewGroup.MarginLayoutParams marginLayoutParams;



	/**
	 * Scrolled fully right or left in onPageSelected, so that tabs beyond the screen edge come
	 * into view when six fifth-width tabs exceed the screen.
	 */
	private HorizontalScrollView hscrollview;
	/**
	 * Index of the highlighted tab and page. Tab clicks, onPageSelected and skipTo read it first
	 * to unstyle the previous tab, so it must always name the tab that is currently styled as
	 * selected.
	 */
	public int currIndex = 0;
	private int tabSize;
	private LinearLayout layout_orderlist;

	/**
	 * Pages in tab order, shared by reference with ViewPagerAdapter and kept across view
	 * recreation, so index i must stay the page for CONTENT[i].
	 */
	public List<Fragment> views;
	/**
	 * Tab titles set by initTabName; their length decides tabSize, the number of pages and what
	 * getPageTitle can return.
	 */
	public String[] CONTENT;

	private ImageView imgScan, imgSearch;
	private View ll_search;
	private LinearLayout layout;
	private Intent intent;
	/**
	 * The selected page: set to page 0 in onCreateView, then replaced in onPageSelected, which
	 * also runs when a tab click or skipTo changes the page.
	 */
	public OrderListFragment currentfragment;


	public static PreSalesOrderFragment newInstance() {
		PreSalesOrderFragment newFragment = new PreSalesOrderFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Order matters here: initTabName fills CONTENT, initView finds the views, injection supplies
	 * viewPager, and initViewPager then sizes the tabs and pages from CONTENT. Page 0 is tracked
	 * as the start page here because onPageSelected only fires on a later change.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, container, false);
		initTabName();
		initView(view);
		Injector.injectInto(this, view);
		initViewPager(1);
		setListener();
		TimeSpaceUtil.clearClickTime();

		currentfragment = (OrderListFragment) views.get(0);
		DataPointUtils.sendStartPage(currentfragment);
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

	/**
	 * Looks up every view this fragment touches except viewPager, which comes from injection.
	 */
	protected void initView(View view) {

		imgScan =(ImageView) view.findViewById(R.id.imgScan);
		ll_search = view.findViewById(R.id.ll_search);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		layout_order_tab = (LinearLayout) view.findViewById(R.id.layout_order_tab);
		indic = view.findViewById(R.id.indic);
		layout_orderlist = (LinearLayout) view.findViewById(R.id.layout_orderlist);
		hscrollview = (HorizontalScrollView) view.findViewById(R.id.hscrollview);

	}

	/**
	 * 初始化顶部的Tab 订单状态 的展示
	 * */
	private void initTabView() {
		// Resets the selection to tab 0 and rebuilds the whole tab row, so the row matches a pager
		// starting at page 0.
		currIndex = 0;
		tabSize = CONTENT.length;
		marginLayoutParams = (ViewGroup.MarginLayoutParams) indic
				.getLayoutParams();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		lp.weight = 1;

		// For every type except 20, each tab is a fifth of Constant.width, so six tabs overflow
		// into the horizontal scroll. Type 20 divides the width by the tab count. Example: a width
		// of 1080 gives 216 per tab and a 1296-wide row for six tabs, or 360 per tab for three.
		if (CommonBase.switchOrderType() != 20) {

			marginLayoutParams.width = Constant.width / 5;
			lp.width = Constant.width / 5;
		} else {
			marginLayoutParams.width = Constant.width / tabSize;
			lp.width = Constant.width / tabSize;
		}
		indic.setLayoutParams(marginLayoutParams);
		// Cleared first so that a repeated call does not append a second set of tabs.
		layout_order_tab.removeAllViews();
		for (int i = 0; i < tabSize; i++) {
			RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
					.from(mContext).inflate(R.layout.item_order_tab, null);
			TextView textview = (TextView) relativeLayout
					.findViewById(R.id.txt_tab_content);
			View tab_indic=relativeLayout.findViewById(R.id.tab_indic);
			// Only tab 0 starts highlighted, matching the currIndex reset above.
			if (i == 0) {
				textview.setTextColor(Color.parseColor("#0072e0"));
				tab_indic.setVisibility(View.VISIBLE);
			} else {
				textview.setTextColor(Color.parseColor("#555555"));
				tab_indic.setVisibility(View.GONE);
			}
			textview.setTextSize(CommonUtil.getTextSize(15));
			textview.setText(CONTENT[i]);
			// All tabs share this single LayoutParams instance.
			relativeLayout.setLayoutParams(lp);
			// The tag carries the tab's index, which the click handler reads back.
			relativeLayout.setTag(i);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					// When the page actually changes, setCurrentItem runs onPageSelected, which
					// already restyles the tabs and updates currIndex, so the lines below then
					// reapply the selected style. Tapping the current tab changes no page, so only
					// these lines run.
					viewPager.setCurrentItem(position);
					TextView v = (TextView) layout_order_tab.getChildAt(
							currIndex).findViewById(R.id.txt_tab_content);
					v.setTextColor(Color.parseColor("#555555"));
					layout_order_tab.getChildAt(
							currIndex).findViewById(R.id.tab_indic).setVisibility(View.GONE);

					TextView v1 = (TextView) layout_order_tab.getChildAt(
							position).findViewById(R.id.txt_tab_content);
					v1.setTextColor(Color.parseColor("#0072e0"));
					layout_order_tab.getChildAt(position).findViewById(R.id.tab_indic).setVisibility(View.VISIBLE);

					currIndex = position;
				}
			});
			layout_order_tab.addView(relativeLayout);
		}

	}

	/**
	 * Rebuilds the tab row on every call, but creates pages only while views is empty and creates
	 * the adapter only once; later calls just notify the existing adapter.
	 */
	private void initViewPager(int type) {
		initTabView();
		// The pages are built once and kept while this instance lives, because the child fragment
		// manager keeps the same fragments when the view is recreated.
		if (views == null) {
			views = new ArrayList<Fragment>();
		}
		int store_type = CommonBase.switchOrderType();
		// The cases mirror initTabName, so the page count equals CONTENT.length; any other code
		// adds no pages.
		if (views.isEmpty()) switch (store_type) {
			case 20:
				initThreeFragment();
				break;
			case 11:
				initFiveFragment();
				break;
			case 12:
				initSixFragment();
				break;

			case 31:
				initFiveFragment();
				break;
			case 32:
				initSixFragment();
				break;

			default:
				break;
		}
		if (viewPager.getAdapter() == null) {
			viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),
					views);
			viewPager.setAdapter(viewPagerAdapter);
		} else {
			viewPagerAdapter.notifyDataSetChanged();
		}
		// A limit of 5 on each side keeps every page of even the six-tab layout alive, so
		// switching pages does not rebuild them.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				// From page 3 on, the tab row is scrolled to its right end (see onPageSelected),
				// so the offset is reduced by one to move the indicator one tab width left. For
				// example, with Constant.width 1080 and five-wide tabs of 216, page 3 at rest
				// gives (3 - 1) * 216 = 432 instead of 648. With three or five tabs the row does
				// not scroll, so this never applies.
				if (position >= 3 && tabSize > 5) {
					positionOffset=positionOffset -1;
				}
				marginLayoutParams = (ViewGroup.MarginLayoutParams) indic
						.getLayoutParams();
				// The indicator's left edge follows the swipe by (position + offset) tab widths.
				// Example: with a width of 1080, page 1 halfway to page 2 gives 1.5 * 1080 / 5 =
				// 324; with three tabs the same swipe gives 1.5 * 1080 / 3 = 540.
				if (CommonBase.switchOrderType() != 20) {

					marginLayoutParams.leftMargin = (int) (((position + positionOffset) * Constant.width) / 5f);
				} else {

					marginLayoutParams.leftMargin = (int) (((position + positionOffset) * Constant.width) / CONTENT.length);
				}
				indic.setLayoutParams(marginLayoutParams);
			}

			// The parameter shadows the field, so the previous index is read through
			// PreSalesOrderFragment.this before it is overwritten. The old page is paused and its
			// page tracking ended; the new page is then tracked, resumed and refreshed unless the
			// TimeSpaceUtil check below stops it.
			@Override
			public void onPageSelected(int currIndex) {
				TextView v = (TextView) layout_order_tab.getChildAt(
						PreSalesOrderFragment.this.currIndex).findViewById(R.id.txt_tab_content);
				v.setTextColor(Color.parseColor("#555555"));
				layout_order_tab.getChildAt(
						PreSalesOrderFragment.this.currIndex).findViewById(R.id.tab_indic).setVisibility(View.GONE);

				OrderListFragment lastfragment = (OrderListFragment) views
						.get(PreSalesOrderFragment.this.currIndex);
				lastfragment.onPause();
				DataPointUtils.sendEndPage(lastfragment);

				TextView v1 = (TextView) layout_order_tab.getChildAt(
						currIndex).findViewById(R.id.txt_tab_content);
				v1.setTextColor(Color.parseColor("#0072e0"));
				layout_order_tab.getChildAt(
						currIndex).findViewById(R.id.tab_indic).setVisibility(View.VISIBLE);
				PreSalesOrderFragment.this.currIndex = currIndex;
				currentfragment = (OrderListFragment) views
						.get(currIndex);
				DataPointUtils.sendStartPage(currentfragment);
				DataPointUpdata.getHandle().sendDJStartPage(currentfragment);
				currentfragment.onResume();
				// In the six-tab layout, tabs from index 3 on can sit past the right edge, so the
				// row scrolls to its end; lower tabs scroll it back to the start.
				if (currIndex >= 3) {
					hscrollview.fullScroll(View.FOCUS_RIGHT);
				} else {
					hscrollview.fullScroll(View.FOCUS_LEFT);
				}

				// Each of the first five tabs has its own TimeSpaceUtil check. A false result
				// returns before the refresh, so the page keeps its current list. Index 5 has no
				// check and always refreshes.
				switch (currIndex) {

					case 0:
						if (!TimeSpaceUtil.enableClickTab1()) {
							return;
						}
						break;
					case 1:
						if (!TimeSpaceUtil.enableClickTab2()) {
							return;
						}
						break;
					case 2:
						if (!TimeSpaceUtil.enableClickTab3()) {
							return;
						}
						break;

					case 3:
						if (!TimeSpaceUtil.enableClickTab4()) {
							return;
						}
						break;
					case 4:
						if (!TimeSpaceUtil.enableClickTab5()) {
							return;
						}
						break;

					default:
						break;
				}
				currentfragment.refrshList();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}


	/**
	 * 点击效果
	 * */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Records a click data point, then starts the barcode scan with OrderScanActivity as the
		// capture screen; the result arrives with RequestCode.CODE_BARCODE_SCAN.
		case R.id.imgScan:
			HashMap<String, String> map = new HashMap<>();
			map.put("type", "订单");
			DataPointUtils.sendPointClick(mContext, "order_sweep", map);
			new IntentIntegrator(mContext)
					.setCaptureActivity(OrderScanActivity.class)
					.setRequestCode(RequestCode.CODE_BARCODE_SCAN).initiateScan();
			break;
		case R.id.ll_search:
			// Opens the search screen without a request code, so nothing comes back to
			// onActivityResult from it.
			intent = new Intent(getActivity(),T_OrderSearchActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}
	/**
	 * The three CODE_REFRESH result codes 10001, 10002 and 10003 all refresh the page at
	 * currIndex, and a scan result is turned into an order search. Any other request code reaches
	 * only the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==RequestCode.CODE_REFRESH&&resultCode==10001){
			OrderListFragment myOrderListFragment =(OrderListFragment) views.get(currIndex);
			myOrderListFragment.refrshList();
		}
		else if(requestCode==RequestCode.CODE_REFRESH&&resultCode==10002){
			OrderListFragment myOrderListFragment =(OrderListFragment) views.get(currIndex);
			myOrderListFragment.refrshList();
		}
		else if(requestCode==RequestCode.CODE_REFRESH&&resultCode==10003){
			OrderListFragment myOrderListFragment =(OrderListFragment) views.get(currIndex);
			myOrderListFragment.refrshList();
		}else if (requestCode == RequestCode.CODE_BARCODE_SCAN) {

			// With no result intent there is no order id to search, so handling stops here.
			if (data == null) {
				return;
			}
            //获取orderId后跳转到具体的订单内容界面
            String searchOrderId = data.getStringExtra("scanResult");
            // The scanned text is passed unchanged as the order id.
            requestSearchOrder(searchOrderId);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * Runs the search request built by ServiceProtocol for the given id. A response with a result
	 * opens OrderDetailActivity for its orderId with orderSource 4; a response without one shows
	 * its msg as a toast; a null response does nothing. A failure returns false and shows nothing
	 * here.
	 */
	public void requestSearchOrder(String searchOrderId) {
		RequestEntity requestEntity = ServiceProtocol.getSearchOrderURL(searchOrderId);
		JmDataRequestTask<SearchOrderResponse> drt = new JmDataRequestTask<SearchOrderResponse>(
				getActivity());
		drt.execute(requestEntity, SearchOrderResponse.class,
				new JmDataRequestTask.JmRequestListener<SearchOrderResponse>() {

					@Override
					public boolean onSuccess(SearchOrderResponse response) {
						//进入详情页
						if (response != null && response.result != null) {
							Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
							intent.putExtra("orderId",response.result.orderId);
							intent.putExtra("orderSource",4);
							startActivity(intent);
						//显示返回的错误信息
						}else if (response != null) {
							ToastUtils.showShort(getActivity(),response.msg);
						}
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage exception) {

						return false;
					}
				});
	}

	/**初始化顶部的Tab展示名称
	 * */
	private void initTabName() {
		// Each type code sets a fixed title array. Its length decides how many tabs and pages are
		// built, and each index must describe the page created at that same index.
		int type = CommonBase.switchOrderType();
		switch (type) {
			case 11:
				CONTENT = new String[5];
				CONTENT[0] = "接单";
				CONTENT[1] = "拣货";
				CONTENT[2] = "待配送";
				CONTENT[3] = "配送中";
				CONTENT[4] = "完成";
				break;

			case 12:
				CONTENT = new String[6];
				CONTENT[0] = "接单";
				CONTENT[1] = "打印";
				CONTENT[2] = "拣货";
				CONTENT[3] = "待配送";
				CONTENT[4] = "配送中";
				CONTENT[5] = "完成";

				break;

			case 31:
				CONTENT = new String[5];
				CONTENT[0] = "接单";
				CONTENT[1] = "待制作";
				CONTENT[2] = "待配送";
				CONTENT[3] = "配送中";
				CONTENT[4] = "完成";
				break;
			case 32:
				CONTENT = new String[6];
				CONTENT[0] = "接单";
				CONTENT[1] = "打印";
				CONTENT[2] = "待制作";
				CONTENT[3] = "待配送";
				CONTENT[4] = "配送中";
				CONTENT[5] = "完成";
				break;
			case 20:
				CONTENT = new String[3];
				CONTENT[0] = "接单";
				CONTENT[1] = "待服务";
				CONTENT[2] = "完成";
				break;
		}
	}

	/**
	 * 绑定监听事件
	 * */
	protected void setListener() {
		// Both views route to onClick, which switches on the view id.
		ll_search.setOnClickListener(this);
		imgScan.setOnClickListener(this);
	}

	/**
	 * Creates one page per title and appends them in tab order, passing the title as tabName. Only
	 * the first page gets isRefresh true. CONTENT must already hold at least five titles.
	 */
	private void initFiveFragment() {
		orderListFragment = new OrderListFragment();
		orderListFragment1 = new OrderListFragment();
		orderListFragment2 = new OrderListFragment();
		orderListFragment3 = new OrderListFragment();
		orderListFragment4 = new OrderListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("tabName", CONTENT[0]);
		bundle.putBoolean("isRefresh", true);
		orderListFragment.setArguments(bundle);
		views.add(orderListFragment);

		Bundle bundle1 = new Bundle();
		bundle1.putString("tabName", CONTENT[1]);
		orderListFragment1.setArguments(bundle1);
		views.add(orderListFragment1);

		Bundle bundle2 = new Bundle();
		bundle2.putString("tabName", CONTENT[2]);
		orderListFragment2.setArguments(bundle2);
		views.add(orderListFragment2);

		Bundle bundle3 = new Bundle();
		bundle3.putString("tabName", CONTENT[3]);
		orderListFragment3.setArguments(bundle3);
		views.add(orderListFragment3);

		Bundle bundle4 = new Bundle();
		bundle4.putString("tabName", CONTENT[4]);
		orderListFragment4.setArguments(bundle4);
		views.add(orderListFragment4);
	}

	/**
	 * Same pattern as initFiveFragment with six pages; CONTENT must hold six titles.
	 */
	private void initSixFragment() {
		orderListFragment = new OrderListFragment();
		orderListFragment1 = new OrderListFragment();
		orderListFragment2 = new OrderListFragment();
		orderListFragment3 = new OrderListFragment();
		orderListFragment4 = new OrderListFragment();
		orderListFragment5 = new OrderListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("tabName", CONTENT[0]);
		bundle.putBoolean("isRefresh", true);
		orderListFragment.setArguments(bundle);
		views.add(orderListFragment);

		Bundle bundle1 = new Bundle();
		bundle1.putString("tabName", CONTENT[1]);
		orderListFragment1.setArguments(bundle1);
		views.add(orderListFragment1);

		Bundle bundle2 = new Bundle();
		bundle2.putString("tabName", CONTENT[2]);
		orderListFragment2.setArguments(bundle2);
		views.add(orderListFragment2);

		Bundle bundle3 = new Bundle();
		bundle3.putString("tabName", CONTENT[3]);
		orderListFragment3.setArguments(bundle3);
		views.add(orderListFragment3);

		Bundle bundle4 = new Bundle();
		bundle4.putString("tabName", CONTENT[4]);
		orderListFragment4.setArguments(bundle4);
		views.add(orderListFragment4);

		Bundle bundle5 = new Bundle();
		bundle5.putString("tabName", CONTENT[5]);
		orderListFragment5.setArguments(bundle5);
		views.add(orderListFragment5);
	}

	/**
	 * Same pattern with three pages, used for type 20.
	 */
	private void initThreeFragment() {
		orderListFragment = new OrderListFragment();
		orderListFragment1 = new OrderListFragment();
		orderListFragment2 = new OrderListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("tabName", CONTENT[0]);
		bundle.putBoolean("isRefresh", true);
		orderListFragment.setArguments(bundle);
		views.add(orderListFragment);

		Bundle bundle1 = new Bundle();
		bundle1.putString("tabName", CONTENT[1]);
		orderListFragment1.setArguments(bundle1);
		views.add(orderListFragment1);

		Bundle bundle2 = new Bundle();
		bundle2.putString("tabName", CONTENT[2]);
		orderListFragment2.setArguments(bundle2);
		views.add(orderListFragment2);
	}


	@Subscribe
	public void doRefreshOrderListNumEvent(RefreshOrderListNumEvent event) {

		// Badge of tab 0; findViewById returns null when the tab layout lacks it, and in that case
		// the badge update below is skipped.
		ImageView txt_orderNum = (ImageView) ((RelativeLayout) layout_order_tab
				.getChildAt(0)).findViewById(R.id.txt_order_count);

		eventBus.post(new StartOrderRemindEvent());
		System.out.println("-------------------------------------");

		if (txt_orderNum != null) {
			showNoHandlerNum(txt_orderNum);
		}
	}

	/**
	 * 显示新订单数量
	 * */
	private void showNoHandlerNum(ImageView txt_orderNum) {
		// Picks which tabs get which badge. For 12 and 32, tab 1 shows the unprinted count, tab 2
		// the new order count and tab 0 the waiting count. For 11 and 31, tab 1 shows the new
		// order count and tab 0 the waiting count. Type 20 looks up tab 1 but shows only the new
		// order count on tab 0.
		int type = CommonBase.switchOrderType();
		RelativeLayout relativeLayout1;
		if (type == 12
				|| type == 32) {
			relativeLayout1 = (RelativeLayout) layout_order_tab.getChildAt(2);
		} else {
			relativeLayout1 = (RelativeLayout) layout_order_tab.getChildAt(1);
		}

		ImageView txt_orderNum1 = (ImageView) relativeLayout1
				.findViewById(R.id.txt_order_count);
		switch (type) {
			case 11:
				showWaitOrderNum(txt_orderNum);
				showNoPickNum(txt_orderNum1);
				break;
			case 12:

				RelativeLayout relativeLayout_unPrint1=(RelativeLayout) layout_order_tab.getChildAt(1);
				ImageView txt_unPrintNum1=(ImageView) relativeLayout_unPrint1.findViewById(R.id.txt_order_count);
				showUnPrintNum(txt_unPrintNum1);

				showNoPickNum(txt_orderNum1);
				showWaitOrderNum(txt_orderNum);
				break;
			case 20:
				showNoPickNum(txt_orderNum);
				break;
			case 31:
				showFoodNum(txt_orderNum,txt_orderNum1);
				break;
			case 32:
				RelativeLayout relativeLayout_unPrint2=(RelativeLayout) layout_order_tab.getChildAt(1);
				ImageView txt_unPrintNum2=(ImageView) relativeLayout_unPrint2.findViewById(R.id.txt_order_count);
				showFoodNum(txt_orderNum,txt_orderNum1,txt_unPrintNum2);
				break;
		}

	}

	/**
	 * Three-badge variant used for type 32; it shows the same badges as type 12.
	 */
	private void showFoodNum(ImageView txt_orderNum, ImageView txt_orderNum1,
							 ImageView txt_unPrintNum) {
		showWaitOrderNum(txt_orderNum);
		showUnPrintNum(txt_unPrintNum);

		showNoPickNum(txt_orderNum1);
	}

	/**
	 * Two-badge variant used for type 31; it shows the same badges as type 11.
	 */
	private void showFoodNum(ImageView txt_orderNum, ImageView txt_orderNum1) {
		showWaitOrderNum(txt_orderNum);
		showNoPickNum(txt_orderNum1);
	}

	private void showWaitOrderNum(ImageView txt_orderNum) {
		// The badge is visible only for a positive count from CommonBase; zero or a negative count
		// hides it.
		if (CommonBase.getNewFoodWaitOrderCount() > 0) {
			txt_orderNum.setVisibility(View.VISIBLE);
			showNum(txt_orderNum, CommonBase.getNewFoodWaitOrderCount());
		} else {
			txt_orderNum.setVisibility(View.GONE);
		}
	}

	private void showNum(ImageView txt_orderNum, int count) {
	}

	private void showNoPickNum(ImageView txt_orderNum) {
		// Same rule, using CommonBase.getNewOrderCount().
		if (CommonBase.getNewOrderCount() > 0) {
			txt_orderNum.setVisibility(View.VISIBLE);
			showNum(txt_orderNum, CommonBase.getNewOrderCount());
		} else {
			txt_orderNum.setVisibility(View.GONE);
		}
	}

	private void showUnPrintNum(ImageView txt_orderNum) {
		// Same rule, using CommonBase.getUnPrintOrderCount().
		if (CommonBase.getUnPrintOrderCount() > 0) {
			txt_orderNum.setVisibility(View.VISIBLE);
			showNum(txt_orderNum, CommonBase.getUnPrintOrderCount());
		} else {
			txt_orderNum.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新当前页面
	 * */
	@Subscribe
	public void refreshOrderList(RefreshOrderListEvent event){
		// Refreshes whichever page is selected, since currentfragment always follows the current
		// page.
		currentfragment.refrshList();
	}

	/** Posted by the pick scanner when it picked an order. */
	@Subscribe
	public void refreshOrderResult(RefreshOrderResultEvent event){
		currentfragment.refrshList();
	}

	/**
	 * Keeps the fragment's own views list rather than a copy, so pages added later appear after
	 * notifyDataSetChanged.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {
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
			// No icons are used; initTabView draws the tab row itself.
			return 0;
		}

		public CharSequence getPageTitle(int position) {
			// Titles come from the outer CONTENT, which must have at least getCount() entries.
			return CONTENT[position];
		}
	}

	/**
	 *  切换到“待配送”标签页
	 * */

	@Subscribe
	public void skipOrder(SkipToOrderEvent event){

		// Zero means no match, since tab 0 has a different title in every layout; the loop keeps
		// the last match. Example: type 11 gives 2 and type 12 gives 3, while type 20 has no such
		// tab and nothing moves.
		int postion = 0;
		if (CONTENT != null) {

			for (int i = 0; i < CONTENT.length; i++) {

				if("待配送".equals(CONTENT[i])){
					postion = i;
				}
			}
		}

		if(postion != 0){
			skipTo(postion);
		}
	}

	/**
	 * 主页直接切换页面视图
	 *
	 * */
	private void skipTo(int position) {
		// Same restyle steps as a tab click. When the page changes, onPageSelected also runs and
		// updates currIndex and currentfragment.
		viewPager.setCurrentItem(position);

		TextView v = (TextView) layout_order_tab.getChildAt(
				currIndex).findViewById(R.id.txt_tab_content);
		v.setTextColor(Color.parseColor("#555555"));
		layout_order_tab.getChildAt(
				currIndex).findViewById(R.id.tab_indic).setVisibility(View.GONE);

		TextView v1 = (TextView) layout_order_tab.getChildAt(
				position).findViewById(R.id.txt_tab_content);
		v1.setTextColor(Color.parseColor("#0072e0"));
		layout_order_tab.getChildAt(position).findViewById(R.id.tab_indic).setVisibility(View.VISIBLE);

		currIndex = position;
	}


}
