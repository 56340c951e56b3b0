/*
 * Shows today's cancelled orders in a pull-to-refresh list that is loaded and paged by a
 * ListViewManager, with rows drawn by an anonymous CommonListViewAdapter built in creatAdapter.
 * onCreateView injects the views, adds a hidden "no data" footer, then calls initAdapter before
 * initRefresh, because initRefresh registers listeners on the manager that initAdapter creates.
 * Each response is unpacked by getListFromData, which also posts an InitExceptionCountEvent with
 * the result's counts. A pull gesture or an InitTodayCancleEvent restarts loading, and onComplete
 * shows the footer message when the loaded list is empty.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.event.InitExceptionCountEvent;
import com.jd.mrd.jingming.domain.event.InitTodayCancleEvent;
import com.jd.mrd.jingming.errororder.data.TakeExceptionResponse;
import com.jd.mrd.jingming.errororder.data.TakeExceptionResponse.TakeExceptionBean;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日取消
 *
 */
public class T_TodayCancleFragment extends BaseFragment {
	@InjectView(id = R.id.excListView)
	PullToRefreshListView listview;


	/**
	 * Container inside the footer, hidden at creation and shown only when a load completes with an
	 * empty list.
	 */
	private LinearLayout layout_nodata;
	private TextView txt_nodata;
	/**
	 * Owns the request, paging and the loaded item list, which onItemClick and onComplete read
	 * back through getList().
	 */
	private ListViewManager pullNextListManager;
	private View footerview;
	/**
	 * Set from creatAdapter, so it refers to the same adapter instance as commonListViewAdapter.
	 */
	private CommonListViewAdapter downloadListAdapter;
	/**
	 * Kept as a field so doRequest can hand the adapter the same new request it gives the manager.
	 */
	private CommonListViewAdapter<TakeExceptionResponse,TakeExceptionResponse.TakeExceptionBean.ExceptionOrderInfo> commonListViewAdapter;

	public static Fragment newInstance(){
		T_TodayCancleFragment fragment=new T_TodayCancleFragment();
		return  fragment;
	}
	/**
	 * Row holder whose annotated TextViews are filled by Injector.injectInto against a row layout.
	 */
	class ExceptionListViewHolder extends AbstractBaseAdapter.ViewHolder{
		@InjectView
		TextView exc_tv_reason;
		@InjectView
		TextView waite_tv_no;
		@InjectView
		TextView waite_tv_ordertext;
		public TakeExceptionBean.ExceptionOrderInfo excorder;

		public ExceptionListViewHolder(View view) {
			super(view);
		}
	}
	public T_TodayCancleFragment(){

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, and the injected listview inside it is needed by
		// the footer setup that follows.
		View view = inflater.inflate(R.layout.fragment_order_exception_list, null);
		Injector.injectInto(this, view);
		// The footer is inflated against the inner ListView without attaching, so addFooterView
		// below can add it exactly once, as a non-selectable row.
		footerview =  inflater.inflate(R.layout.list_footerview_nodata,listview.getRefreshableView(),false);
		txt_nodata = (TextView)footerview.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout)footerview.findViewById(R.id.layout_nodata);
		listview.getRefreshableView().addFooterView(footerview, null, false);
		layout_nodata.setVisibility(View.GONE);

