/*
 * Shows one order's details as a scrolling expandable list, with a header for order status,
 * delivery, orderer and logistics data and a footer for prices, payment, customer contact and
 * merchant notes. onCreateView fetches the order; a non-empty response is stored in orderDetail
 * and drives onBindDetailView, which builds the header and footer once, fills them through
 * initListHead and initListFooter, and then starts the logistics-track request. orderOtherInfo
 * fills the linked-original-order banner and the overdue banner outside the list. Event-bus
 * handlers redraw, re-fetch, or send item edits and re-fetch one second after a successful save.
 * Merchant remarks go through requestMarkMessage, which posts a refresh event once the server
 * answers.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.DeliveryDetailActivity;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.adapter.OrderDetailExpandAdapter;
import com.jd.mrd.jingming.adapter.OrderTrackAdapter;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderDetailListResponse;
import com.jd.mrd.jingming.domain.OrderTrackResponse;
import com.jd.mrd.jingming.domain.event.InitOrderDetailBottomEvent;
import com.jd.mrd.jingming.domain.event.InitOrderDetailUIEvent;
import com.jd.mrd.jingming.domain.event.ModifyOrderDetailEvent;
import com.jd.mrd.jingming.domain.event.OrderDetaiNotifyEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderDetailEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.DetailOrderInfo;
import com.jd.mrd.jingming.model.OrderDetail;
import com.jd.mrd.jingming.storemanage.activity.T_StandbyPhoneActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.view.MyListView;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.OrderDetailCouponsDialog;
import com.jd.mrd.jingming.view.dialog.OrderDetailMarkDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends BaseFragment {

	/**
	 * orderlsit and exListView are both injected from R.id.orderlsit, so they refer to the same
	 * ExpandableListView instance.
	 */
	@InjectView(id = R.id.orderlsit)
	private ExpandableListView orderlsit;
	@InjectView(id = R.id.orderlsit)
	private ExpandableListView exListView;
	@InjectView(id=R.id.linerlayout_orderdetail)
	private RelativeLayout linerlayout_orderdetail;
	@InjectView(id = R.id.errorTips)
	private TextView errorTips;
	/**
	 * Replaced by a new adapter on each successful bind, so a refresh drops any adapter state held
	 * before.
	 */
	private OrderDetailExpandAdapter adapter;
	/**
	 * Logistics-track adapter; stays null until getAfterSaleProgress succeeds, and the show/hide
	 * button does nothing while it is null.
	 */
	private OrderTrackAdapter myAdapter;
	LayoutInflater inflate;
	/**
	 * Created the first time a header view is added to the list and reused on later binds, because
	 * the header is added only once.
	 */
	private ViewHolderHead viewholder;
	private ViewHolderFooter viewholderFooter;

	@InjectView(id = R.id.orderdetail_warning_layout)
	private LinearLayout warning_layout;

	@InjectView(id = R.id.orderdetail_warning_tv)
	private TextView warning_tv;

	@InjectView(id = R.id.layout_exceed_time)
	private LinearLayout layout_exceed_time;
	@InjectView(id = R.id.txt_exceed_time)
	private TextView txt_exceed_time;

	/**
	 * Read from the fragment arguments; also reused by every re-fetch triggered by refresh or
	 * modify events.
	 */
	private String orderId;

	/**
	 * Both values come from CommonBase in onCreateView; the initial values are only defaults until
	 * then.
	 */
	private int order_style = 1;

	/**
	 * Only the value 1 lets the header show the waybill row.
	 */
	private int style = 2;

	/**
	 * Null until the first successful fetch; every fill method dereferences it, so they may run
	 * only after requestOrderDetail has set it.
	 */
	private OrderDetail orderDetail = null;

	/**
	 * Copied from the response footer on each successful fetch.
	 */
	private String serverTime;

	/**
	 * Sets no arguments; the order id must be put in arguments under "order_Id" before
	 * onCreateView runs, or the request is sent with a null id.
	 */
	public static Fragment newInstance() {
		return new OrderDetailFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Clears any order from a previous view so nothing stale is shown while the new request is
		// pending.
		orderDetail = null;

		Bundle bundle = getArguments();
		if(null != bundle)
			orderId = (String) bundle.getSerializable("order_Id");


		// Read here rather than once at field setup so a recreated view picks up the current list
		// type and style.
		order_style = CommonBase.getListType();
		style = CommonBase.getListStyle();
		View view = inflater.inflate(R.layout.fragment_orderdetail, container, false);

		// View injection must happen before requestOrderDetail, whose callbacks touch exListView
		// and errorTips.
		Injector.injectInto(this, view);
		inflate = LayoutInflater.from(getActivity());

		requestOrderDetail(orderId);
		// Resets the shared static edit flag so the adapter opens in view mode rather than edit
		// mode.
		OrderDetailExpandAdapter.isEdit = false;


		DataPointUtils.sendStartPage(this);
		return view;
	}

	/**
	 * Public so event handlers and the delayed re-fetch can reuse it. Only the first element of
	 * result is used; an empty or null result leaves the current screen as it is and shows the
	 * server message, or "失败" when there is no response at all.
	 */
	public void requestOrderDetail(String orderId){
		RequestEntity requestEntity = ServiceProtocol.getOrderDetailURL(orderId);
		JmDataRequestTask<OrderDetailListResponse> drt = new JmDataRequestTask<OrderDetailListResponse>(mContext);
		drt.execute(requestEntity, OrderDetailListResponse.class,
				new JmDataRequestTask.JmRequestListener<OrderDetailListResponse>() {
					@Override
					public boolean onSuccess(OrderDetailListResponse response) {
						if(null != response && null != response.result && !response.result.isEmpty()){
							// Assumes foot is present whenever result is non-empty.
							serverTime = response.foot.opt;
							orderDetail = response.result.get(0);

							// These two OrderDetail calls run before binding so the adapter and
							// bottom buttons see prepared data.
							orderDetail.setOrderDetailAndOtherInfo();

							orderDetail.showBottomButtonsByStatus();

							// orderOtherInfo runs after binding and reads the same orderDetail,
							// filling the banners above the list.
							onBindDetailView(response);

							orderOtherInfo();
							// Tells other subscribers, such as the host screen, that a new order
							// object is ready.
							eventBus.post(new InitOrderDetailUIEvent(orderDetail));
						}else if(null != response){							
							ToastUtils.showShort(mContext, response.msg);
						}else {
							ToastUtils.showShort(mContext, "失败");
						}
						return true;
					}
					@Override
					public boolean onFail(ErrorMessage exception) {
						// A network failure hides the list and shows the error text; returning
						// false leaves further handling to the request task.
						exListView.setVisibility(View.GONE);
						errorTips.setVisibility(View.VISIBLE);
						return false;
					}
				});
	}

	/**
	 * Must run after onBindDetailView has created viewholder, since both callbacks read
	 * viewholder.progresslistview.
	 */
	private void getAfterSaleProgress(){
		RequestEntity requestEntity = ServiceProtocol.getOrderTrack(orderId);
		JmDataRequestTask<OrderTrackResponse> drt = new JmDataRequestTask<OrderTrackResponse>(getActivity());
		drt.execute(requestEntity, OrderTrackResponse.class,
				new JmDataRequestTask.JmRequestListener<OrderTrackResponse>() {
			@Override
			public boolean onSuccess(OrderTrackResponse response) {
				// A non-empty track list is shown as returned; otherwise a one-entry placeholder
				// list is shown.
				if (null != response && null != response.result && response.result.size() > 0) {
					myAdapter = new OrderTrackAdapter(getActivity(),response.result);
					if(viewholder.progresslistview != null){
						viewholder.progresslistview.setAdapter(myAdapter);
					}

				} else {
					// The single entry carries only the title "暂无物流详情", and the expand button is
					// hidden because there is nothing more to reveal.
					List<OrderTrackResponse.OrderTrackBean> result = new ArrayList<OrderTrackResponse.OrderTrackBean>();
					OrderTrackResponse.OrderTrackBean rb = new OrderTrackResponse.OrderTrackBean();
					rb.tit = "暂无物流详情";
					result.add(rb);
					myAdapter = new OrderTrackAdapter(getActivity(),result);
					if(viewholder.progresslistview != null){
						viewholder.progresslistview.setAdapter(myAdapter);
					}
					if (viewholder.bn_progress != null) {
						viewholder.bn_progress.setVisibility(View.GONE);
					}

				}
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage errorMessage) {

				return false;
			}
		});

	}

	/**
	 * 显示逻辑
	 */
	public void onBindDetailView(BaseHttpResponse response) {
		// The else branch also covers the case where orderDetail is still null.
		if(null !=orderDetail && null != response ){
			exListView.setVisibility(View.VISIBLE);
			errorTips.setVisibility(View.GONE);
			// Header and footer are added only when the list has none, so repeated refreshes reuse
			// the views and holders created the first time.
			if(exListView.getHeaderViewsCount() == 0){
				View headView = inflate.inflate(R.layout.groupheadview, null);
				viewholder = new ViewHolderHead();
				Injector.injectInto(viewholder, headView);
				exListView.addHeaderView(headView);
			}

			if (exListView.getFooterViewsCount() == 0) {
				View headView = inflate.inflate(R.layout.layout_orderdetail_footer, null);
				viewholderFooter = new ViewHolderFooter();
				Injector.injectInto(viewholderFooter, headView);
				exListView.addFooterView(headView);
			}
			initListHead();
			initListFooter();

			// A fresh adapter per bind picks up the new orderDetail; setGroupTitles must run
			// before setOrderDetail and setAdapter.
			adapter = new OrderDetailExpandAdapter((BaseActivity) getActivity(), eventBus);
			adapter.setGroupTitles();

			adapter.setStationOrderPayment(orderDetail.orderInfo.getstationOrderPayment());
			adapter.setOrderDetail(orderDetail, exListView);
			exListView.setAdapter(adapter);

			// The goods group is opened; setGroupTitles builds only group 0.
			exListView.expandGroup(0);

			// Returning true consumes every group tap, so the user cannot collapse the expanded
			// group.
			exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					return true;
				}
			});

			// The track request starts only after the header exists, because its result is written
			// into the header's list view.
			getAfterSaleProgress();


		}else{
			// Binding with no order or no response shows the error tips instead of an empty list.
			exListView.setVisibility(View.GONE);
			errorTips.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called on every bind, so listeners are replaced each time and capture the current
	 * orderDetail.
	 */
	private void initListHead() {
		viewholder.bn_progress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataPointUpdata.getHandle().sendDJPointClick("follow");//（点击率）“查看物流”
				if (myAdapter != null) {
					// An adapter count of 1 is taken as the collapsed state: a tap passes the full
					// list size (for example 4 for four track entries) to addItemNum and relabels
					// the button 收起; any other count passes 1 back and relabels it 展开.
					if (myAdapter.getCount() == 1) {
						if (myAdapter.getList() != null
								&& myAdapter.getList().size() > 0) {
							myAdapter.addItemNum(myAdapter.getList().size());
							viewholder.bn_progress.setText("收起");
							myAdapter.notifyDataSetChanged();
						}

					} else {
						myAdapter.addItemNum(1);
						viewholder.bn_progress.setText("展开");
						myAdapter.notifyDataSetChanged();
					}

				}
			}
		});
		viewholder.tv_order_num.setText(orderDetail.orderInfo.oid + "");
		// Copies the order number text as shown in the header, through the legacy android.text
		// ClipboardManager.
		viewholder.txt_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(viewholder.tv_order_num.getText() + "");
				new ShowTools().toast("复制成功");
			}
		});
		viewholder.txtSendType.setVisibility(View.VISIBLE);
		viewholder.txtSendType.setText(orderDetail.orderInfo.cn);

		// The waybill row needs both list style 1 and a non-empty dno; every other case hides it.
		if(style == 1){
			if (!orderDetail.orderInfo.dno.equals("")) {
				viewholder.rltWaybillId.setVisibility(View.VISIBLE);
				viewholder.tv_grabInfo.setText(orderDetail.orderInfo.dno);
			}else{
				viewholder.rltWaybillId.setVisibility(View.GONE);
			}
		}else{
			viewholder.rltWaybillId.setVisibility(View.GONE);
		}

		viewholder.txtPromiseDoneTime.setText(orderDetail.ftm);

		// sbm decides whether the orderer's name, phone and call icon are shown; the call icon
		// dials bmob.
		if (orderDetail.orderInfo.sbm) {
			viewholder.linear_ordermanName.setVisibility(View.VISIBLE);
			viewholder.orderman_phonecall_layout.setVisibility(View.VISIBLE);// 下单人电话icon
			viewholder.tv_ordermanName.setText(orderDetail.orderInfo.bnm); // 下单人姓名
			viewholder.tv_ordermanPhone.setText(orderDetail.orderInfo.bmob); // 下单人电话

			viewholder.orderman_phonecall_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtil.call(mContext, orderDetail.orderInfo.bmob);
				}
			});
		} else {
			viewholder.linear_ordermanName.setVisibility(View.GONE);
			viewholder.orderman_phonecall_layout.setVisibility(View.GONE);
		}

		// An empty picker string hides the picker row; any other value, including null, shows it.
		if ("".equals(orderDetail.orderInfo.act)) {
			viewholder.linear_orderpicker.setVisibility(View.GONE);
		} else {
			viewholder.linear_orderpicker.setVisibility(View.VISIBLE);
			viewholder.txt_picker.setText(orderDetail.orderInfo.act + "");
		}

		// The customer note and its three surrounding views are shown or hidden together, so
		// spacing stays consistent.
		if (orderDetail.orderInfo.ork == null || "".equals(orderDetail.orderInfo.ork)) {
			viewholder.layout_customer_note.setVisibility(View.GONE);
			viewholder.layout_customer_note_top.setVisibility(View.GONE);
			viewholder.layout_customer_note_divier.setVisibility(View.GONE);
			viewholder.layout_customer_note_bottom.setVisibility(View.GONE);
		} else {
			viewholder.layout_customer_note.setVisibility(View.VISIBLE);
			viewholder.layout_customer_note_top.setVisibility(View.VISIBLE);
			viewholder.layout_customer_note_divier.setVisibility(View.VISIBLE);
			viewholder.layout_customer_note_bottom.setVisibility(View.VISIBLE);

			viewholder.txt_customer_note.setText(orderDetail.orderInfo.ork);
		}

		// Status title and rider rows are filled last, after the fields above.
		initDetailTitle(orderDetail);
		initDiliveryManVisiable();
	}

	/**
	 * Runs after onBindDetailView on each successful fetch; tps values 20, 30 and 50 show the
	 * banner, each with its own text.
	 */
	private void orderOtherInfo(){

		// 补货、直赔、换新单显示关联原订单提示
		if (30 == orderDetail.orderInfo.tps || 20 == orderDetail.orderInfo.tps || 50 == orderDetail.orderInfo.tps) {
			warning_layout.setVisibility(View.VISIBLE);
		}
		else
			warning_layout.setVisibility(View.GONE);


		// 是否超时订单标志
		if (orderDetail.orderInfo.extm) {
			// The overdue banner shows the server's tip text only when extm is set.
			layout_exceed_time.setVisibility(View.VISIBLE);
			txt_exceed_time.setText(orderDetail.orderInfo.extip + "");
		} else {
			layout_exceed_time.setVisibility(View.GONE);
		}

		// 关联原订单号
		final String soid = orderDetail.orderInfo.soid;
		// The original order id becomes a clickable, underlined span appended after the banner
		// text.
		SpannableString spansss = new SpannableString(soid);
		ClickableSpan clicksss = new ShuoMClickableSpan(soid, getActivity());
		spansss.setSpan(clicksss, 0, soid.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spansss.setSpan(new UnderlineSpan(), 0, soid.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		if(warning_tv != null){
			// setText replaces any earlier banner text before the append, so for these types a
			// refresh shows the link only once.
			if (20 == orderDetail.orderInfo.tps)
				warning_tv.setText("补货订单是补发商家漏发商品的订单，无需客户再次支付。关联的原订单为：");
			else if (30 == orderDetail.orderInfo.tps)
				warning_tv.setText("直赔订单是直接赔偿商品给客户，无需客户再次支付。关联的原订单为：");
			else if (50 == orderDetail.orderInfo.tps)
				warning_tv.setText("换新单是收回原商品并更换全新商品给客户的售后单，无需客户再次支付。关联原订单为：");

			warning_tv.append(spansss);
			// LinkMovementMethod lets the span react to touches; the span's own onClick is empty,
			// so the TextView's listener below opens the original order in OrderDetailActivity.
			warning_tv.setMovementMethod(LinkMovementMethod.getInstance());
			warning_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), OrderDetailActivity.class);
					intent.putExtra("orderId", soid);
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Draws its text in blue; the click is handled by the TextView that holds it.
	 */
	class ShuoMClickableSpan extends ClickableSpan {
		String string;
		Context context;

		public ShuoMClickableSpan(String text, Context context) {
			this.string = text;
			this.context = context;
		}

		/**
		 * Overriding without calling super skips the default link color and underline, so the
		 * underline comes from the separate UnderlineSpan.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.BLUE);
		}

		@Override
		public void onClick(View widget) {
		}
	}

	/**
	 * //背骑手是否显示
	 */
	private void initDiliveryManVisiable() {
		// cno equal to "1" hides both rider rows; any other value, including null, shows them.
		if("1".equals(orderDetail.orderInfo.cno)){
			viewholder.linear_diliverymanName.setVisibility(View.GONE);
			viewholder.diliveryman_phonecall_layout.setVisibility(View.GONE);
		}else{
			viewholder.linear_diliverymanName.setVisibility(View.VISIBLE);
			viewholder.diliveryman_phonecall_layout.setVisibility(View.VISIBLE);

			// Names longer than three characters are cut to three plus an ellipsis, for example
			// "ABCDE" becomes "ABC...".
			if (orderDetail.orderInfo.dmn == null || orderDetail.orderInfo.dmn.length() <= 3)
				viewholder.tv_diliverymanName.setText(orderDetail.orderInfo.dmn);
			else
				viewholder.tv_diliverymanName.setText(orderDetail.orderInfo.dmn.substring(0, 3) + "...");

			// The activity is started through the host activity, so the CODE_REFRESH result goes
			// to the activity, not to this fragment.
			viewholder.linear_diliverymanName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DataPointUtils.sendPointClick(mContext,"deliverman_read");
					Intent intent = new Intent(getActivity(), DeliveryDetailActivity.class);
					intent.putExtra("dmno", orderDetail.orderInfo.dmno);
					intent.putExtra("phone", orderDetail.orderInfo.dmp + "");
					intent.putExtra("name", orderDetail.orderInfo.dmn);
					intent.putExtra("oid", orderDetail.orderInfo.oid);
					if(null != getActivity())
						getActivity().startActivityForResult(intent, RequestCode.CODE_REFRESH);
				}
			});


			// setClickable(false) has to come after setOnClickListener, because setting a listener
			// makes the view clickable again.
			if (orderDetail.orderInfo.dmn == null || orderDetail.orderInfo.dmn.equals("") ) {
				viewholder.linear_diliverymanName.setClickable(false);
				viewholder.img_diliveryPhoto.setVisibility(View.GONE);
				viewholder.layout_diliveryArrow.setVisibility(View.GONE);
			} else {
				viewholder.linear_diliverymanName.setClickable(true);
				viewholder.img_diliveryPhoto.setVisibility(View.VISIBLE);
				viewholder.layout_diliveryArrow.setVisibility(View.VISIBLE);
			}

			// With no rider phone the call icon stays hidden and no dial listener is set.
			if (orderDetail.orderInfo.dmp == null || orderDetail.orderInfo.dmp.equals("")) {
				viewholder.diliveryman_phonecall_layout.setVisibility(View.GONE);
				viewholder.tv_diliverymanPhone.setText(orderDetail.orderInfo.dmp);
			} else {
				viewholder.diliveryman_phonecall_layout.setVisibility(View.VISIBLE);
				viewholder.diliveryman_phonecall_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DataPointUpdata.getHandle().sendDJPointClick("deliver_phone");//（点击率）“配送员电话号码”
						CommonUtil.call(mContext, orderDetail.orderInfo.dmp);
					}
				});
				viewholder.tv_diliverymanPhone.setText(orderDetail.orderInfo.dmp);
			}
		}

	}

	/****************************** handler *******************************/

	/**
	 * 订单状态更新
	 *
	 * @param orderDetaiNotifyEvent
	 */
	@Subscribe
	public void notifyOrderDetail(OrderDetaiNotifyEvent orderDetaiNotifyEvent) {
		// Redraws the current adapter in place; it does not fetch data.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Subscribed, but the handler body is empty.
	 */
	@Subscribe
	public void isFooter(InitOrderDetailBottomEvent event){
	}

	@Subscribe
	public void onRefreshOrderDetailEvent(RefreshOrderDetailEvent event) {
		// Ignores the event's contents and re-fetches the order held in orderId.
		requestOrderDetail(orderId);
	}

	@Subscribe
	public void onModifyOrderDetailEvent(ModifyOrderDetailEvent event) {
		// The request body is built from the current orderDetail, so the handler needs a fetched
		// order.
		RequestEntity requestEntity = ServiceProtocol.getModifyOrderDetailURL(orderDetail.getOrderProductModifyRequest());
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
			@Override
			public boolean onSuccess(BaseHttpResponse response) {
				// After a successful save, edit mode is turned off and the order is fetched again
				// 1000 ms later; on failure the edit flag and local data stay as they are.
				OrderDetailExpandAdapter.isEdit = false;
				new ShowTools().toastInThreadBottom(mContext, "修改成功");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestOrderDetail(orderId);
					}
				}, 1000);
				return true;
			}
			@Override
			public boolean onFail(ErrorMessage errorMessage) {
				return false;
			}
		});

	}

	/**
	 * 设置listfooter数据
	 */
	private void initListFooter() {
		// Reads only orderDetail.orderInfo and runs on every bind, so each text and visibility is
		// written again from the latest order.
		viewholderFooter.txt_goods_sum.setText("¥ " + orderDetail.orderInfo.getOrderTotalPrice());
		viewholderFooter.txt_goods_num.setText("X" + orderDetail.orderInfo.tcount);
		if(orderDetail.orderInfo.getBPSD() != null && !orderDetail.orderInfo.getBPSD().equals("")){
			viewholderFooter.txt_seller_bear.setText("(商家承担¥ " + CommonUtil.formatDataString(orderDetail.orderInfo.getBPSD()) + ")");
			viewholderFooter.txt_seller_bear.setVisibility(View.VISIBLE);
		}else{
			viewholderFooter.txt_seller_bear.setVisibility(View.GONE);
		}

		viewholderFooter.txt_goods_discount.setText("-¥ " + orderDetail.orderInfo.getproductDiscountPayment());
		viewholderFooter.img_goods_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each info icon opens the coupon dialog only when its detail list is non-empty;
				// otherwise it shows "暂无优惠明细".
				if(orderDetail.orderInfo.psds != null && orderDetail.orderInfo.psds.size() >0){
					showPsdsDialog(orderDetail.orderInfo);
				}else{
					new ShowTools().toast("暂无优惠明细");
				}
			}
		});
		viewholderFooter.img_transport_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(orderDetail.orderInfo.ftds != null && orderDetail.orderInfo.ftds.size() >0){
					showFtdsDialog(orderDetail.orderInfo);
				}else{
					new ShowTools().toast("暂无优惠明细");
				}
			}
		});
		// Zero counts or amounts hide the meal-box, packing and bean rows instead of showing zero
		// values.
		if(orderDetail.orderInfo.mcnt == 0){
			viewholderFooter.rl_meal_fee.setVisibility(View.GONE);
		}else{
			viewholderFooter.rl_meal_fee.setVisibility(View.VISIBLE);
			viewholderFooter.txt_box_sum.setText("¥ " + orderDetail.orderInfo.getMFEE());
			viewholderFooter.txt_box_num.setText("X" + orderDetail.orderInfo.mcnt);
		}
		if(orderDetail.orderInfo.pgm == 0){
			viewholderFooter.rl_paking.setVisibility(View.GONE);
		}else{
			viewholderFooter.rl_paking.setVisibility(View.VISIBLE);
			viewholderFooter.txt_paking_sum.setText("¥ " + orderDetail.orderInfo.getPackagePrice());
		}
		viewholderFooter.txt_transport_sum.setText("¥ " + orderDetail.orderInfo.getFreightPrice());
		viewholderFooter.txt_transport_discount.setText("-¥ " + orderDetail.orderInfo.getfreightDiscountPayment());
		if(orderDetail.orderInfo.getBFR() != null && !orderDetail.orderInfo.getBFR().equals("")){
			viewholderFooter.txt_transport_bear.setText("(商家承担¥ " + CommonUtil.formatDataString(orderDetail.orderInfo.getBFR()) + ")");
			viewholderFooter.txt_transport_bear.setVisibility(View.VISIBLE);
		}else{
			viewholderFooter.txt_transport_bear.setVisibility(View.GONE);
		}
		if(orderDetail.orderInfo.jbn == 0 ){
			viewholderFooter.rl_jd_fee.setVisibility(View.GONE);
		}else{
			viewholderFooter.rl_jd_fee.setVisibility(View.VISIBLE);
			viewholderFooter.txt_JD.setText("京豆抵减" + orderDetail.orderInfo.getjDPayment() + "元");
		}
		// pt 1 shows cash on delivery and pt 4 online payment; any other value hides the payment
		// label.
		if ( 1 == orderDetail.orderInfo.pt) {
			viewholderFooter.txt_way2pay.setText("货到付款");
		}
		else if ( 4 == orderDetail.orderInfo.pt) {
			viewholderFooter.txt_way2pay.setText("在线支付");
		}
		else
			viewholderFooter.txt_way2pay.setVisibility(View.GONE);

		viewholderFooter.txt_customer_sum.setText("¥ " + orderDetail.orderInfo.getOrderPayment());

		// A confirmed remark is sent by requestMarkMessage using the current order id.
		viewholderFooter.btn_business_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 商家备注
				DataPointUpdata.getHandle().sendDJPointClick("remarks");//（点击率）“商家备注”
				// 此处弹出对话框
				OrderDetailMarkDialog odmDialog = new OrderDetailMarkDialog(mContext, new CommonDialog.DialogCallback() {

					@Override
					public void onClickOK(String message) {
						// 请求备注
						requestMarkMessage(orderDetail.orderInfo.oid, message);
					}

					@Override
					public void onClickCancel() {

					}
				});
				odmDialog.showDialog();
			}
		});
		viewholderFooter.txt_time.setText(orderDetail.orderInfo.ost + "");
		viewholderFooter.txt_customer_name.setText(orderDetail.orderInfo.nam + "");
		viewholderFooter.txt_customer_phone.setText(orderDetail.orderInfo.mob + "");
		// A null or empty customer phone hides the phone row and its divider.
		if(orderDetail.orderInfo.mob == null || orderDetail.orderInfo.mob.equals("") ){
			viewholderFooter.rl_customer_phone.setVisibility(View.GONE);
			viewholderFooter.view_customer_phone.setVisibility(View.GONE);
		}else{
			viewholderFooter.rl_customer_phone.setVisibility(View.VISIBLE);
			viewholderFooter.view_customer_phone.setVisibility(View.VISIBLE);
		}

		viewholderFooter.txt_customer_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog dials only after the user confirms.
				new CommonDialog(mContext, orderDetail.orderInfo.mob, "呼叫", "取消", false, true, new CommonDialog.DialogCallback() {

					@Override
					public void onClickOK(String message) {
						DataPointUpdata.getHandle().sendDJPointClick("customer_phone");//（点击率）“客户电话号码”
						CommonUtil.call(mContext, orderDetail.orderInfo.mob);

					}

					@Override
					public void onClickCancel() {

					}
				}).showDialog();
			}
		});

		// The address text is set even when the row is hidden, so null shows as "null" only if the
		// row is later shown.
		if(orderDetail.orderInfo.fad == null || orderDetail.orderInfo.fad.equals("") ){
			viewholderFooter.layout_custormer_address.setVisibility(View.GONE);
		}else{
			viewholderFooter.layout_custormer_address.setVisibility(View.VISIBLE);
		}
		viewholderFooter.txt_custormer_address.setText(orderDetail.orderInfo.fad + "");
		if (orderDetail.orderInfo.bmk == null || orderDetail.orderInfo.bmk.size() <= 0) {
			viewholderFooter.layout_business_note_divier.setVisibility(View.GONE);
			viewholderFooter.layout_business_note.setVisibility(View.GONE);
		} else {
			viewholderFooter.layout_business_note.setVisibility(View.VISIBLE);
			viewholderFooter.layout_business_note_divier.setVisibility(View.VISIBLE);
			String bmark = "";

			// Remarks are joined one per line and the last newline is dropped, for example
			// ["a","b"] gives "a\nb"; the guard above keeps the list non-empty, so the substring
			// never gets a negative end.
			for (String item:orderDetail.orderInfo.bmk) {
				bmark += item + "\n";
			}
			bmark = bmark.substring(0, bmark.length() - 1);
			viewholderFooter.txt_business_note.setText(bmark + "");
		}

		// The standby-phone row appears only when vtm, the temporary number's expiry, is set; its
		// dialog can open T_StandbyPhoneActivity.
		if (orderDetail.orderInfo.vtm == null || orderDetail.orderInfo.vtm.equals("")) {
			viewholderFooter.layout_standby_phone.setVisibility(View.GONE);
		} else {
			viewholderFooter.layout_standby_phone.setVisibility(View.VISIBLE);
		}

		viewholderFooter.layout_standby_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CommonDialog(mContext, "临时号码，有效期至" + orderDetail.orderInfo.vtm + "。只有客服电话或者备联电话才能打通", "去设置", "知道了", false, false, new CommonDialog.DialogCallback() {

					@Override
					public void onClickOK(String message) {
						Intent intent = new Intent();
						intent.setClass(mContext, T_StandbyPhoneActivity.class);
						mContext.startActivity(intent);
					}

					@Override
					public void onClickCancel() {

					}
				}).showDialog();
			}
		});

	}

	/**
	 * 请求备注
	 * @param orderid
	 * @param message
	 */
	public void requestMarkMessage(String orderid, String message){
		//增加商家备注
		RequestEntity requestEntity = ServiceProtocol.getOrderMarkURL(orderid, message);
		// On success it toasts the server message or "备注成功", then posts a RefreshOrderDetailEvent,
		// which onRefreshOrderDetailEvent in this class subscribes to and answers by re-fetching.
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
			@Override
			public boolean onSuccess(BaseHttpResponse response) {
				if(null == response.msg || "".equals(response.msg)){
					ToastUtils.showShort(mContext, "备注成功");
				}else{
					ToastUtils.showShort(mContext, response.msg);
				}
				eventBus.post(new RefreshOrderDetailEvent(orderDetail.orderInfo.oid));
				return true;
			}
			@Override
			public boolean onFail(ErrorMessage exception) {
				return false;
			}
		});
	}

	/**
	 * Public and takes the order as a parameter, but writes into viewholder, so the header must
	 * already exist.
	 */
	public void initDetailTitle(OrderDetail orderDetail) {

		// ordertype 1, 2 and 3 each show their own delivery label; any other value hides it.
		if (orderDetail.orderInfo.ordertype == 1) {
			viewholder.imgTime2Time.setVisibility(View.VISIBLE);
			viewholder.imgTime2Time.setText("立即送");
		} else if (orderDetail.orderInfo.ordertype == 2) {
			viewholder.imgTime2Time.setVisibility(View.VISIBLE);
			viewholder.imgTime2Time.setText("定时送达");
		} else if (orderDetail.orderInfo.ordertype == 3) {
			viewholder.imgTime2Time.setVisibility(View.VISIBLE);
			viewholder.imgTime2Time.setText("营业即送");
		} else {
			viewholder.imgTime2Time.setVisibility(View.GONE);
		}

		// Numbers above zero show the content and the icon; zero or less hides both.
		if (orderDetail.orderInfo.no > 0) {
			viewholder.txt_num_content.setText(orderDetail.orderInfo.no + "");
			viewholder.txt_num_icon.setVisibility(View.VISIBLE);
		} else {
			viewholder.txt_num_content.setVisibility(View.GONE);
			viewholder.txt_num_icon.setVisibility(View.GONE);
		}
		// opic values 1 to 8 pick the matching status icon; any other value leaves the image
		// unchanged.
		switch (orderDetail.orderInfo.opic) {
		case 1:
			viewholder.image_url.setImageResource(R.drawable.icon_order_status_1);
			break;
		case 2:
			viewholder.image_url.setImageResource(R.drawable.icon_order_status_2);
			break;
		case 3:
			viewholder.image_url.setImageResource(R.drawable.icon_order_status_3);
			break;
		case 4:
			viewholder.image_url.setImageResource(R.drawable.icon_order_status_4);
			break;
		case 5:
			viewholder.image_url.setImageResource(R.drawable.icon_order_status_5);
			break;
		case 6:
			viewholder.image_url.setImageResource(R.drawable.icon_order_status_6);
			break;
		case 7:
			viewholder.image_url.setImageResource(R.drawable.icon_order_status_7);
			break;
		case 8:
			viewholder.image_url.setImageResource(R.drawable.icon_order_status_8);
			break;

		default:
			break;
		}
	}

	/**
	 * listview Heade内部控件
	 */
	class ViewHolderHead {
		/**
		 * Fields are filled by Injector from the inflated header layout in onBindDetailView.
		 */
		@InjectView
		public TextView txtSendType;

		@InjectView
		public LinearLayout rltWaybillId;
		@InjectView
		public LinearLayout lltPromiseDoneTime;
		@InjectView
		public TextView txtPromiseDoneTime;
		@InjectView
		public TextView tv_order_num;
		@InjectView
		public TextView txt_copy;

		@InjectView
		public MyListView progresslistview;

		@InjectView
		public Button bn_progress;

		@InjectView
		public ImageView image_url;// 状态图片标志

		/**
		 * imgTime2Time is the only header field injected with an explicit id, R.id.img_T.
		 */
		@InjectView(id = R.id.img_T)
		public TextView imgTime2Time;// 定时达或立即送的标志

		@InjectView
		public TextView text_olb;

		@InjectView
		public TextView txt_customer_note;

		@InjectView
		public TextView tv_grabInfo;

		@InjectView
		public TextView txt_picker;

		@InjectView
		public LinearLayout linear_ordermanName;
		@InjectView
		public LinearLayout linear_orderpicker;

		@InjectView
		public TextView txt_num_icon;
		@InjectView
		public TextView txt_num_content;

		@InjectView
		public LinearLayout layout_cutoffline;
		@InjectView
		public LinearLayout layout_cutoffline_picker;


		@InjectView
		public TextView tv_ordermanName;

		@InjectView
		public TextView tv_ordermanPhone;

		@InjectView
		public LinearLayout orderman_phonecall_layout;

		@InjectView
		public RelativeLayout layout_customer_note;

		@InjectView
		public RelativeLayout layout_customer_note_top;
		@InjectView
		public View layout_customer_note_bottom;

		@InjectView
		public View layout_customer_note_divier;

		@InjectView
		public LinearLayout linear_diliverymanName;

		@InjectView
		public TextView tv_diliverymanName;

		@InjectView
		public TextView tv_diliverymanPhone;

		@InjectView
		public LinearLayout diliveryman_phonecall_layout;

		@InjectView
		public ImageView img_diliveryPhoto;

		@InjectView
		public LinearLayout layout_diliveryArrow;

	}

	/**
	 * listviewFoot内部控件
	 */
	class ViewHolderFooter {
		/**
		 * Fields are filled by Injector from the inflated footer layout in onBindDetailView and
		 * written by initListFooter.
		 */
		@InjectView
		public TextView txt_goods_sum;

		@InjectView
		public TextView txt_seller_bear;
		@InjectView
		public TextView txt_goods_discount;
		@InjectView
		public TextView txt_goods_num;
		@InjectView
		public ImageView img_goods_mark;
		@InjectView
		public TextView txt_paking_sum;
		@InjectView
		public TextView txt_box_sum;
		@InjectView
		public TextView txt_box_num;

		@InjectView
		public TextView txt_transport_sum;
		@InjectView
		public TextView txt_transport_bear;
		@InjectView
		public ImageView img_transport_mark;
		@InjectView
		public TextView txt_transport_discount;

		@InjectView
		public TextView txt_JD;

		@InjectView
		public TextView txt_way2pay;

		@InjectView
		public TextView txt_customer_sum;

		@InjectView
		public TextView txt_business_note;

		@InjectView
		public TextView txt_time;

		@InjectView
		public TextView txt_customer_name;

		@InjectView
		public TextView txt_customer_phone;

		@InjectView
		public View layout_business_note_divier;

		@InjectView
		public LinearLayout layout_business_note;

		@InjectView
		public LinearLayout btn_business_note;

		@InjectView
		public RelativeLayout rl_customer_phone;

		@InjectView
		public View view_customer_phone;

		@InjectView
		public LinearLayout customer_phonecall_layout;

		@InjectView
		public LinearLayout layout_custormer_address;

		@InjectView
		public TextView txt_custormer_address;

		@InjectView
		public RelativeLayout rl_meal_fee;

		@InjectView
		public RelativeLayout rl_paking;

		@InjectView
		public RelativeLayout rl_jd_fee;


		@InjectView
		public LinearLayout layout_standby_phone;

	}

	/**
	 * 弹出优惠明细界面
	 */
	public void showPsdsDialog(DetailOrderInfo order){
		// Type 1 opens the coupon dialog for the goods discount list; the OK callback does
		// nothing.
		OrderDetailCouponsDialog orCDialog = new OrderDetailCouponsDialog(
				mContext, order, 1, new CommonDialog.DialogSingleCallback() {

			@Override
			public void onClickOK() {

			}
		});
		orCDialog.showDialogP();

	}

	/**
	 * 弹出优惠明细界面
	 */
	public void showFtdsDialog(DetailOrderInfo order){
		// Same dialog as showPsdsDialog but with type 2, used for the freight discount list.
		OrderDetailCouponsDialog orCDialog = new OrderDetailCouponsDialog(
				mContext, order, 2, new CommonDialog.DialogSingleCallback() {

			@Override
			public void onClickOK() {

			}
		});
		orCDialog.showDialogP();
	}
}
