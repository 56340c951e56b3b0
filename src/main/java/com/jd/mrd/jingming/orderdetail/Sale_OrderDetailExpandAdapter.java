/*
 * Feeds an ExpandableListView on an order's detail screen with three groups: goods, customer info
 * and order info. The caller sets the order data, the group titles and the receivable amount
 * before the list is shown. From then on, the count, type and view methods read orderDetail and
 * arrGroupTitle directly by position, not through getChild or getGroup. Group 0 shows one product
 * row per entry of detailProductList plus an optional customer-remark row; the other groups show
 * title and content rows from expandListModel.arrData, built from a second layout. ChildHolder
 * caches the views of either child layout and GroupHolder those of a group header, while click
 * listeners start appeal or goods-detail screens or pass numbers to CommonUtil.call through the
 * stored Context.
 */
package com.jd.mrd.jingming.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.imagecache.ImageLoader;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.log.L;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.GoodsDetailActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.goodsappeal.T_AppealEditActivity;
import com.jd.mrd.jingming.goodsappeal.T_GoodsAppealActivity;
import com.jd.mrd.jingming.model.DetailProductInfo;
import com.jd.mrd.jingming.model.OrderDetailItem;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailData;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailInfo;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.test.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品，订单，客户信息展示列表适配器
 */
public class Sale_OrderDetailExpandAdapter extends BaseExpandableListAdapter {
	public boolean isEdit = false; // 是否为编辑状态
	public ArrayList<DetailProductInfo> clickedDetailProductInfoList = new ArrayList<DetailProductInfo>();
	private LayoutInflater mChildInflater;
	private LayoutInflater mGroupInflater;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Header texts indexed by group position; null until setGroupTitles runs, and getGroupCount
	 * reads its length, so that call must come before the list asks for groups.
	 */
	private String[] arrGroupTitle;
	private OrderDetailData orderDetail;
	/**
	 * Group positions that getGroupView compares against to pick the order-info and goods header
	 * styles; setGroupTitles sets them to 2 and 0 to match the title order.
	 */
	private int orderinfoIdx, goodsInfoIndex, invoiceInfoIdx;
	private List<GoodsItem> zeroStockGoods = new ArrayList<GoodsItem>();
	/**
	 * Offset added to the base group count in getMaxSize; the constructor sets it to 0, which
	 * leaves group 0 as the only product group.
	 */
	private int addReceive;
	private EventBus eventBus;
	/**
	 * Amount shown in the order-info header after 应收:￥; while it is still null, Java string
	 * concatenation prints the word null there.
	 */
	private String stationOrderPayment;// 站点补退款

	/**
	 * Keeps the Context for inflating layouts, starting activities and building tag views; both
	 * inflaters come from the same system service.
	 */
	public Sale_OrderDetailExpandAdapter(Context _context, EventBus _eventBus) {
		context = _context;
		eventBus = _eventBus;
		mChildInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 收金额
		addReceive = 0;
	}

	public void setStationOrderPayment(String _stationOrderPayment) {
		stationOrderPayment = _stationOrderPayment;
	}

	/**
	 * Holds the order model that every count and bind method dereferences without a null check, so
	 * it must be set before the list asks for children.
	 */
	public void setOrderDetail(OrderDetailData orderDetail) {
		this.orderDetail = orderDetail;
	}

	/**
	 * Fixes three groups in the order goods, customer, order and records the header positions that
	 * match that order.
	 */
	public void setGroupTitles() {
		arrGroupTitle = new String[]{"商品信息", "客户信息", "订单信息"};
		orderinfoIdx = 2;
		goodsInfoIndex = 0;
	}

	/**
	 * Returns null because the bind methods read orderDetail by position instead of going through
	 * this accessor.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Two row layouts: type 0 for title and content info rows, type 1 for group 0, whose rows are
	 * products or the trailing remark; getChildType must stay within 0 and 1.
	 */
	@SuppressWarnings("null")
	@Override
	public int getChildTypeCount() {

		return 2;

	}

