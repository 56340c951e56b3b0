/*
 * Shows a pull-to-refresh list of orders fetched with request type "4", where each row has a
 * per-second countdown, the order's tags and an accept button. onCreateView builds the adapter and
 * ListViewManager first, then issues the list request, then starts a one-second Timer. The Timer
 * decrements each item's lsd and redraws the list, so updateItemView shows either the remaining
 * time or the timeout mark. Accepting an order posts a confirm request; on success the item is
 * removed, may be printed, and a print mark is then sent for it.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ConfirmReceivingResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderTrackResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.http.JmDataRequestTask.JmRequestListener;
import com.jd.mrd.jingming.model.OrderQuery;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.model.OrderSearchListResponse.OrderSearchNewItem;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.TimeSpaceUtil;
import com.jd.mrd.jingming.util.print.PrintResponse;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.ui.listView.ListViewManager.OnUpdateDataListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 订单中心代接单列表
 *
 */
public class T_OrderWaitFoodFragment extends BaseFragment {
	/**
	 * Default query object sent with every list request built in initRefreshs.
	 */
	private OrderQuery orderQuery = new OrderQuery();
	private LinearLayout layout_nodata;
	private TextView txt_nodata;
	@InjectView(id = R.id.wiitfood_listview)
	PullToRefreshListView listview;
	private CommonListViewAdapter<OrderSearchListResponse, OrderSearchNewItem> commonListViewAdapter;
	/**
	 * Holds the same adapter object as commonListViewAdapter, because creatAdapter assigns that
	 * field and also returns it.
	 */
	private CommonListViewAdapter downloadListAdapter;
	private ListViewManager pullNextListManager;

	private Handler mHandler;

	private View footerview;
	boolean flag = false;

	public static Fragment newInstance() {
		return new T_OrderWaitFoodFragment();
	}

	/**
	 * 时间间隔为1秒的Timer
	 */
	Timer timer = null;

	/**
	 * 任务类
	 */
	TimerTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Injection must run before the footer is inflated, because the footer needs the injected
		// listview's inner ListView as its parent for layout params.
		View view = inflater.inflate(R.layout.fragment_waitfood, null);
		Injector.injectInto(this, view);
		footerview = inflater.inflate(R.layout.list_footerview_nodata,
				listview.getRefreshableView(), false);
		txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
		layout_nodata = (LinearLayout) footerview
				.findViewById(R.id.layout_nodata);
		// The footer is added as non-selectable, so tapping the empty-list message does nothing.
		listview.getRefreshableView().addFooterView(footerview, null, false);
		layout_nodata.setVisibility(View.GONE);
		// The list stays hidden until onBindView runs for the first response.
		listview.setVisibility(View.GONE);
		// initdata must run before initRefreshs, which calls setReqesut on both
		// commonListViewAdapter and pullNextListManager; those fields are null until initAdapter
		// has built them.
		initdata();
		initRefreshs();

