/*
 * Hosts an order screen with two swipeable tabs: a detail fragment and an order-tracking fragment.
 * Both receive the order id from the launching intent. When an InitOrderDetailUIEvent arrives on
 * the event bus, the loaded OrderDetail is stored, the title is filled in and the footer action
 * buttons are set up. Each button opens a confirmation dialog that sends a network request. The
 * bus subscription lives only between onStart and onStop. Successful actions record their kind in
 * marklabel. The back arrow and the back key then turn that record, plus sourceType and
 * refreshType, into a result code through setBackResult.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.InjectException;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.InjectViews;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.log.L;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.T_JdNewActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderPickingResponse;
import com.jd.mrd.jingming.domain.event.InitOrderDetailBottomEvent;
import com.jd.mrd.jingming.domain.event.InitOrderDetailUIEvent;
import com.jd.mrd.jingming.domain.event.InitOrderTrackEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderDetailEvent;
import com.jd.mrd.jingming.fragment.OrderDetailFragment;
import com.jd.mrd.jingming.fragment.T_OrderTrackFragment;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.OrderDetail;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.TimeSpaceUtil;
import com.jd.mrd.jingming.util.print.PrintResponse;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.ConfirmSendOkDialog;
import com.jd.mrd.jingming.view.dialog.NoticeCancelOrderDialog;
import com.jd.mrd.jingming.view.dialog.OrderCheckConfirmDialog;
import com.jd.mrd.jingming.view.dialog.OrderPickerDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;
import com.weltetia.lib.zxing.client.android.CaptureActivity;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description: 订单详情，订单跟踪
 *
 */
public class OrderDetailActivity extends T_JdNewActivity {
	/**
	 * Besides its initial -1, marklabel only ever takes these two values; back handling maps PRINT
	 * to result 10001 and LOCALREMOVE to 10003.
	 */
	private static final int PRINT = 100;
	private static final int LOCALREMOVE = 300;
	@InjectView(id = R.id.title_txt)
	private TextView titleTxt;
	@InjectView(id = R.id.imgback)
	private ImageView imgback;
	@InjectView(id = R.id.img_refresh)
	private ImageView imgRefresh;
	@InjectView(id = R.id.ll_refresh)
	private LinearLayout ll_print;

	@InjectView(id = R.id.ll_bottom)
	private LinearLayout ll_bottom;
	/**
	 * Looked up from the inflated footer by initBottomButton; the footer's live behaviour is wired
	 * through footViewholder's button array instead.
	 */
	private Button btnBottomCancel, btnBottomEbill, btnBottomBizAction;

	@InjectView(id = R.id.viewpager_od)
	private ViewPager viewPager;
	@InjectView
	TabPageIndicator tirTabIndicator;
	@InjectView(id = R.id.img_T)
	private ImageView imgTime2Time;
	