	/**
	 * With getMaxSize() at 2, groups 1 and 2 give type 0 and group 0 gives type 1; e.g.
	 * groupPosition 1 is greater than 0, so it yields 0.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return groupPosition > getMaxSize() - 2 ? 0 : 1;
	}

	/**
	 * Gets a row view for the child's type, then binds it. Type 0 views are reused through the
	 * holder in their tag. Type 1 rows may use the product layout or, for the remark row, the info
	 * layout. The remark row is the last child of group 0 and exists only when ork is not null,
	 * matching the extra count in getChildrenCount.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		int type = getChildType(groupPosition, childPosition);
		if (convertView == null) {
			holder = new ChildHolder();

			switch (type) {
			case 0:
				convertView = inflateOrderDetailItem(convertView, holder);
				break;
			case 1:
				// The last row of the goods group uses the info layout when it holds the remark
				// text. It gets a wider top and bottom margin.
				if (isLastChild && orderDetail.expandListModel.ork != null) {
					convertView = inflateOrderDetailItem(convertView, holder);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(0, 15, 0, 20);
					holder.layout_detial_item.setLayoutParams(params);
					break;

				} else {
					convertView = inflateOrderDetailPrdductionInfoItem(convertView, holder);
					break;
				}
			default:
				break;
			}
			convertView.setTag(holder);

		} else if (type == 1) {
			if (isLastChild && orderDetail.expandListModel.ork != null) {
				holder = new ChildHolder();
				convertView = inflateOrderDetailItem(convertView, holder);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(0, 15, 0, 20);
				holder.layout_detial_item.setLayoutParams(params);

			} else {
				holder = new ChildHolder();
				convertView = inflateOrderDetailPrdductionInfoItem(convertView, holder);

			}

		} else {
			holder = (ChildHolder)convertView.getTag();
		}
		switch (type) {
		case 0:
			initOrderDetailItem(holder, groupPosition, childPosition);
			// The last info row of a group gets a wider top and bottom margin; these params
			// replace the ones initOrderDetailItem has just set.
			if (isLastChild) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(0, 15, 0, 20);
				holder.layout_detial_item.setLayoutParams(params);
			}
			break;
		case 1:
			// Remark row: only title and text are filled, and the pay label is hidden so the info
			// layout shows no badge.
			if (orderDetail.expandListModel.ork != null && isLastChild) {
				holder.txtTitle.setText("客户备注");
				holder.txtContent.setText(orderDetail.expandListModel.ork);
				holder.txt_way2pay.setVisibility(View.GONE);
				break;
			} else {
				initOrderDetailPrdductionInfoItem(holder, groupPosition, childPosition);
				break;
			}
		default:
			break;
		}

		return convertView;
	}

	// 订单商品条目
	private void initOrderDetailPrdductionInfoItem(final ChildHolder holder, int groupPosition, int childPosition) {
		// Binds the product at childPosition to the product layout: promotion tags, the appeal
		// button, count, name, price, placeholder image and a tap target for the goods detail
		// page. The holder must come from inflateOrderDetailPrdductionInfoItem, since the
		// info-layout fields stay null.
		final OrderDetailInfo.OrderDetailProductInfo product = orderDetail.detailProductList.get(childPosition);

		// ====================启用和平台补齐多满切标签=================================================================

		holder.hcm_name_layout.setVisibility(View.GONE);

		// Rebuilds the tag strip on each bind: removeAllViews clears earlier tags, then one
		// white-text TextView per psts entry is added, all sharing params that give a right
		// margin.
		if (null != product.psts && product.psts.size() > 0) {

			holder.waite_layout_icon.setVisibility(View.VISIBLE);
			holder.waite_layout_icon.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, (int)CommonUtil.getMargin(15), 0);

			for (int i = 0; i < product.psts.size(); i++) {
				TextView textview = new TextView(context);
				textview.setPadding((int)CommonUtil.getMargin(10), 0, (int)CommonUtil.getMargin(10), 0);
				textview.setTextColor(Color.WHITE);
				textview.setText(product.psts.get(i).pst);
				textview.setTextSize(CommonUtil.getTextSize(14));
				textview.setLayoutParams(lp);
				String stringColor = product.psts.get(i).pstc;
				// Colours work with or without a leading #; e.g. ff5500 becomes #ff5500, and
				// #ff5500 is used as is. A null or empty colour leaves the tag without background;
				// Color.parseColor throws IllegalArgumentException on text it cannot parse.
				if (null != stringColor && !"".equals(stringColor)) {
					if ("#".equals(stringColor.substring(0, 1))) {
						textview.setBackgroundColor(Color.parseColor("" + stringColor));
					} else {
						textview.setBackgroundColor(Color.parseColor("#" + stringColor));
					}
				}
				holder.waite_layout_icon.addView(textview);

			}

		} else {

			holder.waite_layout_icon.setVisibility(View.GONE);
			holder.waite_layout_icon.removeAllViews();

		}

		// 订单申诉
		if (product.apl != null && !product.apl.equals("")) {
			// 订单申诉显示内容
			holder.btn_appeal.setText(product.apl);

			// The click reads product through the final local captured at bind time, so it acts on
			// the product this row was last bound to.
			holder.btn_appeal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ito decides whether an appeal can be made; when false the click only shows
					// emsg in a one-button dialog, and does nothing if emsg is empty.
					if (product.ito) {

						// 点击订单申诉头Button后的操作
						if ("申诉".equals(holder.btn_appeal.getText())) {

							// The label 申诉 leads to the edit screen with price, name, sku, count,
							// prt and the order's roid and cno; values joined with an empty string
							// become text, so a null shows as null.
							Intent intent = new Intent();
							intent.putExtra("SkuPrice", "" + product.getJp());
							intent.putExtra("ProdctName", "" + product.sn);
							intent.putExtra("Sku", "" + product.sid);
							intent.putExtra("it", product.it);
							intent.putExtra("roid", orderDetail.headViewModel.roid);
							intent.putExtra("cno", orderDetail.headViewModel.cno);
							intent.putExtra("prt", product.prt);

							intent.setClass(context, T_AppealEditActivity.class);
							context.startActivity(intent);
						} else {

							// Any other label opens the appeal screen for the existing appeal aid;
							// FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance forward
							// instead of starting another.
							Intent intent = new Intent();
							intent.putExtra("SkuPrice", "" + product.getJp());
							intent.putExtra("ProdctName", "" + product.sn);
							intent.putExtra("Sku", "" + product.sid);
							intent.putExtra("aid", "" + product.aid);
							intent.putExtra("it", product.it);
							intent.putExtra("cno", orderDetail.headViewModel.cno);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.setClass(context, T_GoodsAppealActivity.class);
							context.startActivity(intent);
						}

					} else {
						if (product.emsg != null && !product.emsg.equals("")) {
							new CommonDialog((BaseActivity)context, "" + product.emsg, "确定", new CommonDialog.DialogSingleCallback() {

								@Override
								public void onClickOK() {
									// 不做处理
								}
							}).showDialog();
						}
					}
				}

			});
		} else {
			// No appeal text hides the button; when apl is present the layout's own visibility is
			// kept, which holds because type 1 rows are inflated fresh each time.
			holder.btn_appeal.setVisibility(View.GONE);
		}

		holder.txtProCnt.setText(product.it + "");
		holder.txtProdctName.setText(product.sn);

		holder.txtSkuPrice.setVisibility(View.VISIBLE);
		holder.txtSkuPrice.setText("￥" + product.getJp());
		// Sets the default goods picture; no product image is fetched in this method.
		holder.imgProduct.setImageResource(R.drawable.comkit_defaultpic_goods);

		// 点击商品小图的时候跳转到商品详情页面
		holder.ll_imgProduct.setTag(childPosition);
		// The row position travels in the view's tag and the product is looked up again on click;
		// the detail screen gets the sid, the flag sale and CLEAR_TOP.
		holder.ll_imgProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer myposition = (Integer)v.getTag();
				OrderDetailInfo.OrderDetailProductInfo product = orderDetail.detailProductList.get(myposition);

				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", "sale");
				intent.putExtra("sid", product.sid);
				intent.setClass(context, GoodsDetailActivity.class);
				context.startActivity(intent);

			}
		});

		// Final visibility for the product row: the tag strip is set visible here, after the psts
		// branch, so a product without tags keeps an empty strip. Count and the x sign show, while
		// the zero-stock text, check mark and number editor stay hidden and the editor disabled.
		holder.waite_layout_icon.setVisibility(View.VISIBLE);
		holder.tv_signX.setVisibility(View.VISIBLE);
		holder.txtProCnt.setVisibility(View.VISIBLE);
		holder.txtStackZero.setVisibility(View.GONE);
		holder.img_check.setVisibility(View.GONE);
		holder.lltSkuNumber.setVisibility(View.GONE);
		holder.lltSkuNumber.setEnabled(false);
		holder.txtNum.setVisibility(View.GONE);
		DLog.d("img_check", "====" + holder.img_check.getVisibility());
	}

	// 订单详情
	@SuppressWarnings("rawtypes")
	private void initOrderDetailItem(final ChildHolder holder, int groupPosition, int childPosition) {
		// Info rows of group g come from arrData at index g - 1, so group 1 uses arrData[0] and
		// group 2 uses arrData[1]. The raw list must hold OrderDetailItem objects or the cast
		// throws ClassCastException. Each bind restores colours, sizes and layout params first,
		// then applies per-type changes, because type 0 views are recycled and carry the previous
		// row's state.
		ArrayList arrHash = orderDetail.expandListModel.arrData.get(groupPosition - 1);
		final OrderDetailItem hash = (OrderDetailItem)arrHash.get(childPosition);
		holder.txtTitle.setText(hash.title);
		String content = (String)hash.content;
		holder.type = hash.type;

		holder.txtContent.setTextColor(Color.BLACK);

		if (content == null) {
			holder.txtContent.setVisibility(View.GONE);

		} else {
			holder.txtContent.setVisibility(View.VISIBLE);

			// Numbers of at least 11 characters are masked from the fourth to the eighth
			// character; e.g. 12345678901 becomes 123*****901, and anything after the eleventh
			// character is dropped. Shorter values show in full.
			if (holder.type != null && holder.type.equals("phone") && content.length() >= 11) {

				// 号码中间部分隐藏显示
				content = hash.content.substring(0, 3) + "*****" + hash.content.substring(8, 11);
				holder.txtContent.setText(content);
			} else holder.txtContent.setText(hash.content);

		}

		holder.txtTitle.setTextColor(Color.BLACK);

		holder.txtTitle.setTextSize(CommonUtil.getTextSize(16));
		holder.txtContent.setTextSize(CommonUtil.getTextSize(16));

		// Reset layout: the frame with the pay label sits at the right, the title has a fixed
		// scaled width of 80, and the content lies between title and frame with a small left
		// margin; the discount, JD and fullname branches replace some of these.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 父类容器的右
		params.addRule(RelativeLayout.CENTER_VERTICAL);// 父类容器的垂直
		params.setMargins(0, 0, 0, 0);
		holder.layout_frame.setLayoutParams(params);

		LinearLayout.LayoutParams params_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params_layout.setMargins(0, (int)CommonUtil.getWidth(15), 0, 0);
		holder.layout_detial_item.setLayoutParams(params_layout);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)CommonUtil.getWidth(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);// 父类容器的垂直
		holder.txtTitle.setLayoutParams(params1);
		holder.img_disconut.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.LEFT_OF, holder.layout_frame.getId());// 左边
		params2.addRule(RelativeLayout.RIGHT_OF, holder.txtTitle.getId());// 右边
		params2.addRule(RelativeLayout.CENTER_VERTICAL);// 父类容器的垂直
		params2.setMargins((int)CommonUtil.getWidth(5), 0, 0, 0);
		holder.txtContent.setLayoutParams(params2);

		// Both views carry the item in their tag so their click handlers read the full, unmasked
		// content from it rather than from the shown text.
		holder.txtContent.setTag(hash);
		holder.txt_way2pay.setTag(hash);

		// Per-type decoration; a check row changes nothing, keeping whatever side-view visibility
		// the layout or an earlier row on this recycled view left.
		if (holder.type != null) {
			// phone: the pay label becomes a call icon that passes the full number to
			// CommonUtil.call, and tapping the masked text shows the full number until the row is
			// bound again.
			if (holder.type.equals("phone")) {
				holder.txtChild.setVisibility(View.GONE);
				holder.txt_way2pay.setVisibility(View.VISIBLE);
				holder.phonecall_layout.setVisibility(View.GONE);
				holder.txt_way2pay.setText("");
				holder.txt_way2pay.setBackgroundResource(R.drawable.icon_lable_call);
				holder.txt_way2pay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						OrderDetailItem orderDetailItem = (OrderDetailItem)v.getTag();
						CommonUtil.call(context, orderDetailItem.content);

					}
				});
				holder.txtContent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击之后，改为完整显示

						OrderDetailItem orderDetailItem = (OrderDetailItem)v.getTag();
						TextView tv = (TextView)v;
						tv.setText(orderDetailItem.content);
					}
				});
			} else if (holder.type.equals("orderStatus")) {
				holder.phonecall_layout.setVisibility(View.GONE);
				holder.txtChild.setVisibility(View.GONE);
				holder.txt_way2pay.setVisibility(View.VISIBLE);
				holder.img_disconut.setVisibility(View.GONE);
				holder.tv_check.setVisibility(View.GONE);
				// Payment type code 1 shows a green cash-on-delivery label, 4 a red online-payment
				// label, and any other value hides the label.
				if (1 == orderDetail.expandListModel.pt) {
					holder.txt_way2pay.setText("货到付款");
					holder.txt_way2pay.setTextColor(Color.parseColor("#61BA42"));
					holder.txt_way2pay.setBackgroundResource(R.drawable.shape_rounded_cod);

				} else if (4 == orderDetail.expandListModel.pt) {
					holder.txt_way2pay.setText("在线支付");
					holder.txt_way2pay.setTextColor(Color.parseColor("#f75252"));
					holder.txt_way2pay.setBackgroundResource(R.drawable.shape_rounded_pol);
				} else {
					holder.txt_way2pay.setVisibility(View.GONE);
				}
			} else if (holder.type.equals("money")) {
				// money: the amount is drawn in red (0xffea5d5d) with no side label.
				holder.phonecall_layout.setVisibility(View.GONE);
				holder.txt_way2pay.setVisibility(View.GONE);
				holder.txtChild.setVisibility(View.GONE);
				holder.txtContent.setTextColor(0xffea5d5d);
				holder.tv_check.setVisibility(View.GONE);

			} else if (holder.type.equals("check")) {
				// check 类型不做处理
			} else if (holder.type.equals("discount")) {
				// discount: smaller grey title and text, a discount badge placed right of the
				// content instead of at the parent's right, a 6-unit top margin, and content no
				// longer bounded by the frame.
				holder.phonecall_layout.setVisibility(View.GONE);

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.txt_way2pay.setVisibility(View.GONE);
				holder.img_disconut.setVisibility(View.VISIBLE);
				params3.addRule(RelativeLayout.RIGHT_OF, holder.txtContent.getId());// 右边
				params3.setMargins(10, 0, 0, 0);
				params3.addRule(RelativeLayout.CENTER_VERTICAL);// 父类容器的垂直

				holder.layout_frame.setLayoutParams(params3);

				holder.txtChild.setVisibility(View.GONE);
				holder.txtContent.setTextColor(Color.GRAY);
				holder.txtTitle.setTextColor(Color.GRAY);
				holder.txtTitle.setTextSize(CommonUtil.getTextSize(12));
				holder.txtContent.setTextSize(CommonUtil.getTextSize(12));
				holder.tv_check.setVisibility(View.GONE);

				LinearLayout.LayoutParams params_layout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params_layout1.setMargins(0, 6, 0, 0);
				holder.layout_detial_item.setLayoutParams(params_layout1);

				RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params4.addRule(RelativeLayout.RIGHT_OF, holder.txtTitle.getId());// 右边

				params4.addRule(RelativeLayout.CENTER_VERTICAL);// 父类容器的垂直
				params4.setMargins((int)CommonUtil.getWidth(5), 0, 0, 0);
				holder.txtContent.setLayoutParams(params4);

			} else if (holder.type.equals("JD")) {
				// JD: the title loses its fixed width of 80 and wraps its text.
				holder.phonecall_layout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.txt_way2pay.setVisibility(View.GONE);

				params3.addRule(RelativeLayout.CENTER_VERTICAL);// 父类容器的垂直

				holder.txtTitle.setLayoutParams(params3);

				holder.txtChild.setVisibility(View.GONE);
				holder.tv_check.setVisibility(View.GONE);

			} else if (holder.type.equals("fullname")) {
				// fullname: content sits right of the title without the frame bound, and the
				// customer phone block shows mob; a tap passes mob, read from orderDetail at click
				// time, to CommonUtil.call.
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params3.addRule(RelativeLayout.RIGHT_OF, holder.txtTitle.getId());// 右边
				params3.addRule(RelativeLayout.CENTER_VERTICAL);// 父类容器的垂直
				params3.setMargins((int)CommonUtil.getWidth(5), 0, 0, 0);
				holder.txtContent.setLayoutParams(params3);

				holder.phonecall_layout.setVisibility(View.VISIBLE);
				holder.customerphone.setText(orderDetail.expandListModel.mob);
				holder.txtChild.setVisibility(View.GONE);
				holder.txt_way2pay.setVisibility(View.GONE);

				holder.phonecall_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtil.call(context, orderDetail.expandListModel.mob);
					}
				});

			} else {
				// Any other type hides the call block, history link and pay label.
				holder.phonecall_layout.setVisibility(View.GONE);
				holder.tv_check.setVisibility(View.GONE);
				holder.txt_way2pay.setVisibility(View.GONE);
			}

		} else {
			// A row with no type hides all side views, txtChild included.
			holder.phonecall_layout.setVisibility(View.GONE);
			holder.txt_way2pay.setVisibility(View.GONE);
			holder.txtChild.setVisibility(View.GONE);
			holder.tv_check.setVisibility(View.GONE);
		}

	}

	/*
	 * 订单商品条目
	 */
	private View inflateOrderDetailPrdductionInfoItem(View convertView, ChildHolder holder) {

		// Inflates the product layout with no parent and fills only the product fields of the
		// holder, leaving the info fields null.
		View view = mChildInflater.inflate(R.layout.cell_order_detail_item_prduction_info1, null);

		holder.waite_layout_icon = (LinearLayout)view.findViewById(R.id.waite_layout_icon);// 商品的标签布局

		holder.ll_imgProduct = (LinearLayout)view.findViewById(R.id.ll_imgProduct);
		holder.hcm_name_tv = (TextView)view.findViewById(R.id.hcm_name_tv);// 交叉
		holder.hcm_name_layout = (LinearLayout)view.findViewById(R.id.hcm_name_layout);// 交叉的条身份
		holder.txtProdctName = (TextView)view.findViewById(R.id.tv_prodctName);
		holder.txtProCnt = (TextView)view.findViewById(R.id.tv_proCnt);
		holder.tv_signX = (TextView)view.findViewById(R.id.tv_signX);
		holder.txtSkuPrice = (TextView)view.findViewById(R.id.tv_skuPrice);
		holder.imgProduct = (ImageView)view.findViewById(R.id.imgProduct);
		holder.txtStackZero = (TextView)view.findViewById(R.id.txtStackZero);
		holder.rltPrductionInfo = (View)view.findViewById(R.id.rltPrductionInfo);

		holder.lltProductName = (LinearLayout)view.findViewById(R.id.lltProductName);
		holder.lltSkuNumber = (LinearLayout)view.findViewById(R.id.lltSkuNumber);
		holder.imgMinus = (ImageView)view.findViewById(R.id.imgMinus);
		holder.imgAdd = (ImageView)view.findViewById(R.id.imgAdd);
		holder.txtNum = (TextView)view.findViewById(R.id.txtNum);
		holder.img_check = (ImageView)view.findViewById(R.id.img_check);
		holder.layout_goodsout_check = (LinearLayout)view.findViewById(R.id.layout_goodsout_check);

		holder.btn_appeal = (TextView)view.findViewById(R.id.btn_appeal);
		return view;
	}