		// A new Timer is created on every view creation; onDestroyView cancels it.
		startTime();
		return view;
	}

	private void initdata() {
		initAdapter();
		initRefresh();
	}

	@OnClick(id = R.id.title_left)
	void onClickLeftListener() {

	}

	private void initAdapter() {
		downloadListAdapter = creatAdapter();

		// The manager binds the adapter to the inner ListView and is what later refreshes,
		// paginates and redraws it.
		pullNextListManager = new ListViewManager(downloadListAdapter,
				listview.getRefreshableView(), getActivity(), null);

	}

	private void initRefresh() {

		// A pull gesture restarts loading through the manager with the request already set, so it
		// keeps the last query.
		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pullNextListManager.restart(true);

			}
		});

		pullNextListManager
				.setOnUpdateViewListener(new OnUpdateDataListener() {

					@Override
					public void onstart() {
					}

					@Override
					public void onFailed(String msg, String errorType) {
						// Ends the pull indicator on failure too, or the header would stay in its
						// refreshing state.
						listview.onRefreshComplete();

					}

					@Override
					public void onComplete(List list, int total) {
						listview.onRefreshComplete();
						// After each successful load, shows or hides the empty-list footer based
						// on the manager's list.
						checkListIsNull();
					}

				});
	}

	private void initRefreshs() {
		// The list request and the adapter share one RequestEntity, so both use the same query.
		RequestEntity requestEntity = ServiceProtocol.getOrderlistURL("4",
				orderQuery);
		pullNextListManager.setReqesut(requestEntity);
		commonListViewAdapter.setReqesut(requestEntity);
		pullNextListManager.restart(true);
	}

	public CommonListViewAdapter<OrderSearchListResponse, OrderSearchNewItem> creatAdapter() {
		// Anonymous adapter that builds each row, parses the response, gives the page total and
		// opens order details on a row tap.
		commonListViewAdapter = new CommonListViewAdapter<OrderSearchListResponse, OrderSearchNewItem>(
				TAG, null, OrderSearchListResponse.class) {
			private OrderTrackResponse.OrderTrackBean order;
			private OrderTrackResponse.OrderTrackBean orders;

			@Override
			public View creatItemView(int position, ViewGroup parent) {
				View convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.listitem_waitfood, null);
				ViewHolderSmall holder = new ViewHolderSmall();
				Injector.injectInto(holder, convertView);
				convertView.setTag(holder);
				return convertView;
			}

			@Override
			public void updateItemView(OrderSearchNewItem obj, View convertView,
					ViewGroup parent) {
				ViewHolderSmall viewHolderSmall = (ViewHolderSmall) convertView
						.getTag();
				// Cleared first; it is set again at the end of this method from lsd.
				viewHolderSmall.waitfoot_tv_limittime.setText("");

				viewHolderSmall.waitfoot_tv_ordertext.setText("订单号:"+obj.oid);
				viewHolderSmall.waitfoot_tv_customer.setText("客户姓名: "+obj.nam);
				viewHolderSmall.waitfoot_tv_address.setText("客户地址 : "+obj.fad);
				viewHolderSmall.waitfoot_tv_amount.setText(" ￥"+obj.getOrderPayment());
				viewHolderSmall.waitfoot_tv_count.setText("件数: "+obj.pnum);

				// A non-positive number hides the "#" label, so 0 never shows as "#0".
				if (obj.no <= 0) {
					viewHolderSmall.waitfoot_tv_no.setVisibility(View.GONE);
				} else {
					viewHolderSmall.waitfoot_tv_no
							.setVisibility(View.VISIBLE);
					viewHolderSmall.waitfoot_tv_no.setText("#" + obj.no);
				}

				// Only when rt is -3 are the order_ftm row and the grab text set. For any other rt
				// these views are hidden.
				if(obj.rt == -3){
					viewHolderSmall.order_ftm.setVisibility(View.VISIBLE);
					viewHolderSmall.order_ftm_line.setVisibility(View.VISIBLE);
					if(obj.ftm != null && !obj.ftm.equals("")){
						viewHolderSmall.text_order_ftm.setText("预计送达:" + obj.ftm);
					} else {
						viewHolderSmall.text_order_ftm.setText("无时效");
					}
					if(obj.sgtm != null && !obj.sgtm.equals("")){
						viewHolderSmall.text_order_grab.setVisibility(View.VISIBLE);
						viewHolderSmall.text_order_grab.setText(obj.sgtm);
					} else {
						viewHolderSmall.text_order_grab.setVisibility(View.GONE);
					}
				} else {
					viewHolderSmall.order_ftm.setVisibility(View.GONE);
					viewHolderSmall.order_ftm_line.setVisibility(View.GONE);
					viewHolderSmall.text_order_ftm.setText("");
					viewHolderSmall.text_order_grab.setVisibility(View.GONE);
				}
				// Each branch sets both visibility states and clears the tag container, so a row
				// view bound again for a different order keeps nothing from before.
				if (obj.psts.size() > 0) {
					viewHolderSmall.waitfoot_view.setVisibility(View.VISIBLE);
					viewHolderSmall.waitfoot_layout_icon.setVisibility(View.VISIBLE);
					viewHolderSmall.waitfoot_layout_icon.removeAllViews();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// One LayoutParams object with a 15-unit right margin is shared by every tag
					// view in this row.
					lp.setMargins(0, 0, (int) CommonUtil.getMargin(15), 0);
					for (int i = 0; i < obj.psts.size(); i++) {
						TextView textview = new TextView(mContext);
						textview.setPadding((int)CommonUtil.getMargin(10),1,(int)CommonUtil.getMargin(10),2);
						textview.setTextColor(Color.WHITE);
						textview.setText(obj.psts.get(i).pst);
						textview.setLayoutParams(lp);
						// pstc is expected as a hex colour without the leading "#", for example
						// "FF8800"; Color.parseColor throws IllegalArgumentException for text it
						// cannot parse.
						textview.setBackgroundColor(Color
								.parseColor("#" + obj.psts.get(i).pstc));
						viewHolderSmall.waitfoot_layout_icon.addView(textview);
					}
				} else {
					viewHolderSmall.waitfoot_view.setVisibility(View.GONE);
					viewHolderSmall.waitfoot_layout_icon.setVisibility(View.GONE);
					viewHolderSmall.waitfoot_layout_icon.removeAllViews();
				}

				viewHolderSmall.waitfoot_tv_status.setText(obj.olb);

				// The accept button takes the parent's tag, which the click handler later reads as
				// the list index.
				viewHolderSmall.waitfoot_tv_pick.setTag(parent.getTag());
				viewHolderSmall.waitfoot_tv_pick
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								NBSEventTraceEngine.onClickEventEnter(view, this);
								// The tag is cast to Integer and used directly as an index into
								// the adapter's current list.
								Integer myposition = (Integer) view.getTag();
								OrderSearchNewItem osni = commonListViewAdapter
										.getList().get(myposition);
								// A positive lsd means the countdown has not run out, so the
								// accept request is sent; otherwise the dialog is shown.
								if(osni.lsd>0){
									requestConfirmReceiving(osni, myposition);
								}else{
									// Dialog
									new CommonDialog(
											mContext,
											"接单失败，订单因超时未接单已自动取消。",
											"确定",
											new CommonDialog.DialogSingleCallback() {
												@Override
												public void onClickOK() {
													// Reloads the list with the original query, so
													// orders that have timed out are replaced by fresh
													// server data.
													initRefreshs();
												}
											}).showDialog();

								}
								NBSEventTraceEngine.onClickEventExit();
							}
						});

				// lsd counts seconds; for example 3725 displays as "01:02:05" on the blue mark,
				// and 0 or less shows "超时" on the timeout mark.
				if(obj.lsd >0){
					viewHolderSmall.waitfoot_tv_limittime.setText(dealTime(obj.lsd));
					viewHolderSmall.waitfoot_tv_limittime.setBackgroundResource(R.drawable.t_mark_order_time_blue);
				}else{
					viewHolderSmall.waitfoot_tv_limittime.setText("超时");
					viewHolderSmall.waitfoot_tv_limittime.setBackgroundResource(R.drawable.t_mark_order_timeout);
				}
			}

			@Override
			public void parse(OrderSearchListResponse response) {
				// Called before the items are stamped, so the list is made visible even for an
				// empty response.
				onBindView(response, 1);
				if(response!=null&& response.result!=null&&response.result.list!=null) {
					for (int i = 0; i < response.result.list.size(); i++) {
						// Each item gets lsdtime set to the current time plus 100 seconds; if now
						// is T ms, lsdtime becomes T + 100000.
						Calendar lastDate = Calendar.getInstance();
						lastDate.setTimeInMillis(System.currentTimeMillis());
						lastDate.add(Calendar.SECOND, 100);
						response.result.list.get(i).lsdtime=lastDate.getTimeInMillis();
					}
				}
			}

			@Override
			public List getListFromData(OrderSearchListResponse obj) {
				// Returns an empty list instead of null whenever any level of the response is
				// missing.
				if (obj != null && obj.result != null && obj.result.list != null)
					return obj.result.list;
				else
					return new ArrayList<OrderSearchNewItem>();
			}

			@Override
			public int getPageTotal(OrderSearchListResponse obj) {
				// A missing page block or a tp of 0 both give 0.
				if (obj != null && obj.pg != null && obj.pg.tp != 0)
					return obj.pg.tp;
				return 0;
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
				ArrayList<OrderSearchNewItem> allorderList = (ArrayList<OrderSearchNewItem>) pullNextListManager
						.getList();
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				// Position is shifted down by one before indexing, so a tap at position 1 opens
				// item 0 of the manager's list.
				intent.putExtra("position", position - 1);
				intent.putExtra("orderId", allorderList.get(position - 1).oid);
				mContext.startActivityForResult(intent, RequestCode.CODE_REFRESH);
				NBSEventTraceEngine.onItemClickExit();
			}

		};

		return commonListViewAdapter;
	}

	/**
	 * 处理页面
	 */
	protected void onBindView(OrderSearchListResponse httpResponse,
			Integer result) {

		// Makes the list visible on every parse, including empty ones, so the footer message can
		// be seen.
		listview.setVisibility(View.VISIBLE);
		ArrayList<OrderSearchListResponse.OrderSearchNewItem> orderList = (httpResponse != null && httpResponse.result != null) ? httpResponse.result.list : null;
		// With no items, the manager is still notified so rows from the previous load are redrawn
		// away.
		if (orderList == null || orderList.size() == 0) {
			pullNextListManager.notifyDataSetChanged();
		}

	}


	/**
	 * 是不是数字
	 */
	public static boolean isNumeric1(String str) {
		// matches() must cover the whole string, so "12a" is false and "0042" is true.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}


	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d("requestCode =" + requestCode);

	}

	/**
	 * 页面刷新完之后 如果没数据
	 */
	private void checkListIsNull() {
		// Reads the manager's list, which is also the list the accept handler removes from.
		if (pullNextListManager != null
				&& pullNextListManager.getList().size() == 0) {
			layout_nodata.setVisibility(View.VISIBLE);
			txt_nodata.setText("没有处理的订单哦~");
		} else {
			layout_nodata.setVisibility(View.GONE);
		}
	}

	/**
	 * Cancels both the Timer and the task and nulls them, so calling this twice does nothing the
	 * second time.
	 */
	private void stopTimer(){
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if(task!=null){
			task.cancel();
			task = null;
		}
	}

	/**
	 * Takes seconds and returns "HH:MM:SS" for the time within one day; days are counted
	 * separately and are left out of the string, so 90061 seconds (1 day, 1:01:01) returns
	 * "01:01:01".
	 */
	public static String dealTime(long time){
		System.out.println(time + "-------------------------");
		StringBuffer returnString = new StringBuffer();
		// 86400 seconds per day; hours, minutes and seconds come from the remainder within the
		// day.
		long day =   time/(24*60*60);
		long hours =( time%(24*60*60))/(60*60);
		long minutes =( time%(24*60*60))%(60*60)/60;
		long second =( time%(24*60*60))%(60*60) % 60;

		String dayString = String.valueOf(day);
		String hour = String.valueOf(hours);
		hour = timeStrFormat(hour);
		String minute = String.valueOf(minutes);
		minute = timeStrFormat(minute);
		String secondString = String.valueOf(second);
		secondString = timeStrFormat(secondString);
		returnString.append(hour).append(":").append(minute).append(":").append(secondString);
		long[] ls = {day, hours, minutes, second};
		return returnString.toString();
	}

	/**
	 * Pads only one-character values, so "5" becomes "05"; longer values such as "12" are
	 * unchanged.
	 */
	private static String timeStrFormat(String timeStr){
		switch(timeStr.length()){
			case 1:
				timeStr = "0" + timeStr;
				break;
		}
		return timeStr;
	}



	class ViewHolderSmall {
		@InjectView
		public TextView waitfoot_tv_amount;
		@InjectView
		public TextView waitfoot_tv_limittime;
		@InjectView
		public TextView waitfoot_tv_address;
		@InjectView
		public TextView waitfoot_tv_customer;
		@InjectView
		public TextView waitfoot_tv_ordertext;
		@InjectView
		public TextView waitfoot_tv_count;
		@InjectView
		public TextView waitfoot_tv_no;
		@InjectView
		public TextView waitfoot_tv_status;
		@InjectView
		public TextView waitfoot_tv_pick;
		@InjectView
		public LinearLayout waitfoot_layout_icon;
		@InjectView
		public View waitfoot_view;

		@InjectView
		public View order_ftm_line;
		@InjectView
		public LinearLayout order_ftm;
		@InjectView
		public TextView text_order_ftm;
		@InjectView
		public TextView text_order_grab;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopTimer();
	}

	public void startTime() {
		// A daemon Timer, so it does not keep the process alive by itself.
		timer = new Timer(true);
		task = new TimerTask() {
			public long lsdtimes;

			public void run() {
				// Skips the tick when the fragment is detached or its activity is finishing,
				// because runOnUiThread needs a live activity.
				if(getActivity() == null || getActivity().isFinishing()){
					return;
				}
				// The list is changed and redrawn on the UI thread, so adapter data is not changed
				// while the ListView draws.
				getActivity().runOnUiThread(new Runnable() {       // UI thread
					@Override
					public void run() {
							if (commonListViewAdapter != null && commonListViewAdapter.getList() != null && commonListViewAdapter.getList().size() >= 0) {
								for (int i = 0; i < commonListViewAdapter.getList().size(); i++) {
									// Decrements only positive values, so lsd stops at 0 and the
									// row then shows the timeout mark.
									if(commonListViewAdapter.getList().get(i).lsd>0){
										commonListViewAdapter.getList().get(i).lsd --;
									}
								}
							}
							// Redraws every row each second, which is how the displayed countdowns
							// advance.
							pullNextListManager.notifyDataSetChanged();
					}
				});
			}
		};
		// Starts right away and repeats every 1000 ms, matching the one-second step of lsd.
		timer.schedule(task, 0, 1000);
	}


	protected void requestConfirmReceiving(final OrderSearchNewItem osi,
			final int postion) {
		RequestEntity requestEntity = ServiceProtocol.getConfirmReceivingURL(osi.oid);
		JmDataRequestTask<ConfirmReceivingResponse> drt = new JmDataRequestTask<ConfirmReceivingResponse>(
				getActivity());
		drt.execute(requestEntity, ConfirmReceivingResponse.class,
				new JmRequestListener<ConfirmReceivingResponse>() {
					@Override
					public boolean onSuccess(ConfirmReceivingResponse response) {
						// Clears the stored click time on success only.
						TimeSpaceUtil.clearClickTime();
						ToastUtils.showToast(getActivity(),"操作成功", 0);
						// Removes the accepted order itself rather than an index, because the list
						// may have been reloaded or shortened while the request was in flight.
						if(commonListViewAdapter.getList().contains(osi)) {
							commonListViewAdapter.getList().remove(osi);
						}
						pullNextListManager.notifyDataSetChanged();
						checkListIsNull();
						// Printing is skipped when the list type is 2; otherwise the accepted
						// order goes to the printer.
						if(CommonBase.getListType()!=2) {
							printData(osi);
						}
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage errorMessage) {

						return false;
					}

				});

	}

	private void printData(OrderSearchListResponse.OrderSearchNewItem osi) {
		// Printing happens first; the server is told about the print only if the print listener
		// reports success.
		PrintResponse.printContent(mContext, osi,new PrintResponse.PrintListener() {
			@Override
			public void onSuccess(final OrderSearchListResponse.OrderSearchNewItem myosi) {
				// The success callback is moved onto the UI thread before the mark request starts,
				// and is dropped if the fragment no longer has an activity.
				if(getActivity()!=null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							requestMarkPrint(myosi);
						}
					});
				}
			}

			@Override
			public void onFail() {
			}
		});
	}

	protected void requestMarkPrint(final OrderSearchListResponse.OrderSearchNewItem osi) {
		// Sends the print mark for this order ID; the request task is built with an extra true
		// flag.
		RequestEntity requestEntity = ServiceProtocol.getPrintMarkURL(osi.oid);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(
				getActivity(), true);
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmRequestListener<BaseHttpResponse>() {
					@Override
					public boolean onSuccess(BaseHttpResponse response) {
						// Both outcomes return true and nothing in this fragment changes, so the
						// result of the mark request does not affect the list.
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage errorMessage) {
						return true;
					}
				});

	}

	/**
	 * Holds one long value through its getter and setter.
	 */
	public class Time{
		//取得的时间
		private long data;
      
		public long getData() {  
			return data;  
		}  
		public void setData(long data) {  
			this.data = data;  
		}
	}
}
