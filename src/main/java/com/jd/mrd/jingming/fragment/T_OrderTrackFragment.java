/*
 * Shows the tracking history of one order as a pull-to-refresh list, loaded through
 * ServiceProtocol.getOrderTrack for an order id taken from the fragment arguments or from an
 * InitOrderTrackEvent. onCreateView injects views and adds a hidden no-data footer, then
 * initAdapter builds the adapter and a ListViewManager that share one request, and initRefresh
 * wires pull-down to restart loading and the load result to the footer. The adapter's parse stores
 * the result in orderList and posts its size, and row rendering reads orderList to choose each
 * row's timeline image and text color.
 */
package com.jd.mrd.jingming.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.OrderTrackResponse;
import com.jd.mrd.jingming.domain.event.CheckOrderRefreshEvent;
import com.jd.mrd.jingming.domain.event.InitOrderTrackEvent;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class T_OrderTrackFragment extends BaseFragment {


	@InjectView(id = R.id.lvwListView) PullToRefreshListView listview;
	
	/**
	 * Assigned inside creatAdapter, so it is the same object as downloadListAdapter but keeps its
	 * generic type.
	 */
	private CommonListViewAdapter<OrderTrackResponse, OrderTrackResponse.OrderTrackBean> commonListViewAdapter;
	private CommonListViewAdapter downloadListAdapter;

	private ListViewManager pullNextListManager;
	private TextView txt_nodata; // 没有数据
	private View footerview; // 没有数据footerview
	private LinearLayout layout_nodata; // 底层没有数据

	/**
	 * Null until a response arrives with a non-null result; a later response with a null result
	 * leaves the previous list in place.
	 */
	ArrayList<OrderTrackResponse.OrderTrackBean> orderList = null;
	
	private String orderID;

	public static Fragment newInstance() {
		return new T_OrderTrackFragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ordertrack, null);
		Injector.injectInto(this, view);

		// 没有数据
		footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
		txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
		// Added as a non-selectable footer and kept hidden until a load finishes with an empty
		// list.
		listview.getRefreshableView().addFooterView(footerview, null, false);
		layout_nodata.setVisibility(View.GONE);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments orderID stays null and is passed to getOrderTrack unchanged.
			orderID = (String) bundle.getSerializable("order_Id");
		}

		// Must run before initRefresh, which registers listeners on the pullNextListManager
		// created here.
		initAdapter();

		initRefresh();
		return view;
	}

	private void initAdapter() {
		downloadListAdapter = creatAdapter();
		pullNextListManager = new ListViewManager(downloadListAdapter,
				(AdapterView) listview.getRefreshableView(), getActivity(), null);

		RequestEntity request = ServiceProtocol.getOrderTrack(orderID);
		pullNextListManager.setReqesut(request);
		// Both objects get the same request so the manager's reloads and the adapter query the
		// same order.
		commonListViewAdapter.setReqesut(request);
	}
	
	private void initRefresh() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pullNextListManager.restart(true);
			}
		});

		pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
			@Override public void onstart() {}
			@Override
			public void onFailed(String connId, String errorMsg) {
				// A failure only stops the refresh spinner; the no-data footer keeps its previous
				// visibility.
				listview.onRefreshComplete();
			}
			@Override
			public void onComplete(List list, int dataSize) {
				// 加载完成
				listview.onRefreshComplete();

				// Checks the manager's accumulated list rather than dataSize, so the footer shows,
				// with blank text, only when nothing at all has loaded.
				if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
					layout_nodata.setVisibility(View.VISIBLE);
					txt_nodata.setText("");
				} else {
					layout_nodata.setVisibility(View.GONE);
				}

			}
		});


	}



	/**
	 * Event-bus handler that swaps in a request for the event's order id on both objects and
	 * restarts, so the list reloads for that order.
	 */
	@Subscribe
	public void doRequest(InitOrderTrackEvent initOrderTrackEvent) {
		if(initOrderTrackEvent != null){
			RequestEntity request = ServiceProtocol.getOrderTrack(initOrderTrackEvent.orderID);
			pullNextListManager.setReqesut(request);
			commonListViewAdapter.setReqesut(request);
			pullNextListManager.restart(true);
		}
	}


	/** 订单跟踪列表的数据适配器 */
	public CommonListViewAdapter<OrderTrackResponse, OrderTrackResponse.OrderTrackBean> creatAdapter() {
		// Assigning the field here means each call to creatAdapter replaces the adapter that
		// initAdapter and doRequest give requests to.
		commonListViewAdapter = new CommonListViewAdapter<OrderTrackResponse, OrderTrackResponse.OrderTrackBean>(TAG, null,
				OrderTrackResponse.class) {

			private OrderTrackResponse.OrderTrackBean order;
			private OrderTrackResponse.OrderTrackBean orders;

			public View creatItemView(int position, ViewGroup parent) {

				View itemView = LayoutInflater.from(
						T_OrderTrackFragment.this.getActivity()).inflate(R.layout.ordertrack_item, null);
				ListViewHolder viewHolder = new ListViewHolder(itemView);
				Injector.injectInto(viewHolder, itemView);
				// Each text view keeps its layout-defined ColorStateList in its tag so
				// updateItemView can restore it after a row has been painted red and the view is
				// reused.
				viewHolder.ordertrack_opp.setTag(viewHolder.ordertrack_opp.getTextColors());
				viewHolder.ordertrack_tit.setTag(viewHolder.ordertrack_tit.getTextColors());
				viewHolder.ordertrack_time.setTag(viewHolder.ordertrack_time.getTextColors());
				itemView.setTag(viewHolder);
				return itemView;
			}

			public void updateItemView(final OrderTrackResponse.OrderTrackBean obj, View itemView, ViewGroup parent) {
				ListViewHolder viewHolder = new ListViewHolder(itemView);
				viewHolder.order = obj;
				order = viewHolder.order;
				// Relies on the parent's tag holding the row position as an Integer.
				int position = (Integer) parent.getTag();

				// The last row, where position equals size minus one, gets red text and
				// track_line2; others get default colors. Example with three items: position 0
				// shows track_line3, position 1 shows track_line1, position 2 shows track_line2 in
				// red. With orderList null every row takes this branch and shows track_line1.
				if (T_OrderTrackFragment.this.orderList == null
						|| T_OrderTrackFragment.this.orderList.size() != position + 1) {
					viewHolder.ordertrack_opp.setTextColor((ColorStateList) viewHolder.ordertrack_opp.getTag());
					viewHolder.ordertrack_tit.setTextColor((ColorStateList) viewHolder.ordertrack_tit.getTag());
					viewHolder.ordertrack_time.setTextColor((ColorStateList) viewHolder.ordertrack_time.getTag());
					if (T_OrderTrackFragment.this.orderList != null
							&& T_OrderTrackFragment.this.orderList.size() > 0
							&& position == 0) {
						viewHolder.track_line3.setVisibility(View.VISIBLE);
						viewHolder.track_line2.setVisibility(View.GONE);
						viewHolder.track_line1.setVisibility(View.GONE);
					} else {
						viewHolder.track_line3.setVisibility(View.GONE);
						viewHolder.track_line2.setVisibility(View.GONE);
						viewHolder.track_line1.setVisibility(View.VISIBLE);
					}
				} else {
					viewHolder.track_line3.setVisibility(View.GONE);
					viewHolder.track_line2.setVisibility(View.VISIBLE);
					viewHolder.track_line1.setVisibility(View.GONE);
					viewHolder.ordertrack_opp
							.setTextColor(Color.RED);
					viewHolder.ordertrack_tit.setTextColor(Color.RED);
					viewHolder.ordertrack_time
							.setTextColor(Color.RED);
				}

				// A single-item list hides all three line images, overriding the choice above;
				// that item is also the last row, so its text stays red.
				if (T_OrderTrackFragment.this.orderList != null
						&& T_OrderTrackFragment.this.orderList
								.size() == 1) {
					viewHolder.track_line3.setVisibility(View.GONE);
					viewHolder.track_line2.setVisibility(View.GONE);
					viewHolder.track_line1.setVisibility(View.GONE);
				}

				// 订单状态说明
				viewHolder.ordertrack_tit.setText(""
                        + viewHolder.order.tit);
				// The opp line is removed from layout when it has no text, so the row collapses
				// instead of leaving a gap.
				if (StringUtils.isNotEmpty(viewHolder.order.opp)) {
					viewHolder.ordertrack_opp.setVisibility(View.VISIBLE);
					viewHolder.ordertrack_opp.setText(""
                            + viewHolder.order.opp);
				} else {
					viewHolder.ordertrack_opp.setVisibility(View.GONE);
				}

				// 订单跟踪时间
				viewHolder.ordertrack_time
						.setText(""
                                + viewHolder.order.time);

			}

			@Override
			public void parse(OrderTrackResponse response) {
				// The event below is still posted when result is null, carrying the previous
				// list's size or 0.
				if (response.result != null) {
					orderList = (ArrayList<OrderTrackResponse.OrderTrackBean>) response.result;
				}
				eventBus.post(new CheckOrderRefreshEvent(orderList != null ? orderList.size() : 0));
				// Request code 1 is the only code onBindView acts on.
				onBindView(response, 1);
			}

			@Override
			public List getListFromData(OrderTrackResponse obj) {
				// Returns a fresh empty list when the response or its result is missing, so the
				// manager sees size 0 and the no-data footer appears.
				if (obj == null || obj.result == null || obj.result == null) {
					return new ArrayList();
				} else {
					return obj.result;
				}
			}

			@Override
			public int getPageTotal(OrderTrackResponse obj) {
				// A missing page block or a tp of 0 both give 0 pages.
				if(obj == null || obj.pg == null 
						|| obj.pg.tp == 0 ){
					return 0;
				}
				else return obj.pg.tp;
			}

			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Clicks are only recorded as enter and exit trace events; no navigation or state
				// change happens.
				NBSEventTraceEngine.onItemClickEnter(view, arg2, this);
				NBSEventTraceEngine.onItemClickExit();
			}
		};
		return commonListViewAdapter;
	}


	protected void onBindView(OrderTrackResponse httpResponse, Integer requestCode) {
		// Any code other than 1, and a null response, leave the list's visibility unchanged.
		if (requestCode == null || requestCode != 1) {
			return;
		}
		if (httpResponse == null) {
			return;
		}

		listview.setVisibility(View.VISIBLE);

	}

	class ListViewHolder extends AbstractBaseAdapter.ViewHolder {
		@InjectView public ImageView track_line1;
		@InjectView public ImageView track_line2;
		@InjectView public ImageView track_line3;
		@InjectView public TextView ordertrack_opp;
		@InjectView public TextView ordertrack_tit;
		@InjectView public TextView ordertrack_time;
		/**
		 * Holds the bean that updateItemView is rendering into this row.
		 */
		public OrderTrackResponse.OrderTrackBean order;

		public ListViewHolder(View view) {
			super(view);
		}
	}



}
