/*
 * Shows after-sale items loaded with getOrderAfter(3, so, null), drawn and paged by an
 * AfterSaleOrderUI. No request is sent until an AfterFirstEvent arrives. Each row's blue button
 * asks for confirmation and then calls handleAfterSale. On success it refreshes that row, lowers
 * the stored count by one and posts count events. Tapping a row opens AfterSalesActivity for a
 * result. An AfterRefreshEvent then refreshes the clicked row and reloads the list.
 */
package com.jd.mrd.jingming.aftersale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.salesuite.saf.eventbus.Subscribe;

import com.jd.mrd.jingming.activity.AfterSalesActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.data.AfterSaleOrderData;
import com.jd.mrd.jingming.data.AfterSaleOrderUI;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderAfterResponse;
import com.jd.mrd.jingming.domain.event.AfterFirstEvent;
import com.jd.mrd.jingming.domain.event.AfterRefreshEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WaitReturnFragment extends BaseFragment {

	AfterSaleOrderUI afterUI;
	private CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem> commonListViewAdapter;
	/**
	 * Index of the last tapped row (position - 1), read later by afterRequest.
	 */
	private int positions;

	public static Fragment newInstance() {
		WaitReturnFragment first = new WaitReturnFragment();
		return first;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new AfterSaleOrderUI is built per view and handed this fragment's adapter.
		afterUI = new AfterSaleOrderUI();
		View view = afterUI.initAfterSaleFirstFragment(inflater, container);
		afterUI.initAdapter(createAdapter(), getActivity());
		DataPointUtils.sendStartPage(this);
		return view;
	}

	/**
	 * 发送请求查询数据
	 */
	@Subscribe
	public void doRequest(AfterFirstEvent event) {
		if (event != null) {
			// The query value comes from the event's so field, so each event can reload with a
			// different filter.
			RequestEntity requestEntity = ServiceProtocol.getOrderAfter(3, event.so, null);
			afterUI.restartReqesut(requestEntity);
		}
	}

	/**
	 * ListView适配器
	 */
	public CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem> createAdapter() {

		commonListViewAdapter = new CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem>(TAG, null, OrderAfterResponse.class) {

			@Override
			public View creatItemView(int p, ViewGroup pa) {
				return AfterSaleOrderUI.getInstance().initAdapterView(LayoutInflater.from(getActivity()));
			}

			@Override
			public void updateItemView(OrderAfterResponse.OrderAfterItem obj, View convertView, ViewGroup parent) {
				final AfterSaleOrderUI.ViewHolderSmall viewHolderSmall = (AfterSaleOrderUI.ViewHolderSmall) convertView.getTag();
				// The row index is read from the parent's tag, not from obj, and is captured for
				// the success callback below.
				final int poss = (Integer) parent.getTag();
				AfterSaleOrderUI.getInstance().handleAdapterItem(viewHolderSmall, obj, true);
				// The item is stored on the button because rows are recycled; each bind replaces
				// the tag and listener, so a tap acts on the item currently shown.
				viewHolderSmall.rec_button_blue.setTag(obj);
				viewHolderSmall.rec_button_blue.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						final OrderAfterResponse.OrderAfterItem osni = (OrderAfterResponse.OrderAfterItem) view.getTag();
						final AfterSaleOrderData aso = new AfterSaleOrderData();
						CommonDialog cd = new CommonDialog((BaseActivity) getActivity(), "是否确定收到退货？", "确定", "取消", new CommonDialog.DialogCallback() {

							@Override
							public void onClickOK(String message) {
								aso.handleAfterSale(getActivity(), osni.roid, new AfterSaleOrderData.afterSaleListenter<BaseHttpResponse>() {
									@Override
									public boolean onFail(ErrorMessage result) {
										return false;
									}

									@Override
									public boolean onSuccess(BaseHttpResponse result) {
										afterUI.refreshListForActivity(poss);
										// The stored count is lowered by one locally instead of
										// being fetched again. Example: a stored count of 5
										// becomes 4.
										CommonBase.saveAfterOrderNum(CommonBase.getAfterOrderNum() - 1);
										eventBus.post(new RefreshAfterSaleNumEvent(1));
										eventBus.post(new RefreshToolbarNumEvent());
										return false;
									}
								});
							}

							@Override
							public void onClickCancel() {
							}
						});
						cd.showDialog();
					}
				});
			}

			@Override
			public void parse(OrderAfterResponse response) {
				// The rows are bound first. Then the count is saved only when pg is present, while
				// both events are posted in every case.
				onBindView(response, 1);
				if (response.pg != null) {
					CommonBase.saveAfterOrderNum(response.pg.count);
				}
				eventBus.post(new RefreshAfterSaleNumEvent(1));
				eventBus.post(new RefreshToolbarNumEvent());

			}

			@Override
			public List getListFromData(OrderAfterResponse resultObj) {
				return (resultObj == null || resultObj.result == null) ? new ArrayList() : resultObj.result;
			}

			@Override
			public int getPageTotal(OrderAfterResponse obj) {
				return (obj == null || obj.pg == null || obj.pg.tp == 0) ? 0 : obj.pg.tp;
			}

			/** item点击事件 */
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				try {
					// position is shifted down by one to index the manager's list; for example,
					// position 1 opens item 0. Any exception, such as an index out of range, is
					// caught and printed, so the tap does nothing.
					ArrayList<OrderAfterResponse.OrderAfterItem> allorderList = (ArrayList<OrderAfterResponse.OrderAfterItem>) afterUI.pullNextListManager.getList();

					Intent intent = new Intent(mContext, AfterSalesActivity.class);
					intent.putExtra("title", allorderList.get(position - 1).olb);
					intent.putExtra("position", position - 1);
					positions = position - 1;
					intent.putExtra("orderId", allorderList.get(position - 1).roid);
					intent.putExtra("id", allorderList.get(position - 1).roid);
					// The activity is started for a result with CODE_REFRESH from mContext.
					mContext.startActivityForResult(intent, RequestCode.CODE_REFRESH);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		return commonListViewAdapter;
	}

	/** 绑定数据 */
	protected void onBindView(OrderAfterResponse httpResponse, Integer result) {
		// Only httpResponse.result is used; the result argument is ignored.
		ArrayList<OrderAfterResponse.OrderAfterItem> orderList = httpResponse.result;
		afterUI.refreshList(orderList);
	}

	/**
	 * 详情返回更新上一页面数据
	 */
	@Subscribe
	public void afterRequest(AfterRefreshEvent data) {
		// Refreshes the row recorded by onItemClick, then restarts the list manager so the whole
		// list reloads.
		afterUI.refreshListForActivity(positions);
		afterUI.pullNextListManager.restart();

	}
}
