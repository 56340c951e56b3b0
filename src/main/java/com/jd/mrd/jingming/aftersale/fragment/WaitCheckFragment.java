/*
 * Shows a pull-to-refresh list of after-sale items loaded with getOrderAfter(2, "", null), and
 * counts down each item's lsd once a second. The first load runs only when the fragment is visible
 * to the user, either from onActivityCreated or later from setUserVisibleHint, and isRequest keeps
 * the two from both firing. ListViewManager drives each request through the adapter built in
 * createAdapter. Its parse step stores the total count and posts count events. Its onComplete
 * callback starts the countdown timer and decides whether the no-data footer is shown.
 * onDestroyView stops the timer and clears isRequest, so a recreated view loads again.
 */
package com.jd.mrd.jingming.aftersale.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.AfterSalesActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.OrderAfterResponse;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleOneTapEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.orderlist.viewholder.ViewHolderBig;
import com.jd.mrd.jingming.util.AlarmUtils;
import com.jd.mrd.jingming.util.CommonBase;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaitCheckFragment extends BaseFragment {
	private PullToRefreshListView refresh;

	private CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem> commonListViewAdapter;

	private ListViewManager mListViewManager;

	private TextView txt_nodata;

	private LinearLayout layout_nodata;

	private Activity activity;

	/**
	 * Item count captured at the start of each timer tick and used only as that tick's loop bound.
	 */
	private int size;

	/**
	 * Created only by startTime while null and cleared by stopTimer, so repeated onComplete calls
	 * reuse one running timer instead of stacking several.
	 */
	Timer timer = null;

	TimerTask task;

	/**
	 * Guards the first automatic load, because onActivityCreated and setUserVisibleHint can both
	 * see the fragment as visible.
	 */
	private boolean isRequest = false;
	/**
	 * Set during a tick when at least one lsd was decremented, so the list is redrawn only when
	 * something changed.
	 */
	private boolean isChange = false;

	public static Fragment newInstance() {
		WaitCheckFragment waitCheck = new WaitCheckFragment();
		return waitCheck;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wait_check, container, false);
		refresh = (PullToRefreshListView) view.findViewById(R.id.refresh);
		refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A fresh request object is set before restart so a pull reloads the same query
				// from its start.
				mListViewManager.setReqesut(ServiceProtocol.getOrderAfter(2, "", null));
				mListViewManager.restart();
			}
		});
		// The no-data message is a list footer rather than a replacement view, so the pull gesture
		// still works on an empty list; it stays hidden until showError decides.
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.list_footerview_nodata, null);
		txt_nodata = (TextView) footerView.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		refresh.getRefreshableView().addFooterView(footerView);
		layout_nodata.setVisibility(View.GONE);

		// createAdapter also assigns commonListViewAdapter, which the timer tick reads, so the
		// tick does nothing until this line has run.
		mListViewManager = new ListViewManager(createAdapter(), refresh.getRefreshableView(), activity, false, null);
		mListViewManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
			@Override
			public void onstart() {

			}

			@Override
			public void onComplete(List list, int code) {
				// Ends the pull animation, then starts the countdown, which does nothing if a
				// timer already exists. The footer is shown only if the loaded list is empty.
				refresh.onRefreshComplete();
				startTime();
				showError("暂无数据");
			}

			@Override
			public void onFailed(String msg, String cmd) {
				// A failure does not start the countdown; the server message is shown when
				// non-empty, otherwise the default text.
				refresh.onRefreshComplete();
				showError(TextUtils.isEmpty(msg) ? "暂无数据" : msg);
			}
		});
		return view;
	}

	/* 停止更新时间数据 */
	private void stopTimer() {
		// Both references are nulled so a later startTime call builds a new timer, because a
		// cancelled Timer cannot be scheduled again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public void startTime() {
		// 定时操作
		if (timer == null) {
			// A daemon timer thread, so it does not keep the process alive on its own.
			timer = new Timer(true);
			task = new TimerTask() {
				@Override
				public void run() {
					// The tick runs on the timer thread; it checks that the activity still exists
					// and is not finishing, then moves the list changes to the UI thread, where
					// the ListView reads the same data.
					if (getActivity() != null && !getActivity().isFinishing()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (commonListViewAdapter != null && commonListViewAdapter.getList() != null && commonListViewAdapter.getList().size() > 0) {
									isChange = false;
									size = commonListViewAdapter.getList().size();
									// Example: lsd values 3, 0 and a null item become 2, 0 and the
									// null item is skipped; isChange is true, so the list redraws
									// once.
									for (int i = 0; i < size; i++) {
										if (commonListViewAdapter.getList().get(i) != null) {
											if(commonListViewAdapter.getList().get(i).lsd > 0){
												commonListViewAdapter.getList().get(i).lsd = commonListViewAdapter.getList().get(i).lsd - 1;
												isChange = true;
											}
										}
									}
									if (isChange){
										mListViewManager.notifyDataSetChanged();
									}
								}
							}
						});
					}
				}
			};

			// First tick fires at once, then every 1000 ms.
			timer.schedule(task, 0, 1000);
		}
	}

	private void test() {
		for (int i = 0; i < 10; i++) {
			mListViewManager.getList().add(null);
		}
		mListViewManager.notifyDataSetChanged();
	}

	/** 显示无数据的ui状态 */
	private void showError(String msg) {
		boolean isShow = false;
		// The footer is shown when the list is null or empty. The text is set in either case, so
		// it is already current if the footer appears later.
		if (mListViewManager.getList() == null || mListViewManager.getList().size() == 0) {
			isShow = true;
		}
		txt_nodata.setText(msg);

		if (isShow) {
			if (layout_nodata.getVisibility() != View.VISIBLE) {
				layout_nodata.setVisibility(View.VISIBLE);
			}
		} else {
			if (layout_nodata.getVisibility() == View.VISIBLE) {
				layout_nodata.setVisibility(View.GONE);
			}
		}
	}

	/** ListView适配器 */
	public CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem> createAdapter() {
		commonListViewAdapter = new CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem>(TAG, null, OrderAfterResponse.class) {

			@Override
			public View creatItemView(int p, ViewGroup parent) {
				View itemView = LayoutInflater.from(activity).inflate(R.layout.item_wait_check, null);
				ViewHolder holder = new ViewHolder();
				Injector.injectInto(holder, itemView);
				itemView.setTag(holder);
				return itemView;
			}

			@Override
			public void updateItemView(OrderAfterResponse.OrderAfterItem obj, View convertView, ViewGroup parent) {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				// A view without a holder or a null item keeps whatever it showed before.
				if (holder == null || obj == null) {
					return;
				}
				OrderAfterResponse.OrderAfterItem item = obj;
				holder.item = obj;
				// At lsd 0 or below the row switches to the timeout label and background. Because
				// the timer decrements lsd and redraws, a row flips to this style on the tick
				// where lsd reaches 0; the else-if branch covers every other value.
				if(obj.lsd <= 0){
					holder.tv_limittime_text.setText("超时审核\n自动通过");
					holder.tv_limittime_text.setVisibility(View.VISIBLE);
					holder.tv_limittime.setVisibility(View.GONE);
					holder.tv_limittime_tishi.setVisibility(View.GONE);
					holder.ll_limittime.setBackgroundResource(R.drawable.t_mark_order_timeout);
				}else if(obj.lsd > 0){
					holder.tv_limittime_text.setVisibility(View.GONE);
					holder.tv_limittime.setVisibility(View.VISIBLE);
					holder.tv_limittime_tishi.setVisibility(View.VISIBLE);
					// Positive lsd is formatted by ViewHolderBig.dealTime and shown with the
					// remaining-time label.
					holder.tv_limittime.setText(ViewHolderBig.dealTime(obj.lsd));
					holder.tv_limittime_tishi.setText("审核剩余");
					holder.ll_limittime.setBackgroundResource(R.drawable.t_mark_order_time_blue);
				}

				holder.tv_status.setText(TextUtils.isEmpty(item.olb) ? "" : item.olb);
				// The order-number label is kept even when roid is empty.
				holder.tv_order_id.setText(TextUtils.isEmpty(item.roid) ? "售后单号：" : "售后单号：" + item.roid);
				holder.tv_time.setText("" + item.ptim);
				holder.tv_type.setText(item.ptype);
				holder.tv_reason.setText("" + item.csrs);
				holder.tv_money.setText(TextUtils.isEmpty(item.tprice) ? "" : "￥" + item.tprice);
				// A pnum of zero or below leaves the count blank.
				holder.tv_num.setText(item.pnum <= 0 ? "" : item.pnum + "");
				holder.tv_client.setText(TextUtils.isEmpty(item.nam) ? "" : item.nam);
			}

			@Override
			public void parse(OrderAfterResponse response) {
				// Saves the total count from every response that carries paging data and raises
				// the alarm check only when count is above zero.
				if (response == null || response.pg == null) {
					return;
				}
				CommonBase.saveAfterCheckOrderNum(response.pg.count);
				if (response.pg.count > 0) {
					AlarmUtils.checkOrderType();
				}
				eventBus.post(new RefreshAfterSaleNumEvent(0, response.pg.count));
				eventBus.post(new RefreshToolbarNumEvent());
			}

			@Override
			public List getListFromData(OrderAfterResponse resultObj) {
				// A null response or result yields an empty list, so the manager never receives
				// null.
				return (resultObj == null || resultObj.result == null) ? new ArrayList() : resultObj.result;
			}

			@Override
			public int getPageTotal(OrderAfterResponse obj) {
				// Returns 0 when the response or pg is null or tp is 0, otherwise tp.
				return (obj == null || obj.pg == null || obj.pg.tp == 0) ? 0 : obj.pg.tp;
			}

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The item comes from the row's holder rather than the position, so list header
				// and footer offsets need no adjustment. The footer is never given a tag, so
				// clicks on it return early.
				if (view == null) {
					return;
				}
				ViewHolder holder = (ViewHolder) view.getTag();
				if (holder == null || holder.item == null) {
					return;
				}

				Intent mIntent = new Intent(activity, AfterSalesActivity.class);
				mIntent.putExtra("id", holder.item.roid);
				mIntent.putExtra("title", holder.item.olb);
				startActivity(mIntent);
			}

		};
		return commonListViewAdapter;
	}

	/*
	 * 当Activity中的onCreate方法执行完后调用
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load starts only if the fragment is visible now; otherwise setUserVisibleHint starts
		// it when the user reaches it.
		if (getUserVisibleHint()) {
			if (!isRequest && refresh.getVisibility() == View.VISIBLE) {
				// This flag is cleared only when the view is destroyed. Later reloads come only
				// from pull-to-refresh or the events below.
				isRequest = true;
				mListViewManager.setReqesut(ServiceProtocol.getOrderAfter(2, "", null));
				mListViewManager.restart();
			}
		}
	}

	/*
	 * setUserVisibleHint(boolean) 是一个回调方法，用来判断Fragment是否可见。
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false until the view exists and is attached, which keeps refresh and
		// mListViewManager from being used before onCreateView has set them.
		if (isVisibleToUser && isVisible()) {
			if (!isRequest && refresh.getVisibility() == View.VISIBLE) {
				isRequest = true;
				mListViewManager.setReqesut(ServiceProtocol.getOrderAfter(2, "", null));
				mListViewManager.restart();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		super.onStart();
		DLog.e("check", "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		DLog.e("check", "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		DLog.e("check", "onPause");

	}

	@Override
	public void onStop() {
		super.onStop();
		DLog.e("check", "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DLog.e("check", "onDestroy");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		DLog.e("check", "onDetach");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The timer holds no reference to the old view once cancelled, and clearing isRequest
		// makes the next created view load again.
		stopTimer();
		isRequest = false;
		DLog.e("check", "onDestroyView");

	}

	@Subscribe
	public void refresh(RefreshAfterSaleNumEvent data) {
		// Only index -100 reloads, and it restarts with the request already set rather than
		// building a new one.
		if (data != null && data.index == -100) {
			DLog.e("refresh", "wait check fragment refresh");
			mListViewManager.restart();
		}
	}

	@Subscribe
	public void refresh(RefreshAfterSaleOneTapEvent data) {
		// The event can arrive before onCreateView has created the manager, so it is ignored then.
		if (mListViewManager != null) {
			mListViewManager.setReqesut(ServiceProtocol.getOrderAfter(2, "", null));
			mListViewManager.restart();
		}
	}

	/**
	 * Fields are filled by Injector.injectInto from the ids in item_wait_check. item keeps the
	 * bound row's data for onItemClick.
	 */
	class ViewHolder {

		public OrderAfterResponse.OrderAfterItem item;

		@InjectView(id = R.id.tv_order_id)
		public TextView tv_order_id;
		@InjectView(id = R.id.tv_time)
		public TextView tv_time;
		@InjectView(id = R.id.tv_type)
		public TextView tv_type;
		@InjectView(id = R.id.tv_reason)
		public TextView tv_reason;
		@InjectView(id = R.id.tv_money)
		public TextView tv_money;
		@InjectView(id = R.id.tv_num)
		public TextView tv_num;
		@InjectView(id = R.id.tv_client)
		public TextView tv_client;
		@InjectView(id = R.id.tv_status)
		public TextView tv_status;
		@InjectView(id = R.id.tv_limittime)
		public TextView tv_limittime;
		@InjectView(id = R.id.tv_limittime_tishi)
		public TextView tv_limittime_tishi;
		@InjectView(id = R.id.tv_limittime_text)
		public TextView tv_limittime_text;
		@InjectView(id = R.id.ll_limittime)
		public LinearLayout ll_limittime;
	}

}