		// Must run before initRefresh, which dereferences pullNextListManager.
		initAdapter();
		initRefresh();
		return view;
	}

	private void initAdapter(){
		downloadListAdapter = creatAdapter();
		// Binds the adapter and the inner ListView to the manager; no request is sent here,
		// loading starts when the manager is restarted.
		pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview.getRefreshableView(),
				getActivity(), null);
		// Uses the same getExceptionOrderV3 arguments as doRequest; keep the two in step or a refresh
		// would load a different list.
		RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(2, "");
		pullNextListManager.setReqesut(requestEntity);
	}
	/**
	 * Builds the adapter that turns a TakeExceptionResponse into rows: getListFromData extracts
	 * the items, getPageTotal gives the page count, and updateItemView fills one row.
	 */
	public CommonListViewAdapter<TakeExceptionResponse, TakeExceptionBean.ExceptionOrderInfo> creatAdapter(){
		commonListViewAdapter =new CommonListViewAdapter<TakeExceptionResponse, TakeExceptionBean.ExceptionOrderInfo>(TAG,null,TakeExceptionResponse.class){
			private  TakeExceptionBean.ExceptionOrderInfo order;
			public View creatItemView(int position, ViewGroup parent) {
				View convertView= LayoutInflater.from(getActivity()).inflate(
						R.layout.listitem_todaycanclestyle,null);
				// The holder is injected and stored as the view's tag when the row is first
				// created.
				ExceptionListViewHolder holder=new ExceptionListViewHolder(convertView);
				Injector.injectInto(holder, convertView);
				convertView.setTag(holder);
				return convertView;
			}

			public void updateItemView(TakeExceptionBean.ExceptionOrderInfo obj,
									   View convertView, ViewGroup parent){
				ExceptionListViewHolder viewHolder=new ExceptionListViewHolder(convertView);
				viewHolder.excorder=obj;
				order=viewHolder.excorder;
				// The queue number is hidden when it is null, empty, the text "null" or "0";
				// otherwise "12" is shown as "#12".
				if(obj.no==null||"".equals(obj.no)||"null".equals(obj.no)||"0".equals(obj.no)){
					viewHolder.waite_tv_no.setVisibility(View.GONE);
				}else{
					viewHolder.waite_tv_no.setVisibility(View.VISIBLE);
					viewHolder.waite_tv_no.setText("#"+obj.no);
				}
				// Rows with ir set are drawn in grey (#555555), all others in blue (#16a7de).
				if(obj.ir){
					viewHolder.waite_tv_ordertext.setTextColor(Color.parseColor("#555555"));
					viewHolder.exc_tv_reason.setTextColor(Color.parseColor("#555555"));
				}else{
					viewHolder.waite_tv_ordertext.setTextColor(Color.parseColor("#16a7de"));
					viewHolder.exc_tv_reason.setTextColor(Color.parseColor("#16a7de"));
				}
				viewHolder.waite_tv_ordertext.setText("订单号："+obj.oid);
				viewHolder.exc_tv_reason.setText("异常原因："+obj.err);
			}
			// A null response or null result yields an empty list, which leads onComplete to show
			// the no-data footer; only a non-null result posts the count event.
			public List getListFromData(TakeExceptionResponse obj){
				ArrayList<TakeExceptionBean.ExceptionOrderInfo> lst;
				if(obj!=null&&obj.result!=null&&obj.result!=null){
					eventBus.post(new InitExceptionCountEvent(obj.result.gn,obj.result.cn));
					lst=obj.result.lst;
				}else{
					lst=new ArrayList<TakeExceptionBean.ExceptionOrderInfo>();
				}
				return lst;
			}
			public void parse(TakeExceptionResponse obj){
			}
			// Falls back to 0 when the paging block is missing or its tp is 0.
			public int getPageTotal(TakeExceptionResponse obj){
				if(obj!=null&&obj.pg!=null&&obj.pg.tp!=0){
					return obj.pg.tp;
				}
				return 0;
			}
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id){
				DataPointUtils.addPointClick("dateorderdetel", null);
				ArrayList<TakeExceptionBean.ExceptionOrderInfo> allorderList = (ArrayList<TakeExceptionBean.ExceptionOrderInfo>) pullNextListManager.getList();
				// position是从0 开始，但是有个头， 所以position减1就是实际的item位置。
				if(allorderList.size()>(position-1)){
					Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
					intent.putExtra("orderId", allorderList.get(position-1).oid);
					intent.putExtra("position", position-1);
					// Started from the activity with RequestCode.CODE_REFRESH, so the activity
					// receives the result and the chosen index travels in the "position" extra.
					getActivity().startActivityForResult(intent,RequestCode.CODE_REFRESH);
				}
			}
		};
		return commonListViewAdapter;
	}

	private void initRefresh(){
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Passing true reloads from the start instead of fetching the next page.
				pullNextListManager.restart(true);
			}
		});

		pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
			@Override
			public void onstart() {

			}

			@Override
			public void onFailed(String arg0) {
				// A failed load only stops the refresh spinner; the footer keeps whatever
				// visibility it had.
				listview.onRefreshComplete();
			}

			@Override
			public void onComplete(List list, int currentPage) {
				listview.onRefreshComplete();
				// Reads the manager's full accumulated list rather than the page just received, so
				// the footer appears only when nothing at all is loaded.
				if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
					layout_nodata.setVisibility(View.VISIBLE);
					txt_nodata.setText("今日没有取消的订单哦~下拉可刷新页面");
				} else {
					layout_nodata.setVisibility(View.GONE);
				}

			}
		});
	}

	@Subscribe
	public void doRequest(InitTodayCancleEvent event){
		if(event!=null){
			RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(2, "");
			pullNextListManager.setReqesut(requestEntity);
			// Both the manager and the adapter are given the same new request before the restart,
			// so they work from one request.
			commonListViewAdapter.setReqesut(requestEntity);
			pullNextListManager.restart(true);
		}
	}
}
