/*
 * Shows one sale order's detail. It reads "order_Id" from the arguments, requests the detail,
 * packs the result with OrderDetialPacking, posts InitSaleOrderDetailUIEvent, then binds the head
 * view and the expandable list. A failed request swaps the list for an error tip.
 * SalerOrderDetaiNotifyEvent reloads the same order and sets the host activity's refreshType to 2.
 */
package com.jd.mrd.jingming.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderDetailResponse;
import com.jd.mrd.jingming.domain.event.InitSaleOrderDetailUIEvent;
import com.jd.mrd.jingming.domain.event.SalerOrderDetaiNotifyEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailData;
import com.jd.mrd.jingming.orderdetail.view.OrderDetailHeadView;
import com.jd.mrd.jingming.util.CommonUtil;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class T_OrderDetailFragment extends BaseFragment {
	@InjectView(id = R.id.orderlsit)
	private ExpandableListView exListView;
	private Sale_OrderDetailExpandAdapter adapter;
	@InjectView(id = R.id.errorTips)
	private TextView errorTips;
	private String orderId;
	public View view;
	public OrderDetailData data;
	/**
	 * Created before the first request, so it is ready when initHeadView passes it to
	 * OrderDetailHeadView.
	 */
	public OrderDetailClickLisener listener;
	private View headView;

	public static Fragment newInstance() {
		T_OrderDetailFragment newFragment = new T_OrderDetailFragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle1 = getArguments();
		if (bundle1 != null) {
			orderId = bundle1.getString("order_Id");
		}
		view = inflater.inflate(R.layout.fragment_orderdetail, container, false);
		Injector.injectInto(this, view);
		initClickLisener();
		requestOrderDetail(orderId);

		return view;
	}

	private void initClickLisener() {
		listener = new OrderDetailClickLisener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				switch (view.getId()) {
					// The target order id comes from the clicked view's tag; "" + tag turns a null
					// tag into the text "null".
					case R.id.orderdetail_warning_tv:
						Intent intent = new Intent(
								T_OrderDetailFragment.this.getActivity(),
								OrderDetailActivity.class);
						intent.putExtra("orderId", "" + view.getTag());
						startActivity(intent);
						break;

					// Reads the phone number from data, which is set only by a successful load.
					case R.id.diliveryman_phonecall_layout:
						CommonUtil.call(mContext, data.headViewModel.dmp);
						break;
				}
				NBSEventTraceEngine.onClickEventExit();
			}

		};

	}

	/**
	 * orderId is null when the fragment was created without arguments.
	 */
	public void requestOrderDetail(final String orderId) {
		RequestEntity requestEntity = ServiceProtocol.getSaleOrderDetailURL(orderId);
		JmDataRequestTask<OrderDetailResponse> drt = new JmDataRequestTask<OrderDetailResponse>(mContext);
		drt.execute(requestEntity, OrderDetailResponse.class,
				new JmDataRequestTask.JmRequestListener<OrderDetailResponse>() {

					@Override
					public boolean onSuccess(OrderDetailResponse response) {
						// If response is non-null but result is null, the server message is shown
						// as a toast; a null response is ignored. Both cases return true.
						if (response != null && response.result != null) {
							data = OrderDetialPacking.setDetailData(response.result);
							DLog.d("Detail", data.toString());

							eventBus.post(new InitSaleOrderDetailUIEvent(data));

							initHeadView(data);
							initExpandListView(data);
						} else if (response != null) {
							ToastUtils.showShort(mContext, response.msg);
						}
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage exception) {
						// Hides the list and shows errorTips, then returns false.
						exListView.setVisibility(View.GONE);
						errorTips.setVisibility(View.VISIBLE);
						return false;
					}
				});
	}

	private void initHeadView(OrderDetailData data) {
		exListView.setVisibility(View.VISIBLE);
		errorTips.setVisibility(View.GONE);

		if (headView == null) {
			// The header is inflated once and rebound on each load.
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.groupheadview_after, null);
		}
		new OrderDetailHeadView(listener, view, headView, data.headViewModel);

		// The head view is inflated once and rebound on every load; it is added as the list header only once.
		if (exListView.getHeaderViewsCount() == 0) {
			exListView.addHeaderView(headView);
		}

	}

	private void initExpandListView(OrderDetailData data) {
		// A new adapter is built on every load and replaces the old one. The first three groups
		// are then expanded.
		adapter = new Sale_OrderDetailExpandAdapter(getActivity(), eventBus);
		adapter.setGroupTitles();
		adapter.setStationOrderPayment(data.expandListModel.sop);
		adapter.setOrderDetail(data);
		exListView.setAdapter(adapter);
		exListView.expandGroup(0);
		exListView.expandGroup(1);
		exListView.expandGroup(2);
	}

	@Subscribe
	public void notifyOrderDetail(SalerOrderDetaiNotifyEvent orderDetaiNotifyEvent) {
		// A null or empty orderId is ignored.
		if (orderId != null && !"".equals(orderId)) {
			requestOrderDetail(orderId); // 刷新订单详情
			// The cast requires the host to be a T_OrderDetailActivity; any other host throws
			// ClassCastException.
			if (getActivity() != null) {
				((T_OrderDetailActivity) getActivity()).refreshType = 2;
			}
		}
	}

}