	/**
	 * Both fragments are created in initViewPager and kept alive together, so the page-change
	 * listener pauses and resumes them by hand.
	 */
	private OrderDetailFragment orderdetailview;
	private T_OrderTrackFragment ordertrackFragment;
	private List<Fragment> views;
	/**
	 * Only used as the page shown first; tab changes are tracked in pagePosition.
	 */
	private int currIndex = 0; // 当前页面。
	private String orderId;// 订单号
	private boolean isWayidEditable;
	private boolean isSendTypeEditable = false;
	/**
	 * Stays null until the first InitOrderDetailUIEvent; only the print click checks for null,
	 * while the other handlers read it directly.
	 */
	private OrderDetail orderDetail;
	/**
	 * Time in milliseconds of the last accepted print click; it is reset to 0 on print failure or
	 * cancel so the next click passes checkTimeOfPrint at once.
	 */
	private long printTime = 0;
	/**
	 * List position passed in by the caller (default -1); it is echoed back in the result intent.
	 */
	private int position = -1;
	private ConfirmSendOkDialog dialogSendOk;
	private OrderCheckConfirmDialog orderCheckConfirmDialog;
	/**
	 * Once set to LOCALREMOVE it is never lowered back to PRINT (see requestMarkPrint), so a
	 * removal outranks a print in the back result.
	 */
	private int marklabel = -1;
	/**
	 * Index of the visible tab, read by onPause to end tracking for the right fragment.
	 */
	private int pagePosition = 0;
	/**
	 * Read from CommonBase; value 2 hides the print button and value 3 switches the pick
	 * confirmation to the food-making wording.
	 */
	private int order_style = 1;
	/**
	 * Tab titles, indexed in the same order as the fragments are added to views.
	 */
	private static String[] CONTENT = new String[] { "订单详情", "订单状态跟踪"};
	private int style = 2;
	private FootViewHolder footViewholder;
    /**
     * Value 2 makes setBackResult return 10002 whatever action was taken.
     */
    private int sourceType = 1;
    /**
     * Set to 2 when a child launched with CODE_REFRESH returned 10002; from then on every back
     * result becomes 10002.
     */
    private int refreshType = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout is built because initTitle and initViewPager depend on
		// them.
		sourceType = getIntent().getIntExtra("sourceType", 1);
		orderId = getIntent().getStringExtra("orderId");
		position = getIntent().getIntExtra("position", -1);
		setTheme(R.style.StyledIndicators);
		orderDetail = null;
		order_style = CommonBase.getListType();
		style = CommonBase.getListStyle();
		// A failure here is only logged and onCreate continues, so the injected views below may be
		// missing.
		try {
			setContentView(R.layout.activity_orderdetail);
		} catch (InjectException ie) {
			L.e("setContentView=layout.orderdetail is error", ie);
		}