	/**
	 * Inflates the title and content layout and fills only the info fields; used for rows of
	 * groups 1 and 2 and for the remark row of group 0.
	 */
	private View inflateOrderDetailItem(View convertView, ChildHolder holder) {

		View view = mChildInflater.inflate(R.layout.cell_order_detail_item_info, null);
		holder.txtTitle = (TextView)view.findViewById(R.id.child_title);
		holder.txtContent = (TextView)view.findViewById(R.id.child_content);
		holder.txt_way2pay = (TextView)view.findViewById(R.id.txt_way2pay);
		holder.img_disconut = (TextView)view.findViewById(R.id.img_discount);
		holder.phonecall_layout = (LinearLayout)view.findViewById(R.id.customer_phonecall_layout);// 客户电话
		holder.customerphone = (TextView)view.findViewById(R.id.tv_customerPhone);
		holder.txtChild = (TextView)view.findViewById(R.id.child_text);
		holder.tv_check = (TextView)view.findViewById(R.id.checkOrderHistory);
		holder.layout_frame = (FrameLayout)view.findViewById(R.id.layout_frame);
		holder.layout_detial_item = (RelativeLayout)view.findViewById(R.id.layout_detail_item);
		return view;
	}

	/**
	 * Groups above getMaxSize() - 2 count the items of arrData at groupPosition - 1, or 0 when
	 * arrData is empty. Group 0 counts the products plus one when ork is set. E.g. 3 products with
	 * a remark give 4 children, and getChildView binds the fourth, the last, as the remark.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int i = 0;

		if (groupPosition > getMaxSize() - 2) {
			ArrayList arrHash = null;
			if (orderDetail.expandListModel.arrData.size() == 0) {
				i = 0;
			} else {
				arrHash = orderDetail.expandListModel.arrData.get(groupPosition - 1);
				i = arrHash.size();
			}

		} else {

			if (null == orderDetail.expandListModel.ork) {
				int proCount = orderDetail.detailProductList.size();
				L.d("proCount_2=" + proCount);
				i = orderDetail.detailProductList.size();

			} else {

				i = orderDetail.detailProductList.size() + 1;
			}

		}

		return i;
	}

	/**
	 * View cache for both child layouts; each inflate method fills only its own layout's fields,
	 * so which fields are non-null depends on where the holder came from. maxProductNum and
	 * minProductNum bound a product count, the upper one set through setDefaultProductNum.
	 */
	public static class ChildHolder {

