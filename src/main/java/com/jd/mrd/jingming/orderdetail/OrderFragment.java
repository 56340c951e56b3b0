/*
 * Hosts two order-list tabs in tab_content_order: pre-sale at index 0 and after-sale at index 1 of
 * fragments. Both tabs are added once and then toggled with show/hide rather than replaced.
 * onCreateView builds the views, adds the tabs through processBiz and only then wires the click
 * listeners. Tab clicks, and a one-shot flag checked in onResume, go through switchFragment.
 * switchFragment keeps currentFragment and mCurrentFragmentTag in step, pauses and resumes tabs by
 * hand, and sends page-end and page-start data points for each tab's visible inner page. Event-bus
 * handlers refresh the red badge of whichever tab is not shown, and the notice icon.
 */
package com.jd.mrd.jingming.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_OrderSearchActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.helper.NewPickGoodsAssistant;
import com.jd.mrd.jingming.notice.NoticeActivity;
import com.jd.mrd.jingming.orderlist.activity.OrderFilterActivity;
import com.jd.mrd.jingming.orderlist.fragment.AfterSalesOrderFragment;
import com.jd.mrd.jingming.orderlist.fragment.PreSalesOrderFragment;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.scan.PickScanActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class OrderFragment extends BaseFragment implements View.OnClickListener {

	/** 存放fragments **/
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * The tab now shown. switchFragment swaps it by index, and onActivityResult forwards results
	 * to it.
	 */
	public Fragment currentFragment;
	/**
	 * Scratch references that switchFragment overwrites on each switch to reach the visible inner
	 * page for data points.
	 */
	Fragment currentPointFragment;
	Fragment childFragment;
	/**
	 * Tag of the shown tab. It starts as the pre-sale tag to match showTab(0), so the first click
	 * on the pre-sale tab does nothing.
	 */
	private String mCurrentFragmentTag;
	private PreSalesOrderFragment preSalesOrderFragment;
	private AfterSalesOrderFragment afterSalesOrderFragment;

	private LinearLayout linear_order_bg;//标签的背景

	private TextView txtOrder, txtSaleOrder, btn_order_num;
	private TextView btn_sale_num;
	private ImageView img_historyorder;
	private RelativeLayout rl_order;
	private RelativeLayout rl_sale_order;
	private RelativeLayout  rl_notice;
	private TextView img_notice_icon;
    private LinearLayout ll;
    private int style;
    private int order_style;//列表样式

	//拣货助手
	private NewPickGoodsAssistant mNewPickGoodsAssistant;

	public static OrderFragment newInstance() {
		OrderFragment newFragment = new OrderFragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before setListener, because setListener uses the views that initView
		// looks up.
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		style = CommonBase.getListStyle();
		order_style = CommonBase.getListType();
		initView(view);
		processBiz();
		setListener();
        
		return view;
	}

	protected void initView(View view) {
		ll = (LinearLayout) view.findViewById(R.id.ll);
		linear_order_bg = (LinearLayout) view.findViewById(R.id.linear_order_bg);
		txtOrder = (TextView) view.findViewById(R.id.txt_order);
		rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
		btn_order_num = (TextView) view.findViewById(R.id.btn_order_num);
		txtSaleOrder = (TextView) view.findViewById(R.id.txt_sale_order);
		img_historyorder = (ImageView) view.findViewById(R.id.img_historyorder);
		rl_sale_order = (RelativeLayout) view
				.findViewById(R.id.rl_sale_order);
		btn_sale_num = (TextView) view
				.findViewById(R.id.btn_sale_num);

		rl_notice = (RelativeLayout) view
                .findViewById(R.id.rl_notice);
		img_notice_icon = (TextView) view
                .findViewById(R.id.img_notice_icon);
        
		// The pick assistant is brought to front so it draws above the tab content. Its click
		// starts a barcode scan with PickScanActivity under CODE_BARCODE_SCAN.
		mNewPickGoodsAssistant = (NewPickGoodsAssistant) view.findViewById(R.id.assistant);
		mNewPickGoodsAssistant.bringToFront();
		mNewPickGoodsAssistant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				new IntentIntegrator(mContext).setCaptureActivity(PickScanActivity.class).setRequestCode(RequestCode.CODE_BARCODE_SCAN).initiateScan();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Heights are only known after layout. This listener sets the assistant's height range to
		// ll's height (minimum) and the root's height (maximum), then removes itself so it runs
		// just once.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mNewPickGoodsAssistant.setMinHeight(ll.getHeight());
				mNewPickGoodsAssistant.setMaxHeight(view.getHeight());

				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		showHelper(true);
	}

	/**
	 * Both tabs are added up front, after-sale first and then pre-sale, each in its own
	 * transaction, unless the child manager already holds them under their tags, in which case
	 * those are reused. showTab(0) then hides the after-sale tab, so pre-sale is shown and
	 * currentFragment ends at index 0.
	 */
	protected void processBiz() {
		mCurrentFragmentTag = getResources()
				.getString(R.string.frag_order_pre);
		// Looking up by tag reuses tabs that the child manager already holds, so the isAdded
		// checks below skip adding them a second time.
		preSalesOrderFragment = (PreSalesOrderFragment) getChildFragmentManager()
				.findFragmentByTag(getResources().getString(R.string.frag_order_pre));
		if (preSalesOrderFragment == null) {
			preSalesOrderFragment = PreSalesOrderFragment.newInstance();
		}
		fragments.clear();
		fragments.add(preSalesOrderFragment);
		afterSalesOrderFragment = (AfterSalesOrderFragment) getChildFragmentManager()
				.findFragmentByTag(getResources().getString(R.string.frag_order_after));
		if (afterSalesOrderFragment == null) {
			afterSalesOrderFragment = AfterSalesOrderFragment
					.newInstance();
		}
		fragments.add(afterSalesOrderFragment);
		//默认显示预售订单列表
		if (fragments == null || fragments.isEmpty()) {
			return;
		}
		currentFragment = fragments.get(1);
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();

		// The tag given here is what findFragmentByTag looks up on a later onCreateView.
		if (!currentFragment.isAdded()) {
			ft.add(R.id.tab_content_order, currentFragment,
					getResources().getString(R.string.frag_order_after));
		}
		ft.commit();
		currentFragment = fragments.get(0);
		ft = getChildFragmentManager().beginTransaction();
		if (!currentFragment.isAdded()) {
			ft.add(R.id.tab_content_order, currentFragment,
					getResources().getString(R.string.frag_order_pre));
		}
		ft.commit();

		showTab(0);
	}

	protected void setListener() {
		rl_order.setOnClickListener(this);
		img_historyorder.setOnClickListener(this);
		rl_sale_order.setOnClickListener(this);
		rl_notice.setOnClickListener(this);
	}

	/**
	 * Hide/show does not trigger onPause/onResume, so this calls them directly on the outgoing and
	 * incoming tabs and on the outgoing inner page. A tab that is already added is resumed;
	 * otherwise it is added under tag. flag must be a valid index into fragments, 0 or 1.
	 */
	private void switchFragment(String tag, int flag) {
		//当前点击和之前的标签一样则不切换
		if (TextUtils.equals(mCurrentFragmentTag, tag)) {
			return;
		}
		// The inner page is views.get(currIndex) of the outgoing tab; it gets the page-end data
		// point before the tab changes.
		if (currentFragment instanceof PreSalesOrderFragment) {
			currentPointFragment = (PreSalesOrderFragment) currentFragment;
			childFragment = ((PreSalesOrderFragment) currentPointFragment).views
					.get(((PreSalesOrderFragment) currentPointFragment).currIndex);
			childFragment.onPause();
			DataPointUtils.sendEndPage(childFragment);
		} else if (currentFragment instanceof AfterSalesOrderFragment) {
			currentPointFragment = (AfterSalesOrderFragment) currentFragment;
			childFragment = ((AfterSalesOrderFragment) currentPointFragment).views
					.get(((AfterSalesOrderFragment) currentPointFragment).currIndex);
			childFragment.onPause();
			DataPointUtils.sendEndPage(childFragment);
		}
		currentFragment.onPause();
		currentFragment = fragments.get(flag);
		FragmentTransaction ft = getChildFragmentManager()
				.beginTransaction();

		if (currentFragment.isAdded()) {
			currentFragment.onResume();
		} else {
			ft.add(R.id.tab_content_order, currentFragment, tag);
		}

		showTab(flag);
		// The tag is recorded only after the switch, so the next click on the same tab hits the
		// early return.
		mCurrentFragmentTag = tag;
		ft.commitAllowingStateLoss();
		// The start-page events go to the incoming tab's current inner page, through both
		// data-point helpers.
		if (currentFragment instanceof PreSalesOrderFragment) {
			currentPointFragment = (PreSalesOrderFragment) currentFragment;
			childFragment = ((PreSalesOrderFragment) currentPointFragment).views
					.get(((PreSalesOrderFragment) currentPointFragment).currIndex);
			DataPointUtils.sendStartPage(childFragment);
			DataPointUpdata.getHandle().sendDJStartPage(childFragment);
		} else if (currentFragment instanceof AfterSalesOrderFragment) {
			currentPointFragment = (AfterSalesOrderFragment) currentFragment;
			childFragment = ((AfterSalesOrderFragment) currentPointFragment).views
					.get(((AfterSalesOrderFragment) currentPointFragment).currIndex);
			DataPointUtils.sendStartPage(childFragment);
			DataPointUpdata.getHandle().sendDJStartPage(childFragment);
		}

	}

	/**
	 * Uses one transaction per fragment, showing index idx and hiding the rest; for example, idx 1
	 * hides pre-sale and shows after-sale. commitAllowingStateLoss keeps the commit from throwing
	 * if state was already saved.
	 */
	private void showTab(int idx) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showHelper(true);
		// One-shot request to open the after-sale tab. The flag is cleared first so later resumes
		// do not switch again. The steps then match an rl_sale_order click.
		if (CommonBase.getIsSkip_AfterORder()) {
			CommonBase.saveIsSkip_AfterORder(false);
			linear_order_bg
					.setBackgroundResource(R.drawable.frag_order_right);
			switchFragment(getResources().getString(R.string.frag_order_after),
					1);
			showOrderRedPoint();
			btn_sale_num.setVisibility(View.GONE);

		}
	}

	@Override
    @SuppressWarnings("deprecation")
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_search:
			intent = new Intent(getActivity(),
					T_OrderSearchActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.imgScan:
			new IntentIntegrator(mContext)
			.setCaptureActivity(OrderScanActivity.class)
			.setRequestCode(RequestCode.CODE_BARCODE_SCAN).initiateScan();
			break;
		// Each tab click hides the badge of the tab being shown and recomputes the badge of the
		// other tab.
		case R.id.rl_order:
			linear_order_bg.setBackgroundResource(R.drawable.frag_order_left);
			switchFragment(getResources().getString(R.string.frag_order_pre), 0);
			showAfterRedPoint();
			btn_order_num.setVisibility(View.GONE);

			break;
		case R.id.rl_sale_order:
			linear_order_bg.setBackgroundResource(R.drawable.frag_order_right);
			switchFragment(getResources().getString(R.string.frag_order_after),
					1);
			showOrderRedPoint();
			btn_sale_num.setVisibility(View.GONE);
			break;
		case R.id.img_historyorder:
			intent = new Intent(getActivity(),
					OrderFilterActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_notice:
			DataPointUtils.sendPointClick(getActivity(), "notice_lefticon");
			Intent mIntent = new Intent(getActivity(),
					NoticeActivity.class);
			// NoticeActivity is opened with "index" set to 1.
			mIntent.putExtra("index", 1);
			getActivity().startActivity(mIntent);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 控制拣货助手显示
	 */
	public void showHelper(boolean isShow){
		// The sweep-picking setting overrides isShow: when it is off, the assistant is always
		// hidden.
		if (CommonBase.getSweepPicking()){
			if (isShow) {
				mNewPickGoodsAssistant.setVisibility(View.VISIBLE);
			} else {
				mNewPickGoodsAssistant.setVisibility(View.GONE);
			}
		}else{
			mNewPickGoodsAssistant.setVisibility(View.GONE);
		}
	}
	/**
	 * 售后单填写完查询售后单数量改变更新ui
	 * 
	 * @param event
	 */
	@Subscribe
	public void doAfterSaleNumEvent(RefreshAfterSaleNumEvent event) {
		// The after-sale badge is refreshed only while pre-sale is shown, because the badge of the
		// shown tab stays hidden.
		if (currentFragment instanceof PreSalesOrderFragment) {
			showAfterRedPoint();
		}
	}

	private void showAfterRedPoint() {
		// Any count above zero shows the badge; zero or less hides it.
		if (CommonBase.getAfterOrderNum() > 0) {
			btn_sale_num.setVisibility(View.VISIBLE);
		} else {
			btn_sale_num.setVisibility(View.GONE);
		}
	}

	/**
	 * orderlist默认列表刷新数字控制ui
	 * 
	 * @param event
	 */
	@Subscribe
	public void doRefreshOrderListNumEvent(RefreshOrderListNumEvent event) {
		if (currentFragment instanceof AfterSalesOrderFragment) {
			showOrderRedPoint();
		}
	}

	private void showOrderRedPoint() {
		// For types 12 and 30, the badge shows if any of three counts is positive. For type 20 it
		// shows when the new and unprinted counts add up to more than zero; for example, new 0
		// plus unprinted 2 makes it visible, and the food wait count is ignored. Any other type
		// leaves visibility unchanged.
		int type = CommonBase.switchOrderType();
		switch (type) {
		case 12:
			if (CommonBase.getNewOrderCount() > 0 || CommonBase.getNewFoodWaitOrderCount() > 0 || CommonBase.getUnPrintOrderCount() > 0) {
				btn_order_num.setVisibility(View.VISIBLE);
			} else {
				btn_order_num.setVisibility(View.GONE);
			}
			break;
		case 20:
			if ((CommonBase.getNewOrderCount() + CommonBase.getUnPrintOrderCount())  > 0) {
				btn_order_num.setVisibility(View.VISIBLE);
			} else {
				btn_order_num.setVisibility(View.GONE);
			}
			break;
		case 30:
			if (CommonBase.getNewFoodWaitOrderCount() > 0 ||
					CommonBase.getNewOrderCount() > 0 ||
					CommonBase.getUnPrintOrderCount() > 0) {
				btn_order_num.setVisibility(View.VISIBLE);
			} else {
				btn_order_num.setVisibility(View.GONE);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Subscribe
	public void doNoticeNumEvent(NoticeResultEvent event) {
		// A null event, or an nc of zero or less, hides the notice icon.
		if (event != null) {
			if (event.nc>0) {
				img_notice_icon.setVisibility(View.VISIBLE);
			} else {
				img_notice_icon.setVisibility(View.GONE);
			}
		} else {
			img_notice_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * 将结果转给当前显示的子页面
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the shown tab gets the result; before processBiz sets currentFragment, results are
		// dropped.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
