/*
 * Lists the tracking steps of one appeal, identified by the "aid" argument, in a pull-to-refresh
 * list. onCreateView adds a no-data footer and reads aid. initAdapter then builds the
 * CommonListViewAdapter subclass, hands it to a ListViewManager and sends the first request.
 * initRefresh makes a pull restart the manager and toggles the footer when loading completes. Each
 * response passes through parse, which keeps the step list in orderList for updateItemView and
 * posts an AppealDetailUIEvent with status and button flags to the shared eventBus.
 */
package com.jd.mrd.jingming.goodsappeal;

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

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.AppealTrackResponse;
import com.jd.mrd.jingming.domain.event.AppealDetailUIEvent;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单追踪
 */
public class T_AppealProcessFragment extends BaseFragment {
	
	/**
	 * This is the same adapter object that creatAdapter also stores in commonListViewAdapter.
	 */
	private CommonListViewAdapter downloadListAdapter;
	private CommonListViewAdapter<AppealTrackResponse, AppealTrackResponse.AppealTrackBean> commonListViewAdapter;
	@InjectView(id = R.id.lvwListView)
	PullToRefreshListView listview;
	private LinearLayout down_layout, layout_nodata;
	private TextView txt_nodata;
	private View footerview;
	
	/**
	 * Holds the last parsed step list, and updateItemView uses its size to pick each row's
	 * timeline line. It stays null until a parse sees a non-null result.
	 */
	ArrayList<AppealTrackResponse.AppealTrackBean> orderList = null;

	private ListViewManager pullNextListManager;
	private String aid;
	
	public static Fragment newInstance() {
		Fragment fragment = new T_AppealProcessFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ordertrack_appeal, null);
		Injector.injectInto(this, view);
		// Inflated against the list so the footer's layout params resolve, but not attached;
		// addFooterView attaches it as non-selectable.
		footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
		txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
		down_layout = (LinearLayout) footerview.findViewById(R.id.down_layout);
		listview.getRefreshableView().addFooterView(footerview, null, false);
		