		// 商品条目的标签
		LinearLayout waite_layout_icon;

		View rltPrductionInfo;
		TextView txtTitle;
		// 交叉订单身份标识
		LinearLayout hcm_name_layout;
		public RelativeLayout layout_detial_item;
		TextView hcm_name_tv;
		TextView txtContent;
		TextView txt_way2pay;
		TextView img_disconut;
		TextView tv_signX;
		public LinearLayout layout_goodsout_check;
		LinearLayout phonecall_layout;
		TextView customerphone;
		TextView txtProdctName;
		TextView txtProCnt;
		TextView txtSkuPrice;
		TextView txtStackZero;
		ImageView imgProduct;
		Button btnStatus;
		public LinearLayout ll_imgProduct;
		public FrameLayout layout_frame;
		TextView btn_appeal;
		TextView txtChild;
		TextView tv_check;
		// 是否选中商品
		ImageView img_check;

		LinearLayout lltProductName, lltSkuNumber;
		int maxProductNum;
		int minProductNum = 0;

		ImageView imgAdd;
		ImageView imgMinus;

		TextView txtNum;
		String type;
		public LinearLayout ll_numlabel;
		public LinearLayout ll_zeronum;

		LinearLayout lltSkuInfo;

		public void setDefaultProductNum(int defaultProductNum) {
			this.maxProductNum = defaultProductNum;
		}
	}