		// Injection must come after setContentView so the annotated views exist. initTitle
		// attaches the tab listener before initViewPager binds the indicator to the pager.
		Injector.injectInto(this);
		initTitle();
		initViewPager();
		initFooter();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	private void initFooter() {
		// Inflated without a parent and then added to ll_bottom by hand; FootViewHolder injects
		// the two group buttons from this view.
		View footview = LayoutInflater.from(this).inflate(R.layout.footview_transparent, null);
		initBottomButton(footview);
		footViewholder = new FootViewHolder(footview);
		ll_bottom.addView(footview);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	@Override
	protected void onStart() {
		L.d("onStart");
		// Subscriptions such as onGetOrderDetailEvent only receive events while the activity is
		// started, because onStop unregisters.
		eventBus.register(this);
		super.onStart();
	}

	@Override
	protected void onResume() {
		L.d("onResume.newInstance");
		super.onResume();

		// The print manager exists only between onResume and onPause, so printing works only while
		// this screen is in the foreground.
		PrintResponse.initPrintManager();
	}

	@Override
	protected void onPause() {
		super.onPause();
		L.d("onPause.destroy");
		// Ends page tracking for whichever fragment is on screen when the activity pauses.
		if (pagePosition == 0) {
			DataPointUtils.sendEndPage(orderdetailview);
		} else {
			DataPointUtils.sendEndPage(ordertrackFragment);
		}
		PrintResponse.destoryPrintManager();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		L.d("onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		eventBus.unregister(this);
		L.d("onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.d("onDestroy.destroy");
	}

	private void initBottomButton(View view) {
		btnBottomCancel = (Button) view.findViewById(R.id.btn_grey1);
		btnBottomEbill = (Button) view.findViewById(R.id.btn_grey2);
		btnBottomBizAction = (Button) view.findViewById(R.id.btn_cyan);
	}

	@OnClick(id = R.id.imgback)
	void onClickBackListener() {
		// Same mapping as the back key in onKeyDown. PRINT and LOCALREMOVE return the list
		// position; with neither, refreshType decides between result 10002 and a plain finish with
		// no result set.
		if (marklabel == PRINT) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
            setBackResult(10001, intent);
		} else if (marklabel == LOCALREMOVE) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
            setBackResult(10003, intent);
		} else {
		    if(refreshType == 2){
                Intent intent = new Intent();
                setBackResult(10002, intent);
            }else{
                finish();
            }
		}

	}

	private void initTitle() {
		titleTxt.setText("订单详情");
		imgRefresh = (ImageView) findViewById(R.id.img_refresh);
		imgRefresh.setImageResource(R.drawable.t_icon_print);
		ll_print = (LinearLayout) findViewById(R.id.ll_refresh);
		// The print button shows only when style is not 1 and order_style is not 2.
		if (style == 1) {
			ll_print.setVisibility(View.GONE);
		} else {
			if (order_style == 2) {
				ll_print.setVisibility(View.GONE);
			} else {
				ll_print.setVisibility(View.VISIBLE);
			}
		}
		/**
		 *
		 * 打印按钮
		 */
		ll_print.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clicks before the detail has arrived are ignored apart from a log line.
				if (orderDetail == null) {
					L.d(" the order detail is null");
				} else {

					// Throttles repeated clicks to one accepted print per five seconds.
					if (checkTimeOfPrint()) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("order_id", orderDetail.orderInfo.oid);
						DataPointUtils.addPointClick("Print", map);
						DataPointUtils.sendPointClick(mContext, "order_print");
						// A prm of 2 asks the user to confirm a reprint first; any other value
						// prints straight away.
						if (orderDetail.orderInfo.prm == 2) {
							new CommonDialog(mContext, "此订单已经打印过，是否继续打印？", "继续打印", "取消打印",
									new CommonDialog.DialogCallback() {

										@Override
										public void onClickOK(String message) {
											System.out.println("========" + mContext);
											// The print call receives a fresh item carrying only
											// the order id.
											OrderSearchListResponse.OrderSearchNewItem osi = new OrderSearchListResponse.OrderSearchNewItem();
											osi.oid = orderDetail.orderInfo.oid;
											PrintResponse.printContent(mContext, osi, new PrintResponse.PrintListener() {

												@Override
												public void onSuccess(final OrderSearchListResponse.OrderSearchNewItem myosi) {
													// The mark-printed request is started from the UI
													// thread.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															requestMarkPrint(myosi.oid);
														}
													});
												}

												@Override
												public void onFail() {
													// Clearing printTime lets the user retry immediately
													// after a failed print.
													printTime = 0;
												}
											});
										}

										@Override
										public void onClickCancel() {
											printTime = 0;
										}
									}).showDialog();
						} else {
							OrderSearchListResponse.OrderSearchNewItem osi = new OrderSearchListResponse.OrderSearchNewItem();
							osi.oid = orderDetail.orderInfo.oid;
							PrintResponse.printContent(mContext, osi, new PrintResponse.PrintListener() {

								@Override
								public void onSuccess(OrderSearchListResponse.OrderSearchNewItem myosi) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											requestMarkPrint(orderDetail.orderInfo.oid);
										}
									});
								}

								@Override
								public void onFail() {
									printTime = 0;
								}
							});
						}
					}
				}
			}
		});
		tirTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pagePosition = position;
				// Page 0 is the detail tab. The footer is shown again only if the detail has
				// loaded and asks for buttons.
				if(position == 0){
					DataPointUtils.sendEndPage(ordertrackFragment);
					ordertrackFragment.onPause();
					orderdetailview.onResume();
					DataPointUtils.sendStartPage(orderdetailview);
					if(orderDetail!=null){
						if(orderDetail.isShowBottomButtonGroups){
							ll_bottom.setVisibility(View.VISIBLE);
						}
					}
				}else{
					DataPointUtils.addPointClick("Order_track", null);
					// Every switch to the tracking tab posts InitOrderTrackEvent again with the
					// order id, and the footer is hidden while tracking is visible.
					eventBus.post(new InitOrderTrackEvent(orderId));
					ll_bottom.setVisibility(View.GONE);
					DataPointUtils.sendEndPage(orderdetailview);
					orderdetailview.onPause();
					ordertrackFragment.onResume();
					DataPointUtils.sendStartPage(ordertrackFragment);
				}
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Returns true and records the time only if more than 5000 ms have passed. With printTime 0
	 * the first click passes. A second click 3000 ms later gives 3000 <= 5000, so it is refused. A
	 * click 6000 ms after the first passes and becomes the new reference.
	 */
	private boolean checkTimeOfPrint() {
		long curentTime = System.currentTimeMillis();
		if (curentTime - printTime <= 5 * 1000) {
			return false;
		}
		printTime = curentTime;
		return true;
	}

	/**
	 * 打印时，需要点击按扭，记录此订单已经被打印
	 * 
	 * @param orderId
	 */
	protected void requestMarkPrint(final String orderId) {
		// Tells the server the order was printed. On success the local prm is updated so the next
		// print click asks for reprint confirmation.
		RequestEntity requestEntity = ServiceProtocol.getPrintMarkURL(orderId);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(this, true);
		drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

			@Override
			public boolean onSuccess(BaseHttpResponse response) {
				// An earlier LOCALREMOVE is kept, so the back result stays 10003 rather than
				// 10001.
				if (marklabel != LOCALREMOVE) {
					marklabel = PRINT;
				}
				DLog.i("PrintTest", "prm = " + orderDetail.orderInfo.prm);
				// prm moves from 1 to 2 locally, and printTime is cleared so printing again is not
				// throttled.
				if (orderDetail.orderInfo.prm == 1) {
					orderDetail.orderInfo.prm = 2;
					printTime = 0;
				}
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage exception) {
				// The retry button calls this method again with the same order id, with no limit
				// on how many times the user may retry.
				new CommonDialog(OrderDetailActivity.this.mContext, "打印状态记录失败，请重试", "重试", "取消", new CommonDialog.DialogCallback() {

					@Override
					public void onClickOK(String message) {
						requestMarkPrint(orderId);
					}

					@Override
					public void onClickCancel() {
					}
				}).showDialog();
				return true;
			}
		});
	}

	/**
	 * Confirms delivery; on success onBindViewStatus marks the order as locally removed and
	 * schedules a detail refresh.
	 */
	private void sendOrderOk() {
		RequestEntity requestEntity = ServiceProtocol.getSendOkURL(orderId);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);
		drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

			@Override
			public boolean onSuccess(BaseHttpResponse response) {
				onBindViewStatus(response);
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage exception) {
				return false;
			}
		});
	}

	/**
	 * Builds its request with getCancleServiceOrderURL and hands success to onBindViewCancelOrder,
	 * the same path as cancelServiceOrder.
	 */
	private void cancelOrder(String parm_cancelRemark) {

		RequestEntity requestEntity = ServiceProtocol.getCancleServiceOrderURL(orderId, parm_cancelRemark);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);
		drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

			@Override
			public boolean onSuccess(BaseHttpResponse response) {
				onBindViewCancelOrder(response);
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage exception) {
				return false;
			}
		});

	}

	private void cancelServiceOrder(String parm_cancelRemark) {

		RequestEntity requestEntity = ServiceProtocol.getCancleServiceOrderURL(orderId, parm_cancelRemark);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);
		drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

			@Override
			public boolean onSuccess(BaseHttpResponse response) {
				onBindViewCancelOrder(response);
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage exception) {
				return false;
			}
		});

	}

	/**
	 * response.code must be a decimal integer string, or parseInt throws before the toast is
	 * shown.
	 */
	private void onBindViewCancelOrder(BaseHttpResponse response) {
		int responseCode = Integer.parseInt(response.code);
		String msg = response.msg;
		ShowTools showTools = new ShowTools();
		showTools.toastInThreadBottomBytype(OrderDetailActivity.this, "该订单已成功取消");
		TimeSpaceUtil.clearClickTime();
		// The result is set and the activity finished 1000 ms later, so the success toast appears
		// while the page is still open. The result is 10003 unless setBackResult overrides it to
		// 10002.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("position", position);
                setBackResult(10003, intent);
			}
		}, 1000);
	}

	/**
	 * 根据接口返回判断是否显示底部按钮组，并赋予状态
	 */
	private void initBottomButtonGroups() {
		// Subscribers are told through InitOrderDetailBottomEvent whether the footer is shown, and
		// the footer visibility is switched to match.
		if (orderDetail.isShowBottomButtonGroups) {
			eventBus.post(new InitOrderDetailBottomEvent(true));
			ll_bottom.setVisibility(View.VISIBLE);

			// The holder's button array and bottomButtonGroupsStatus are matched by index, so the
			// status array needs at least as many entries as there are buttons.
			for (int i = 0; i < footViewholder.btnBottomGroups.length; i++) {
				final Button button = footViewholder.btnBottomGroups[i];
				final OrderDetail.ButtonStatus buttonStatus = orderDetail.bottomButtonGroupsStatus[i];
				// isVisible holds a View visibility constant and is applied as it stands.
				button.setVisibility(buttonStatus.isVisible);

				// Only visible buttons get a label and a listener; hidden ones keep whatever they
				// had from an earlier event.
				if (buttonStatus.isVisible != View.GONE) {
					button.setText(buttonStatus.buttonName);

					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							HashMap<String, String> map = new HashMap<String, String>();
							// Each status names the action: CANCEL opens the cancel dialog,
							// PICKING the pick or food-making confirmation, DONE the delivery
							// confirmation, and BANG the barcode scanner, whose result returns in
							// onActivityResult.
							switch (buttonStatus.event) {
							case CANCEL:
								map.put("order_id", orderDetail.orderInfo.oid);
								DataPointUtils.addPointClick("Cancel", map);
								DataPointUtils.sendPointClick(mContext, "Cancel");
								showCancelOrderDialog(mContext.getString(R.string.protocol_content), mContext.getString(R.string.protocol_url));
								break;
							case PICKING:
								map.put("order_id", orderDetail.orderInfo.oid);
								DataPointUtils.addPointClick("Pick", map);
								if(order_style==3){
									showFoodMakeConfirmDialog();
								}else {
									showPickedConfirmDialog();
								}
								break;
							case DONE:
								map.put("order_id", orderDetail.orderInfo.oid);
								DataPointUtils.addPointClick("Delivery", map);
								DataPointUtils.sendPointClick(mContext, "order_delivered");
								showConfirmSendOkDialog();

								break;
							case BANG:
								DataPointUtils.sendPointClick(mContext, "order_bind");
								Intent intent = new Intent(OrderDetailActivity.this, CaptureActivity.class);
								startActivityForResult(intent, RequestCode.CODE_BARCODE_SCAN);

								break;
							}

						}
					});
				}
			}
		} else {
			eventBus.post(new InitOrderDetailBottomEvent(false));
			ll_bottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d("frag requestCode =" + requestCode);
		// The scanner reports success as resultCode 1 with the code in "scanResult". The user must
		// confirm before the bind request is sent.
		if (resultCode == 1 && requestCode == RequestCode.CODE_BARCODE_SCAN) {
			final String wayOrderId = data.getStringExtra("scanResult");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("order_id", orderDetail.orderInfo.oid);
			DataPointUtils.addPointClick("Bound waybill", map);
			new CommonDialog(mContext, "是否将运单号:" + wayOrderId + "与此订单绑定？一旦绑定成功，将不能再修改订单。", "确定", "取消", new CommonDialog.DialogCallback() {

				@Override
				public void onClickOK(String message) {
					requestBangOrder(wayOrderId);
				}

				@Override
				public void onClickCancel() {

				}
			}).showDialog();
		} else if (requestCode == RequestCode.CODE_SIGN && null != data) {
			// 若为true，则为已签收
			boolean isSign = data.getBooleanExtra("isSign", false);
			// The sign flag returned by the child screen is written into the current detail.
			orderDetail.setSign(isSign);
		} else if (requestCode == RequestCode.CODE_REFRESH && resultCode == 10002) {
            // Later back results will be forced to 10002 by setBackResult.
            refreshType = 2;
		}
	}

	protected void requestBangOrder(String mydeliverNo) {

		// Sends the order id, the literal "4", sno, the scanned number and cno.
		RequestEntity requestEntity = ServiceProtocol.getBangOrderURL(orderId,
				"4", orderDetail.orderInfo.sno, mydeliverNo,
				orderDetail.orderInfo.cno);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);
		drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

			@Override
			public boolean onSuccess(BaseHttpResponse response) {
				ShowTools showTools = new ShowTools();
				showTools.toastInThreadBottom(OrderDetailActivity.this, "绑定运单成功");
				// Unlike cancel and pick, this stays on the page: marklabel is set and a
				// RefreshOrderDetailEvent is posted after 1000 ms to reload the detail.
				marklabel = LOCALREMOVE;
				TimeSpaceUtil.clearClickTime();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						eventBus.post(new RefreshOrderDetailEvent(orderId));
					}
				}, 1000);

				return true;
			}

			@Override
			public boolean onFail(ErrorMessage exception) {
				return false;
			}
		});
	}

	private void onBindViewStatus(BaseHttpResponse response) {
		TimeSpaceUtil.clearClickTime();
		// The same stay-and-refresh pattern as binding: LOCALREMOVE, a toast, and a
		// RefreshOrderDetailEvent after 1000 ms.
		marklabel = LOCALREMOVE;
		ShowTools showTools = new ShowTools();
		showTools.toastInThreadBottomBytype(OrderDetailActivity.this, "确认送达完成");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				eventBus.post(new RefreshOrderDetailEvent(orderId));
			}
		}, 1000);
	}

	/**
	 * 
	 * 取消订单弹出对话框
	 */
	protected void showCancelOrderDialog(String con,String url) {

		NoticeCancelOrderDialog cancelDialog = new NoticeCancelOrderDialog(OrderDetailActivity.this, new CommonDialog.DialogCallback() {

			@Override
			public void onClickOK(String remark) {
				// The list type from CommonBase chooses the service-order cancel path when it
				// equals 2.
				if (CommonBase.getListType() == 2)// 判断当前账号的订单类型是否为服务订单（业务单）
				{
					cancelServiceOrder(remark);
				} else {
					cancelOrder(remark);
				}
				// Set as soon as the user confirms, not when the cancel request returns.
				marklabel = LOCALREMOVE;
			}

			@Override
			public void onClickCancel() {
				// 点击取消按钮后执行
			}
		},con,url);

		cancelDialog.showDialog();
	}

	/**
	 * 
	 * 确认送达
	 */
	private void showConfirmSendOkDialog() {
		new CommonDialog(mContext, "确认商品已送达客户手中了吗？", "确定", "取消", new CommonDialog.DialogCallback() {

			@Override
			public void onClickOK(String message) {
				sendOrderOk();
				marklabel = LOCALREMOVE;

			}

			@Override
			public void onClickCancel() {
			}
		}).showDialog();
	}

	/**
	 * 
	 * 显示拣货完成提示框；若为是，则进入确认拣货流程；若为否，则取消操作
	 */
	private void showPickedConfirmDialog() {
		// Only when both CommonBase flags are true does the user choose a picker, whose value is
		// sent as act. Otherwise a plain confirmation sends an empty act.
		if (CommonBase.getChoicePicker()) {// 判断是否启用选择拣货员拣货 true：启用 false ：禁用
			if (CommonBase.getIsNeedPickGoodsMan()) {
				OrderPickerDialog orderpickerDialog = new OrderPickerDialog(OrderDetailActivity.this, new CommonDialog.DialogCallback() {

					@Override
					public void onClickOK(String act) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("picktype", "选择拣货员拣货");
						DataPointUtils.sendPointClick(mContext, "order_picked",
								map);
						requestPicking(orderId, act);
					}

					@Override
					public void onClickCancel() {

					}
				});
				orderpickerDialog.showDialog();
			} else {
				new CommonDialog(mContext, "确认“拣货完成”，不能再修改订单。请核实商品是否备齐！", "确定", "取消", new CommonDialog.DialogCallback() {

					@Override
					public void onClickOK(String message) {

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("picktype", "普通拣货");
						DataPointUtils.sendPointClick(mContext, "order_picked",
								map);

						requestPicking(orderId, "");
					}

					@Override
					public void onClickCancel() {
					}
				}).showDialog();
			}
		} else {
			new CommonDialog(mContext, "确认“拣货完成”，不能再修改订单。请核实商品是否备齐！", "确定", "取消", new CommonDialog.DialogCallback() {

				@Override
				public void onClickOK(String message) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("picktype", "普通拣货");
					DataPointUtils.sendPointClick(mContext, "order_picked", map);

					requestPicking(orderId, "");
				}

				@Override
				public void onClickCancel() {

				}
			}).showDialog();
		}
	}
	/**
	 * Same branching as showPickedConfirmDialog; only the confirmation text differs, and the
	 * "order_picked" click event is sent either way.
	 */
	private void showFoodMakeConfirmDialog() {
		if (CommonBase.getChoicePicker()) {// 判断是否启用选择拣货员拣货 true：启用 false ：禁用
			if (CommonBase.getIsNeedPickGoodsMan()) {
				OrderPickerDialog orderpickerDialog = new OrderPickerDialog(OrderDetailActivity.this, new CommonDialog.DialogCallback() {

					@Override
					public void onClickOK(String act) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("picktype", "选择拣货员拣货");
						DataPointUtils.sendPointClick(mContext, "order_picked",
								map);
						requestPicking(orderId, act);
					}

					@Override
					public void onClickCancel() {

					}
				});
				orderpickerDialog.showDialog();
			} else {
				new CommonDialog(mContext, "确认“制作完成”，不能再修改订单。请核实商品是否备齐！", "确定", "取消", new CommonDialog.DialogCallback() {

					@Override
					public void onClickOK(String message) {

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("picktype", "普通拣货");
						DataPointUtils.sendPointClick(mContext, "order_picked",
								map);

						requestPicking(orderId, "");
					}

					@Override
					public void onClickCancel() {
					}
				}).showDialog();
			}
		} else {
			new CommonDialog(mContext, "确认“制作完成”，不能再修改订单。请核实商品是否备齐！", "确定", "取消", new CommonDialog.DialogCallback() {

				@Override
				public void onClickOK(String message) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("picktype", "普通拣货");
					DataPointUtils.sendPointClick(mContext, "order_picked", map);

					requestPicking(orderId, "");
				}

				@Override
				public void onClickCancel() {

				}
			}).showDialog();
		}
	}

	/**
	 * 
	 * 确认拣货请求接口
	 */
	private void requestPicking(String orderId, String act) {
		// Only a non-null result counts as success. Then the click time is cleared, marklabel
		// becomes LOCALREMOVE, and after 1000 ms the activity finishes with 10003 (or 10002 via
		// setBackResult). A null result does nothing visible, yet the callback still returns true.
		final RequestEntity requestEntity = ServiceProtocol.getPickingURL(orderId, act);
		JmDataRequestTask<OrderPickingResponse> drt = new JmDataRequestTask<OrderPickingResponse>(mContext);
		drt.execute(requestEntity, OrderPickingResponse.class, new JmDataRequestTask.JmRequestListener<OrderPickingResponse>() {

			@Override
			public boolean onSuccess(OrderPickingResponse response) {
				if (response.result != null) {
					// 重置点击时间
					TimeSpaceUtil.clearClickTime();
					ShowTools showTools = new ShowTools();
					showTools.toastInThreadBottomBytype(OrderDetailActivity.this, "操作成功");
					marklabel = LOCALREMOVE;
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent();
							intent.putExtra("position", position);
                            setBackResult(10003, intent);
						}
					}, 1000);

				}
				return true;
			}

			@Override
			public boolean onFail(ErrorMessage exception) {
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the default back behaviour never runs. Other
		// keys fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (marklabel == PRINT) {
				Intent intent = new Intent();
				intent.putExtra("position", position);
                setBackResult(10001, intent);
			} else if (marklabel == LOCALREMOVE) {
				Intent intent = new Intent();
				intent.putExtra("position", position);
                setBackResult(10003, intent);
			} else {
			    if(refreshType == 2){
                    Intent intent = new Intent();
                    setBackResult(10002, intent);
                }else{
                    finish();
                }
				
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Injects btn_grey1 and btn_cyan, in that order, into btnBottomGroups; this order is the index
	 * order used by initBottomButtonGroups.
	 */
	class FootViewHolder {
		@InjectViews(ids={ R.id.btn_grey1, R.id.btn_cyan })
		private Button[] btnBottomGroups;
		public FootViewHolder(View view) {
			Injector.injectInto(this, view);
		}
	}

    private void setBackResult(int resultCode,Intent intent){
        // Either override forces 10002. For example, marklabel PRINT with sourceType 2 returns
        // 10002 instead of 10001. The activity finishes in every case.
        if(sourceType == 2 || refreshType == 2){

            setResult(10002, intent);
        }else{
            setResult(resultCode, intent);
        }
        finish();
    }
	private void initViewPager() {
		views = new ArrayList<Fragment>();
		
		orderdetailview = new OrderDetailFragment();
		ordertrackFragment = new T_OrderTrackFragment();
		
		// One bundle, holding the order id under "order_Id", is shared by both fragments.
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_Id", orderId);
		ordertrackFragment.setArguments(bundle);
		orderdetailview.setArguments(bundle);
		views.add(orderdetailview);
		views.add(ordertrackFragment);
		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), views));
		// With only two pages, a limit of 2 keeps both fragments attached, which is why the tab
		// listener pauses and resumes them manually.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(currIndex);
		tirTabIndicator.setViewPager(viewPager);
	}
	/**
	 * Serves the fragment list and the CONTENT titles to the pager and the tab indicator; every
	 * icon id is 0.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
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
			return 0;
		}
		@Override
		public CharSequence getPageTitle(int position) {

			// Only positions 0 and 1 are valid, because CONTENT holds two titles.
			return CONTENT[position];
		}
	}
	/**
	 * Each event replaces the stored detail and rebuilds the title and the footer, so a refresh
	 * after binding or delivery updates the buttons.
	 */
	@Subscribe
	public void onGetOrderDetailEvent(InitOrderDetailUIEvent event){
		this.orderDetail = event.orderDetail;
		initDetailTitle(orderDetail);
		initBottomButtonGroups();
	}
	public void initDetailTitle(OrderDetail detail) {
		// The imgTime2Time image is shown only when rt equals -3.
		if (detail.rt == -3) {
			imgTime2Time.setVisibility(android.view.View.VISIBLE);
		} else {
			imgTime2Time.setVisibility(android.view.View.GONE);
		}
		
		if (detail.orderInfo.no > 0) {
			titleTxt.setText("#" + detail.orderInfo.no + "　" + detail.orderInfo.olb);
		}else {
			titleTxt.setText(detail.orderInfo.olb);
		}
		
	}
}