		// Hidden until onComplete finds an empty list.
		layout_nodata.setVisibility(View.GONE);	
		Bundle bundle = getArguments();
		if (bundle != null) {
			aid = bundle.getString("aid");
		}
		// aid must be read first because initAdapter sends the first request with it.
		initAdapter();
		initRefresh();
		return view;
	}
	
	private void initAdapter() {
		downloadListAdapter = creatAdapter();
		pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview.getRefreshableView(), getActivity(), null);
		// Runs after the manager is built, since requestProcessData hands the request to it.
		requestProcessData();
	}
	
	private void initRefresh() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull reloads from the start with the request set in requestProcessData.
				pullNextListManager.restart(true);
			}
		});
		pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
					@Override
					public void onstart() {
					}

					@Override
					public void onFailed(String message, String status) {
						// Only stops the refresh spinner; the current rows and footer stay as they
						// are.
						listview.onRefreshComplete();
					}

					@Override
					public void onComplete(List responseData, int pageTotal) {
						listview.onRefreshComplete();
						// An empty list shows the no-data block with blank text and hides
						// down_layout, which parse otherwise makes visible.
						if (pullNextListManager != null &&
								pullNextListManager.getList().size() == 0) {
							layout_nodata.setVisibility(View.VISIBLE);
							txt_nodata.setText("");
							down_layout.setVisibility(View.GONE);
						} else {
							layout_nodata.setVisibility(View.GONE);
						}
					}
				});
	}

	
	public void requestProcessData(){
		RequestEntity requestEntity = ServiceProtocol.getAppealProcessURL(aid);
		pullNextListManager.setReqesut(requestEntity);
		// restart(true) is also the pull-to-refresh action, so calling this again replaces the
		// request and reloads.
		pullNextListManager.restart(true);
	}

	public CommonListViewAdapter<AppealTrackResponse, AppealTrackResponse.AppealTrackBean> creatAdapter() {
		commonListViewAdapter = new CommonListViewAdapter<AppealTrackResponse, AppealTrackResponse.AppealTrackBean>
		(TAG, null, AppealTrackResponse.class) {
			
			@Override
			public View creatItemView(int position, ViewGroup parent) {
				View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ordertrack_appel_item, null);
				ListViewHolder holder = new ListViewHolder(convertView);
				Injector.injectInto(holder, convertView);
				convertView.setTag(holder);
				return convertView;
			}
			
			@Override
			public void updateItemView(AppealTrackResponse.AppealTrackBean object, View view, ViewGroup parent) {
				ListViewHolder viewHolder = new ListViewHolder(view);
				viewHolder.order = object;
				// The row position comes from the parent's tag, which must hold an Integer or the
				// cast fails.
				int position = (Integer)parent.getTag();
				if(orderList != null && position+1==orderList.size()){
					viewHolder.track_line3.setVisibility(View.GONE);
					viewHolder.track_line2.setVisibility(View.VISIBLE);
					viewHolder.track_line1.setVisibility(View.GONE);
				}else if(orderList != null && orderList.size() > 0 && position==0){
					
					viewHolder.track_line3.setVisibility(View.VISIBLE);
					viewHolder.track_line2.setVisibility(View.GONE);
					viewHolder.track_line1.setVisibility(View.GONE);
				}else{
					viewHolder.track_line3.setVisibility(View.GONE);
					viewHolder.track_line2.setVisibility(View.GONE);
					viewHolder.track_line1.setVisibility(View.VISIBLE);
				}
				// A single step draws no line at all, overriding the choice above.
				if(orderList != null &&orderList.size() == 1) {
					viewHolder.track_line3.setVisibility(View.GONE);
					viewHolder.track_line2.setVisibility(View.GONE);
					viewHolder.track_line1.setVisibility(View.GONE);
				}
				
				// The optional fields are shown with their label prefixes only when non-empty, and
				// are hidden otherwise.
				if (StringUtils.isNotEmpty(viewHolder.order.abnr)) {
					viewHolder.ordertrack_arbitrate_result.setText("仲裁结果：" + viewHolder.order.abnr);
					viewHolder.ordertrack_arbitrate_result.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ordertrack_arbitrate_result.setVisibility(View.GONE);
				}
				if(StringUtils.isNotEmpty(viewHolder.order.abnm)){
					viewHolder.ordertrack_arbitrate_note.setText("仲裁说明：" + viewHolder.order.abnm);
					viewHolder.ordertrack_arbitrate_note.setVisibility(View.VISIBLE);
				}else{
					viewHolder.ordertrack_arbitrate_note.setVisibility(View.GONE);
				}
				
				if (StringUtils.isNotEmpty(viewHolder.order.time)) {
					viewHolder.ordertrack_time.setText("操作时间：" +			viewHolder.order.time);
					viewHolder.ordertrack_time.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ordertrack_time.setVisibility(View.GONE);
				}
				// The title is always shown; a null tit displays as "null".
				viewHolder.ordertrack_tit.setText("" + viewHolder.order.tit);
				if (StringUtils.isNotEmpty(viewHolder.order.opp)) {
					viewHolder.ordertrack_opp.setVisibility(View.VISIBLE);
					viewHolder.ordertrack_opp.setText("操作人：" + viewHolder.order.opp);
				} else {
					viewHolder.ordertrack_opp.setVisibility(View.GONE);
				}
 			}
			
			@Override
			public List getListFromData(AppealTrackResponse data) {
				// A missing level anywhere yields an empty list, which onComplete reports as no
				// data.
				if (data != null && data.result != null && data.result.prsl != null) {
					return data.result.prsl;
				} else {
					return new ArrayList();
				}
			}
			
			@Override
			public int getPageTotal(AppealTrackResponse data) {
				// Missing paging info and a tp of 0 both give 0 pages.
				if (data != null && data.pg != null) {
					if (data.pg != null && data.pg.tp != 0) {
						return data.pg.tp;
					} else {
						return 0;
					}
				}
				return 0;
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				NBSEventTraceEngine.onItemClickExit();
			}
			
			@Override
			public void parse(AppealTrackResponse httpResponse) {
				if (httpResponse.result != null) {
					// The cast needs prsl to be an ArrayList at run time.
					orderList = (ArrayList)httpResponse.result.prsl;
				}
				if (httpResponse != null && httpResponse.result != null) {
					// Sends asts, ebtn, cbtn and sbtn to eventBus subscribers of
					// AppealDetailUIEvent.
					eventBus.post(new AppealDetailUIEvent(httpResponse.result.asts, httpResponse.result.ebtn, httpResponse.result.cbtn, httpResponse.result.sbtn));
				}
				
				down_layout.setVisibility(View.VISIBLE);
				onBindView(httpResponse,1);
			}
			
		};
		return commonListViewAdapter;
	}
		
	
	/**
	 * Acts only when payState is 1 and the response is non-null, and then just makes the list
	 * visible.
	 */
	protected void onBindView(AppealTrackResponse httpResponse,Integer payState) {
		if (payState != null && payState==1) {
			if (httpResponse != null) {
				listview.setVisibility(View.VISIBLE);
			}
		} 
	}
	
	/**
	 * Holds the views of one tracking-step row; order is the bean bound to that row.
	 */
	class ListViewHolder extends AbstractBaseAdapter.ViewHolder{

		public ListViewHolder(View convertView) {
			super(convertView);
		}
		
		@InjectView
		public TextView ordertrack_time;
		@InjectView
		public TextView ordertrack_tit;
		@InjectView
		public TextView ordertrack_opp;
		
		@InjectView
		public TextView ordertrack_arbitrate_note;
		@InjectView
		public TextView ordertrack_arbitrate_result;
		@InjectView
		public ImageView track_line1;
		@InjectView
		public ImageView track_line2;
		@InjectView
		public ImageView track_line3;		
		public AppealTrackResponse.AppealTrackBean order;
	
	}
	
}