	/**
	 * Rows are not selectable; taps go to the listeners on views inside each row.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * Equals the number of titles, so setGroupTitles must have run; otherwise arrGroupTitle is
	 * null and this throws NullPointerException.
	 */
	@Override
	public int getGroupCount() {
		return arrGroupTitle.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Reuses the header holder from the tag, resets shared parts, then styles by position. The
	 * order-info group shows the receivable amount. The goods group keeps the money row but hides
	 * its amount and buttons and disables the stock button. Any other group hides the money row.
	 * The arrow icon follows isExpanded.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = mGroupInflater.inflate(R.layout.orderdetail_group, null);
			holder = new GroupHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder)convertView.getTag();
		}

		// The reset comes first because a recycled header may still hold another group's state.
		holder.lltMoney.setVisibility(View.VISIBLE);
		holder.txtModify.setVisibility(View.INVISIBLE);
		holder.txtHasInvoice.setVisibility(View.GONE);
		holder.btn_mark.setVisibility(View.GONE);

		if (groupPosition == orderinfoIdx) {
			holder.lltMoney.setVisibility(View.VISIBLE);
			holder.txtMoeny.setText("  应收:￥" + stationOrderPayment);
			holder.txtMoeny.setVisibility(View.VISIBLE);
			holder.btnShowStockFlag.setVisibility(View.INVISIBLE);
			holder.btnCancel.setVisibility(View.INVISIBLE);
			holder.btn_mark.setVisibility(View.INVISIBLE);
		} else if (groupPosition == goodsInfoIndex) {
			holder.btnShowStockFlag.setEnabled(false);
			holder.btnShowStockFlag.setVisibility(View.INVISIBLE);
			holder.btnCancel.setVisibility(View.INVISIBLE);
			holder.txtMoeny.setVisibility(View.INVISIBLE);
			holder.txtModify.setVisibility(View.INVISIBLE);
			holder.lltMoney.setVisibility(View.VISIBLE);

		} else {
			holder.lltMoney.setVisibility(View.GONE);
		}

		// A position outside arrGroupTitle throws ArrayIndexOutOfBoundsException, so the group
		// count and the array stay in step through getGroupCount.
		String title = arrGroupTitle[groupPosition];

		holder.txtName.setText(title);
		if (isExpanded) {
			holder.imgArrow.setBackgroundResource(R.drawable.tp_drop_order_down_01);
		} else {
			holder.imgArrow.setBackgroundResource(R.drawable.tp_drop_order_up_01);
		}

		return convertView;
	}

	/**
	 * Ids are positions, which shift with the data, so they are not reported as stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Header view cache; Injector.injectInto fills the annotated fields from the inflated header
	 * view in the constructor.
	 */
	class GroupHolder {

		@InjectView(id = R.id.groupArrow)
		protected ImageView imgArrow;
		@InjectView(id = R.id.group_textview)
		protected TextView txtName;
		@InjectView(id = R.id.moeny_content)
		protected TextView txtMoeny;

		@InjectView(id = R.id.linear_money)
		protected RelativeLayout lltMoney;
		@InjectView
		protected Button btnCancel;
		@InjectView
		TextView txtModify;
		@InjectView(id = R.id.btnShowStockFlag)
		protected Button btnShowStockFlag;

		@InjectView(id = R.id.txtHasInvoice)
		protected TextView txtHasInvoice;

		@InjectView
		protected TextView btn_mark;

		public GroupHolder(View view) {
			Injector.injectInto(this, view);
		}
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	/**
	 * With addReceive at 0 this gives 2, so getChildType and getChildrenCount treat groups 1 and
	 * up as info groups.
	 */
	private int getMaxSize() {
		return 2 + addReceive;
	}

	/**
	 * Binds plus and minus to step product.modifySkuNumber between 0 and product.getItemTotal(),
	 * refreshing txtNum after each step; e.g. with a total of 3 the count goes 2, 3, and further
	 * plus taps change nothing. A null holder is ignored.
	 */
	private static void setHolderAddMinus(final ChildHolder holder, final DetailProductInfo product) {
		if (null != holder) {
			holder.imgAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (product.modifySkuNumber == product.getItemTotal()) return;
					product.modifySkuNumber++;
					holder.txtNum.setText(product.modifySkuNumber + "");
				}
			});

			holder.imgMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (product.modifySkuNumber == 0) return;
					product.modifySkuNumber--;
					holder.txtNum.setText(product.modifySkuNumber + "");
				}
			});
		}
	}
}
