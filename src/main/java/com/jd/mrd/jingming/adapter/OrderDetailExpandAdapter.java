/*
 * Binds one expandable group of order goods to an ExpandableListView. getGroupView draws the
 * header with the modify, cancel and remark controls, and getChildView draws one row per product
 * in orderDetail.getArrProduct(), each with its price lines and gift sub-rows. setOrderDetail and
 * setGroupTitles must run before the list queries the adapter, because getChildrenCount and
 * getGroupCount read orderDetail and arrGroupTitle directly. The static isEdit flag switches rows
 * between a read-only view and an edit view with plus/minus quantity buttons and an out-of-stock
 * check; header buttons flip it and post EventBus events so the owner can redraw. Quantity edits
 * are written straight into DetailProductInfo.modifySkuNumber, and gift counts are recomputed from
 * that value.
 */
package com.jd.mrd.jingming.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.imagecache.ImageLoader;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.GoodsDetailActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.GoodsItem;
import com.jd.mrd.jingming.domain.event.ModifyOrderDetailEvent;
import com.jd.mrd.jingming.domain.event.OrderDetaiNotifyEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderDetailEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.DetailProductInfo;
import com.jd.mrd.jingming.model.OrderDetail;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.OrderDetailMarkDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Has a single group in practice, because setGroupTitles installs one title; child positions index
 * straight into orderDetail.getArrProduct().
 */
public class OrderDetailExpandAdapter extends BaseExpandableListAdapter {

	/**
	 * One holder type serves both product rows and gift sub-rows. The two inflate helpers fill
	 * different fields, so a gift holder keeps imgMinus, imgAdd, txtNum, btn_appeal and img_gift
	 * null and must not reach code that touches them.
	 */
	public static class ChildHolder {
		TextView txtChild;
		TextView txtTitle;
		TextView txtContent;
		TextView img_disconut;
		TextView txt_way2pay;
		LinearLayout phonecall_layout;
		TextView customerphone;
		TextView tv_check;
		LinearLayout hcm_name_layout;
		TextView hcm_name_tv;
		Button btnStatus;
		LinearLayout lltSkuInfo;
		ImageView imgProduct;
		TextView txtProCnt;
		TextView tv_signX;
		TextView txtProdctName;
		TextView txtSkuPrice;
		View rltPrductionInfo;
		LinearLayout lltProductName;
		LinearLayout lltSkuNumber;
		ImageView imgMinus;
		ImageView imgAdd;
		TextView txtNum;
		public LinearLayout layout_gift;
		public LinearLayout ll_numlabel;
		public LinearLayout ll_zeronum;
		String type;
		TextView txtStackZero;
		public LinearLayout ll_imgProduct;
		public LinearLayout ll_imgProduct_limit;
		public FrameLayout layout_frame;
		public RelativeLayout layout_detial_item;
		public LinearLayout layout_goodsout_check;
		TextView btn_appeal;
		ImageView img_gift;
		ImageView img_check;
		LinearLayout waite_layout_icon;

		int minProductNum = 0;
	}

	private int invoiceInfoIdx;
	private int orderinfoIdx;
	/**
	 * Group position whose header shows the goods controls and money area; setGroupTitles sets it
	 * to 0, the only group.
	 */
	private int goodsInfoIndex;
	private LayoutInflater mChildInflater;
	private LayoutInflater mGroupInflater;
	private BaseActivity context;
	private EventBus eventBus;
	private String[] arrGroupTitle;
	private OrderDetail orderDetail;
	/**
	 * Public and static, so every instance shares it and it keeps its value until set again; true
	 * makes rows show the quantity stepper and the out-of-stock check.
	 */
	public static boolean isEdit = false;
	private ImageLoader imageLoader;
	private ExpandableListView expandableListView;
	private String stationOrderPayment;
	/**
	 * Receives the product on each tap of its out-of-stock check, so a product tapped twice
	 * appears twice; btnCancelOnClick empties it.
	 */
	public ArrayList<DetailProductInfo> clickedDetailProductInfoList = new ArrayList<DetailProductInfo>();
	private List<GoodsItem> zeroStockGoods = new ArrayList<GoodsItem>();

	/**
	 * Both inflaters come from the same context service; addReceive is reset so getMaxSize()
	 * returns 1.
	 */
	public OrderDetailExpandAdapter(BaseActivity context, EventBus eventBus) {
		this.context = context;
		this.eventBus = eventBus;
		mChildInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mGroupInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addReceive = 0;
	}

	public void setStationOrderPayment(String stationOrderPayment) {
		this.stationOrderPayment = stationOrderPayment;
	}

	/**
	 * Stores the order and the list view used by every view method and by the header's expand
	 * toggle; this method does not call notifyDataSetChanged.
	 */
	public void setOrderDetail(OrderDetail orderDetail,
			ExpandableListView expandableListView) {
		this.orderDetail = orderDetail;
		this.expandableListView = expandableListView;
	}

	/**
	 * Offset read only by getMaxSize; it stays 0, so getMaxSize() is 1.
	 */
	private int addReceive;

	/**
	 * Must be called before the adapter is attached, since getGroupCount and getGroupView read
	 * arrGroupTitle, which is null until here.
	 */
	public void setGroupTitles() {
		arrGroupTitle = new String[] { "商品信息" };
		goodsInfoIndex = 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	/**
	 * With getMaxSize() equal to 1, group 0 yields type 1 and any higher group type 0; with the
	 * single goods group only type 1 occurs.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		if (groupPosition > getMaxSize() - 1) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Clears focus held anywhere in the activity before a row is rebound, so focus does not
		// stay on a view whose content is about to be replaced.
		View v = context.getCurrentFocus();
		if (v != null) {
			v.clearFocus();
		}
		ChildHolder holder;
		// Holder reuse: a new row is inflated and tagged once, and recycled rows get their holder
		// back from the tag. Holders keep the previous product's visibility state, so the bind
		// code sets both sides of each toggle.
		if (convertView == null) {

			holder = new ChildHolder();
			convertView = inflateOrderDetailPrdductionInfoItem(convertView,
					holder);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		initOrderDetailPrdductionInfoItem(holder, groupPosition,
				childPosition);
		return convertView;
	}

	/**
	 * Binds product childPosition in three steps: price lines and gift sub-rows, then the base
	 * texts and quantity icons, then the layout chosen by isEdit. groupPosition is not read.
	 */
	private void initOrderDetailPrdductionInfoItem(final ChildHolder holder,
			int groupPosition, final int childPosition) {

		final DetailProductInfo detailProductInfo = (DetailProductInfo) orderDetail
				.getArrProduct().get(childPosition);
		// Price lines and gifts are drawn only when aps has entries; otherwise old price rows are
		// removed so a recycled row does not show another product's prices.
		if (null != detailProductInfo.aps && detailProductInfo.aps.size() > 0) {
			holder.lltSkuInfo.setVisibility(View.VISIBLE);
			initPriceInfo(detailProductInfo, holder);
			if (null != detailProductInfo.freepli
					&& detailProductInfo.freepli.size() > 0) {
				holder.img_gift.setVisibility(View.VISIBLE);
				holder.layout_gift.setVisibility(View.VISIBLE);
				// 如果有赠品，则显示
				for (int i = 0; i < detailProductInfo.freepli.size(); i++) {
					// 添加赠品
					// 只有当layout中的view比填入值少的时候，再填入
					ChildHolder childHolderGift = null;
					// Gift rows stay in layout_gift across rebinds: a row is inflated only when
					// slot i is empty, and its holder is kept as the row's tag for later reuse.
					if (null == holder.layout_gift.getChildAt(i)) {
						LinearLayout content = (LinearLayout) LayoutInflater
								.from(context).inflate(
										R.layout.layout_detail_gift, null);
						childHolderGift = new ChildHolder();
						// 设置初始化布局
						View view_tmp = inflateGiftPrdductionInfoItem(content,
								childHolderGift);
						holder.layout_gift.addView(view_tmp);
						// 设置layout的tag
						holder.layout_gift.getChildAt(i).setTag(
								childHolderGift);
						if (null != childHolderGift) {
							DLog.e("holder", "setTag:i=" + i + " childHolder="
									+ childHolderGift.toString()
									+ " childPosition = " + childPosition);
						} else {
							DLog.e("holder", "setTag:i=" + i
									+ " childHolder= null childPosition = "
									+ childPosition);
						}
					} else {
						childHolderGift = (ChildHolder) holder.layout_gift
								.getChildAt(i).getTag();
						if (null != childHolderGift) {
							DLog.e("holder", "---------getTag:i=" + i
									+ " childHolder=" + childHolderGift.toString()
									+ " childPosition = " + childPosition);
						} else {
							DLog.e("holder", "---------getTag:i=" + i
									+ " childHolder= null childPosition = "
									+ childPosition);
						}
						// On reuse, slots beyond this product's gift count are hidden and the rest
						// shown; a row that last held 3 gifts and now binds 1 keeps slot 0 visible
						// and hides slots 1 and 2.
						for (int j = 0; j < holder.layout_gift.getChildCount(); j++) {
							if (j < detailProductInfo.freepli.size()) {
								holder.layout_gift.getChildAt(j).setVisibility(View.VISIBLE);
							} else {
								holder.layout_gift.getChildAt(j).setVisibility(View.GONE);
							}
						}
					}
					// Fills the gift's name, price lines and image, then recomputes all gift
					// counts. setGiftNum stops at the first missing slot, so only the call on the
					// last iteration reaches every gift row.
					if (null != childHolderGift) {
						final DetailProductInfo detailProductgiftInfo = detailProductInfo.freepli
								.get(i);
						childHolderGift.txtProdctName.setText(detailProductgiftInfo.sn);
						initPriceInfo(detailProductgiftInfo, childHolderGift);
						Glide.with(context)
								.load(detailProductgiftInfo.pic)
								.placeholder(R.drawable.image_errors)
								.into(childHolderGift.imgProduct);
						setGiftNum(holder, detailProductInfo);
					} else {
						return;
					}
				}
			} else {
				holder.img_gift.setVisibility(View.GONE);
				holder.layout_gift.setVisibility(View.GONE);
			}
		} else {
			holder.lltSkuInfo.removeAllViews();
			holder.img_gift.setVisibility(View.GONE);
			holder.layout_gift.setVisibility(View.GONE);
		}
		holder.btn_appeal.setVisibility(View.GONE);
		// txtNum starts from modifySkuNumber, the edited quantity, which may differ from
		// getItemTotal() shown in txtProCnt.
		holder.txtProCnt.setText(detailProductInfo.getItemTotal() + "");
		holder.txtProdctName.setText(detailProductInfo.sn);
		holder.txtSkuPrice.setText("￥" + detailProductInfo.getJdPrice());
		holder.txtNum.setText(detailProductInfo.modifySkuNumber + "");
		// The grey minus at 0 and the grey plus at getItemTotal() mark the two ends of the range
		// that setHolderAddMinus enforces.
		if(detailProductInfo.modifySkuNumber == 0){
			holder.imgMinus.setImageResource(R.drawable.icon_goods_edit_reduce_gray);
		} else {
			holder.imgMinus.setImageResource(R.drawable.selector_spekit_quantity_minus);
		}
		if(detailProductInfo.modifySkuNumber == detailProductInfo.getItemTotal()){
			holder.imgAdd.setImageResource(R.drawable.icon_goods_edit_add_gray);
		} else {
			holder.imgAdd.setImageResource(R.drawable.selector_spekit_quantity_plus);
		}
		Glide.with(context)
				.load(detailProductInfo.pic)
				.placeholder(R.drawable.comkit_defaultpic_goods)
				.into(holder.imgProduct);
		// The position is stored on the view and read back at click time, so the product is looked
		// up in whatever order list orderDetail holds when tapped.
		holder.ll_imgProduct.setTag(childPosition);
		holder.ll_imgProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Integer myposition = (Integer) v.getTag();
				DataPointUtils.sendPointClick(context, "sku_pic");
				DetailProductInfo product = (DetailProductInfo) orderDetail.getArrProduct().get(
						myposition);
				Intent intent = new Intent();
				// Opens the goods detail screen for the product's sid with flag "sale";
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing GoodsDetailActivity in the task by
				// clearing the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", "sale");
				intent.putExtra("sid", product.sid);
				intent.setClass(context, GoodsDetailActivity.class);
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Edit mode hides the read-only count, sign and price lines, shows and wires the quantity
		// stepper, and shows the out-of-stock check unless stk is 2.
		if (isEdit) {
			holder.waite_layout_icon.setVisibility(View.GONE);
			holder.lltSkuInfo.setVisibility(View.GONE);
			setHolderAddMinus(holder, detailProductInfo);
			holder.tv_signX.setVisibility(View.GONE);
			holder.txtProCnt.setVisibility(View.GONE);
			holder.lltSkuNumber.setVisibility(View.VISIBLE);
			holder.lltSkuNumber.setEnabled(true);
			holder.txtNum.setVisibility(View.VISIBLE);
			holder.txtNum.setText(detailProductInfo.modifySkuNumber + "");
			if(detailProductInfo.modifySkuNumber == 0){
				holder.imgMinus.setImageResource(R.drawable.icon_goods_edit_reduce_gray);
			}
			if(detailProductInfo.modifySkuNumber == detailProductInfo.getItemTotal()){
				holder.imgAdd.setImageResource(R.drawable.icon_goods_edit_add_gray);
			}
			// The check icon and text color mirror outStockStatus: true gives the selected icon
			// with the second color, false the unselected icon with the first.
			if (!detailProductInfo.outStockStatus) {
				holder.img_check.setImageResource(R.drawable.icon_goods_unselected);
				holder.txtStackZero.setTextColor(Color.parseColor("#666666"));
				holder.txtStackZero.setVisibility(View.VISIBLE);
			} else {
				holder.txtStackZero.setTextColor(Color.parseColor("#0072e0"));
				holder.img_check.setImageResource(R.drawable.icon_goods_selected);
			}
			// The tag is reset on every bind, so the handler always flips the product currently
			// shown in this row, even after recycling.
			holder.layout_goodsout_check.setTag(detailProductInfo);
			holder.layout_goodsout_check
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// Icon and color are updated in place from the state before the
							// toggle, without redrawing the list; outStockStatus is flipped only
							// afterwards.
							TextView tv = (TextView) v
									.findViewById(R.id.txtStackZero);
							ImageView img_check = (ImageView) v
									.findViewById(R.id.img_check);
							DetailProductInfo product = (DetailProductInfo) v
									.getTag();
							DataPointUtils.sendPointClick(context,
									"sku_shortage");
							if (product.outStockStatus) {
								tv.setTextColor(Color.parseColor("#666666"));
								img_check
										.setImageResource(R.drawable.icon_goods_unselected);
							} else {
								tv.setTextColor(Color.parseColor("#0072e0"));
								img_check.setVisibility(View.VISIBLE);
								img_check
										.setImageResource(R.drawable.icon_goods_selected);
							}
							product.outStockStatus = !product.outStockStatus;
							clickedDetailProductInfoList.add(product);
							NBSEventTraceEngine.onClickEventExit();
						}
					});
			// 暂不售卖商品check务选择状态显示
			if (detailProductInfo.stk == 2) {
				holder.layout_goodsout_check.setVisibility(View.GONE);
				holder.txtStackZero.setVisibility(View.INVISIBLE);
				holder.img_check.setVisibility(View.INVISIBLE);
			} else {
				holder.layout_goodsout_check.setVisibility(View.VISIBLE);
				holder.txtStackZero.setVisibility(View.VISIBLE);
				holder.img_check.setVisibility(View.VISIBLE);
			}
		} else {
			// Read-only mode restores every view the edit branch hid and hides the stepper and
			// check, because a recycled row may come from an edit-mode bind.
			holder.waite_layout_icon.setVisibility(View.VISIBLE);
			holder.lltSkuInfo.setVisibility(View.VISIBLE);
			holder.tv_signX.setVisibility(View.VISIBLE);
			holder.txtProCnt.setVisibility(View.VISIBLE);
			holder.txtStackZero.setVisibility(View.GONE);
			holder.img_check.setVisibility(View.GONE);
			holder.layout_goodsout_check.setVisibility(View.GONE);
			holder.lltSkuNumber.setVisibility(View.GONE);
			holder.lltSkuNumber.setEnabled(false);
			holder.txtNum.setVisibility(View.GONE);
		}
		DLog.d("img_check", "====" + holder.img_check.getVisibility());
		// Runs in both modes, so the limit overlay follows stk even outside edit mode.
		if (detailProductInfo.stk == 2) {
			holder.ll_imgProduct_limit.setVisibility(View.VISIBLE);
		} else {
			holder.ll_imgProduct_limit.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the price lines from scratch: old lines are removed and one layout_ordergoods_info
	 * row is inflated per aps entry, so visibility set on a line never carries over to the next
	 * bind. Gift holders also pass through here, using the lltSkuInfo from the gift layout.
	 */
	public void initPriceInfo(final DetailProductInfo detailProductInfo,
			final ChildHolder holder) {
		holder.lltSkuInfo.removeAllViews();
		for (int i = 0; i < detailProductInfo.aps.size(); i++) {
			LinearLayout lltSkuInfo = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.layout_ordergoods_info, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, 0, 0,
					(int) CommonUtil.getMargin(3));
			lltSkuInfo.setLayoutParams(layoutParams);
			holder.lltSkuInfo.setVisibility(View.VISIBLE);
			holder.lltSkuInfo.addView(lltSkuInfo);
			TextView tv_properties = (TextView) lltSkuInfo
					.findViewById(R.id.tv_properties);
			TextView tv_skuPrice_now = (TextView) lltSkuInfo
					.findViewById(R.id.tv_skuPrice_now);
			TextView tv_skuPrice_old = (TextView) lltSkuInfo
					.findViewById(R.id.tv_skuPrice_old);
			TextView tv_goods_num = (TextView) lltSkuInfo
					.findViewById(R.id.tv_goods_num);
			tv_properties.setText(detailProductInfo.aps.get(i).pst);

			// A pst of "赠" gets the rounded gift background; any other label is colored from pstc,
			// and an empty pstc hides the label.
			if (detailProductInfo.aps.get(i).pst.equals("赠")) {
				tv_properties.setPadding((int) CommonUtil.getMargin(3),
						(int) CommonUtil.getMargin(1),
						(int) CommonUtil.getMargin(3), 0);
				tv_properties.setBackgroundResource(R.drawable.shape_rounded_gift);
			} else {
				if (!"".equals(detailProductInfo.aps.get(i).pstc)) {
					// pstc is accepted with or without a leading #: "1a2b3c" becomes "#1a2b3c".
					// The empty check above keeps substring from seeing an empty string.
					if ("#".equals(detailProductInfo.aps.get(i).pstc.substring(
							0, 1))) {
						tv_properties.setBackgroundColor(Color
								.parseColor(""
										+ detailProductInfo.aps.get(i).pstc));
					} else {
						tv_properties.setBackgroundColor(Color
								.parseColor("#"
										+ detailProductInfo.aps.get(i).pstc));
					}
				} else {
					tv_properties.setVisibility(View.GONE);
				}
			}
			// "##0.00" always prints two decimals and at least one integer digit: 5 prints as 5.00
			// and 0.5 as 0.50.
			DecimalFormat df2 = new DecimalFormat("##0.00");
			// A count of 0 or less hides the count view; 3 shows as x3.
			if (detailProductInfo.aps.get(i).num <= 0) {
				tv_goods_num.setVisibility(View.GONE);
			} else {
				tv_goods_num.setVisibility(View.VISIBLE);
				tv_goods_num.setText("x" + detailProductInfo.aps.get(i).num);
			}
			// Without ap, jp is the only price and the old-price view is hidden. With ap, ap is
			// the current price and jp appears struck through as the old price, with 0.00 when jp
			// is null.
			if (detailProductInfo.aps.get(i).ap == null) {
				tv_skuPrice_old.setVisibility(View.GONE);
				// 有jp赋值jp
				if (detailProductInfo.aps.get(i).jp != null) {
					tv_skuPrice_now.setText("¥ "
							+ df2.format(detailProductInfo.aps.get(i).jp));
				} else {
					tv_skuPrice_now.setText("¥ 0.00");

				}
			} else {
				tv_skuPrice_now.setText("¥ "
						+ df2.format(detailProductInfo.aps.get(i).ap));
				tv_skuPrice_old.setVisibility(View.VISIBLE);
				// In this branch the count view is made visible whatever num is, after the num
				// check above has run.
				tv_goods_num.setVisibility(View.VISIBLE);
				// 有jp赋值jp
				if (detailProductInfo.aps.get(i).jp != null) {
					tv_skuPrice_old.setText("¥"
							+ df2.format(detailProductInfo.aps.get(i).jp));
				} else {
					tv_skuPrice_old.setText("¥ 0.00");
				}
				// setFlags replaces the paint flags, keeping anti-aliasing and adding the
				// strike-through line.
				tv_skuPrice_old.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}

	}

	/**
	 * Inflates the product row layout and caches every view the bind code uses in the holder; the
	 * convertView argument is replaced, not used.
	 */
	private View inflateOrderDetailPrdductionInfoItem(View convertView,
			ChildHolder holder) {
		convertView = mChildInflater.inflate(
				R.layout.cell_order_detail_item_prduction_info1, null);

		holder.waite_layout_icon = (LinearLayout) convertView
				.findViewById(R.id.waite_layout_icon);
		holder.ll_imgProduct = (LinearLayout) convertView
				.findViewById(R.id.ll_imgProduct);
		holder.ll_imgProduct_limit = (LinearLayout) convertView
				.findViewById(R.id.ll_imgProduct_limit);
		holder.hcm_name_tv = (TextView) convertView
				.findViewById(R.id.hcm_name_tv);
		holder.hcm_name_layout = (LinearLayout) convertView
				.findViewById(R.id.hcm_name_layout);
		holder.txtProdctName = (TextView) convertView
				.findViewById(R.id.tv_prodctName);
		holder.txtProCnt = (TextView) convertView.findViewById(R.id.tv_proCnt);
		holder.tv_signX = (TextView) convertView.findViewById(R.id.tv_signX);
		holder.txtSkuPrice = (TextView) convertView
				.findViewById(R.id.tv_skuPrice);
		holder.imgProduct = (ImageView) convertView
				.findViewById(R.id.imgProduct);
		holder.layout_gift = (LinearLayout) convertView
				.findViewById(R.id.layout_gift);
		holder.txtStackZero = (TextView) convertView
				.findViewById(R.id.txtStackZero);

		holder.rltPrductionInfo = convertView
				.findViewById(R.id.rltPrductionInfo);

		holder.lltProductName = (LinearLayout) convertView
				.findViewById(R.id.lltProductName);
		holder.lltSkuNumber = (LinearLayout) convertView
				.findViewById(R.id.lltSkuNumber);
		holder.lltSkuInfo = (LinearLayout) convertView
				.findViewById(R.id.lltSkuInfo);

		holder.imgMinus = (ImageView) convertView.findViewById(R.id.imgMinus);
		holder.imgAdd = (ImageView) convertView.findViewById(R.id.imgAdd);
		holder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
		holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
		holder.layout_goodsout_check = (LinearLayout) convertView
				.findViewById(R.id.layout_goodsout_check);
		holder.btn_appeal = (TextView) convertView.findViewById(R.id.btn_appeal);
		holder.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
		return convertView;
	}

	/**
	 * Inflates nothing: it caches views from the gift layout the caller already inflated and
	 * returns that same view.
	 */
	private View inflateGiftPrdductionInfoItem(View convertView,
			ChildHolder holder) {

		holder.waite_layout_icon = (LinearLayout) convertView
				.findViewById(R.id.waite_layout_icon);
		holder.ll_imgProduct = (LinearLayout) convertView
				.findViewById(R.id.ll_imgProduct);
		holder.ll_imgProduct_limit = (LinearLayout) convertView
				.findViewById(R.id.ll_imgProduct_limit);
		holder.txtProdctName = (TextView) convertView
				.findViewById(R.id.tv_prodctName);
		holder.txtProCnt = (TextView) convertView.findViewById(R.id.tv_proCnt);
		holder.tv_signX = (TextView) convertView.findViewById(R.id.tv_signX);
		holder.txtSkuPrice = (TextView) convertView
				.findViewById(R.id.tv_skuPrice);
		holder.imgProduct = (ImageView) convertView
				.findViewById(R.id.imgProduct);
		holder.layout_gift = (LinearLayout) convertView
				.findViewById(R.id.layout_gift);
		holder.txtStackZero = (TextView) convertView
				.findViewById(R.id.txtStackZero);

		holder.rltPrductionInfo = convertView
				.findViewById(R.id.rltPrductionInfo);

		holder.lltProductName = (LinearLayout) convertView
				.findViewById(R.id.lltProductName);

		holder.lltSkuInfo = (LinearLayout) convertView
				.findViewById(R.id.lltSkuInfo);

		holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
		holder.layout_goodsout_check = (LinearLayout) convertView
				.findViewById(R.id.layout_goodsout_check);

		return convertView;
	}
	/**
	 * Inflates the info cell layout and caches its title, content, payment, discount, phone and
	 * frame views, fields that the product binders do not read.
	 */
	private View inflateOrderDetailItem(View convertView, ChildHolder holder) {
		convertView = mChildInflater
				.inflate(R.layout.cell_order_detail_item_info, null);

		holder.txtTitle = (TextView) convertView.findViewById(R.id.child_title);
		holder.txtContent = (TextView) convertView
				.findViewById(R.id.child_content);
		holder.txt_way2pay = (TextView) convertView
				.findViewById(R.id.txt_way2pay);
		holder.img_disconut = (TextView) convertView
				.findViewById(R.id.img_discount);
		holder.phonecall_layout = (LinearLayout) convertView
				.findViewById(R.id.customer_phonecall_layout);
		holder.customerphone = (TextView) convertView
				.findViewById(R.id.tv_customerPhone);
		holder.txtChild = (TextView) convertView.findViewById(R.id.child_text);
		holder.tv_check = (TextView) convertView
				.findViewById(R.id.checkOrderHistory);

		holder.layout_frame = (FrameLayout) convertView
				.findViewById(R.id.layout_frame);
		holder.layout_detial_item = (RelativeLayout) convertView
				.findViewById(R.id.layout_detail_item);

		return convertView;
	}

	/**
	 * One child per product in the order; orderDetail must already be set.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return orderDetail.getArrProduct().size();
	}

	private int getMaxSize() {
		return addReceive + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * Equals the number of titles set by setGroupTitles, which is one.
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
	 * Builds the group header: resets the shared views, wires the expand toggle, then sets the
	 * modify and cancel buttons from the order flags and isEdit.
	 */
	@Override
	public View getGroupView(int groupPosition, final boolean isExpanded,
			View view, ViewGroup parent) {
		GroupHolder holder;
		if (view == null) {
			view = mGroupInflater.inflate(R.layout.orderdetail_group, null);
			holder = new GroupHolder(view);
			view.setTag(holder);
		} else {
			holder = (GroupHolder) view.getTag();
		}
		holder.lltMoney.setVisibility(View.VISIBLE);
		holder.txtModify.setVisibility(View.INVISIBLE);
		holder.txtHasInvoice.setVisibility(View.GONE);
		holder.btn_mark.setVisibility(View.GONE);
		// Always acts on group 0, choosing collapse or expand from the expanded state at the last
		// bind.
		holder.rl_expandtitleview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (isExpanded) {
					expandableListView.collapseGroup(0);
				} else {
					expandableListView.expandGroup(0);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// mbj decides the layout. When false, the modify button shows when orderInfo.ioe is set,
		// labeled by isEdit, and cancel shows only in edit mode. When true, both are hidden and
		// txtModify is shown instead.
		if (groupPosition == goodsInfoIndex) {
			if (!orderDetail.mbj) {
				if(orderDetail.orderInfo.ioe){
					holder.btnShowStockFlag.setVisibility(View.VISIBLE);
					holder.btnShowStockFlag.setEnabled(true);
				} else {
					holder.btnShowStockFlag.setVisibility(View.INVISIBLE);
					holder.btnShowStockFlag.setEnabled(false);
				}
				holder.txtModify.setVisibility(View.INVISIBLE);
				if (isEdit) {
					holder.btnShowStockFlag.setText(context
							.getString(R.string.modify_order_product_button_on));
					holder.btnCancel.setVisibility(View.VISIBLE);
					holder.txtMoeny.setVisibility(View.INVISIBLE);
				} else {
					holder.btnShowStockFlag.setText(context
							.getString(R.string.modify_order_product_button_off));
					holder.btnCancel.setVisibility(View.INVISIBLE);
					holder.txtMoeny.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.btnShowStockFlag.setEnabled(false);
				holder.btnShowStockFlag.setVisibility(View.INVISIBLE);
				holder.btnCancel.setVisibility(View.INVISIBLE);
				holder.txtMoeny.setVisibility(View.INVISIBLE);
				holder.txtModify.setVisibility(View.VISIBLE);
			}
			// Applied after the branch above so it overrides it: modify and cancel are hidden when
			// pim is not 1, stationStatusApp is -1 or -3, or CommonUtil.getPermissionOrderUpdate()
			// returns false.
			if (orderDetail.orderInfo.pim != 1
					|| orderDetail.orderInfo.stationStatusApp == -1
					|| orderDetail.orderInfo.stationStatusApp == -3
					|| !CommonUtil.getPermissionOrderUpdate()) {

				holder.btnShowStockFlag.setVisibility(View.INVISIBLE);
				holder.btnCancel.setVisibility(View.INVISIBLE);
			}
			holder.lltMoney.setVisibility(View.VISIBLE);
		} else {
			holder.lltMoney.setVisibility(View.GONE);
		}

		// Always the first title, whatever the group position.
		String title = arrGroupTitle[0];
		holder.txtName.setText(title);
		if (isExpanded) {
			holder.imgArrow
					.setBackgroundResource(R.drawable.tp_drop_order_down_01);
		} else {
			holder.imgArrow
					.setBackgroundResource(R.drawable.tp_drop_order_up_01);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when the product list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows respond only through their own click listeners, not through list item selection.
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(final int groupPosition) {

	}

	/**
	 * Sends the remark for orderid. On success a toast shows the result and
	 * RefreshOrderDetailEvent asks for the order to be reloaded; onFail returns false without
	 * showing anything here.
	 */
	public void requestMarkMessage(String orderid, String markinfo) {
		RequestEntity requestEntity = ServiceProtocol.getOrderMarkURL(orderid,
				markinfo);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(
				context);
		drt.execute(requestEntity, BaseHttpResponse.class,
				new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
					@Override
					public boolean onSuccess(BaseHttpResponse response) {
						// An empty or missing msg shows the fixed success text, otherwise msg
						// itself is shown. Either way the order detail is asked to refresh.
						if (response.msg == null || "".equals(response.msg)) {
							ToastUtils.showShort(context, "备注成功");
						} else {
							ToastUtils.showShort(context, response.msg);
						}
						eventBus.post(new RefreshOrderDetailEvent(
								orderDetail.orderInfo.oid));
						return true;
					}

					@Override
					public boolean onFail(ErrorMessage exception) {
						return false;
					}

				});
	}

	class GroupHolder {
		@InjectView(id = R.id.group_textview)
		protected TextView txtName;
		@InjectView(id = R.id.moeny_content)
		protected TextView txtMoeny;
		@InjectView(id = R.id.groupArrow)
		protected ImageView imgArrow;
		@InjectView(id = R.id.txtHasInvoice)
		protected TextView txtHasInvoice;
		@InjectView
		protected Button btnCancel;
		@InjectView(id = R.id.linear_money)
		protected RelativeLayout lltMoney;
		@InjectView(id = R.id.btnShowStockFlag)
		protected Button btnShowStockFlag;
		@InjectView
		protected TextView btn_mark;
		@InjectView
		protected RelativeLayout rl_expandtitleview;
		@InjectView
		TextView txtModify;

		public GroupHolder(View view) {
			Injector.injectInto(this, view);
		}

		/**
		 * Opens the remark dialog; confirming sends the entered text through requestMarkMessage
		 * for the current order.
		 */
		@OnClick(id = R.id.btn_mark)
		public void btnMarkOnClick(View v) {
			OrderDetailMarkDialog odmDialog = new OrderDetailMarkDialog(
					context, new CommonDialog.DialogCallback() {

						@Override
						public void onClickOK(String markinfo) {
							requestMarkMessage(orderDetail.orderInfo.oid,
									markinfo);
						}

						@Override
						public void onClickCancel() {
						}
					});
			odmDialog.showDialog();
		}

		/**
		 * Leaves edit mode and discards edits. Quantities, gift counts and out-of-stock flags are
		 * reset on orderDetail and the tapped list is cleared before OrderDetaiNotifyEvent is
		 * posted, so the redraw shows the original values.
		 */
		@OnClick(id = R.id.btnCancel)
		public void btnCancelOnClick(View v) {
			btnCancel.setVisibility(View.INVISIBLE);
			isEdit = false;
			if (btnCancel != null) {
				btnCancel.setVisibility(View.INVISIBLE);
			}
			if (btnShowStockFlag != null) {
				btnShowStockFlag.setText(context
						.getString(R.string.modify_order_product_button_off));
			}
			orderDetail.initModifySkuNum();
			orderDetail.initModifyGiftNum();
			orderDetail.initOutStockStatus();
			clickedDetailProductInfoList.clear();
			eventBus.post(new OrderDetaiNotifyEvent());
		}

		/**
		 * The same button enters edit mode on the first tap and submits on the next. Submitting is
		 * refused with a toast when isOneProductZeroSkuNumber or isAllProductZeroSkuNumber is
		 * true; otherwise a confirmation dialog posts ModifyOrderDetailEvent with the edited
		 * orderDetail.
		 */
		@OnClick(id = R.id.btnShowStockFlag)
		public void btnShowStockFlagOnClickListener() {
			if (isEdit) {
				// 一条订单必须起码有一个商品要修改
				boolean isOneProductZeroSkuNumber = orderDetail
						.isOneProductZeroSkuNumber();
				boolean isAllProductZero = orderDetail.isAllProductZeroSkuNumber();
				if (isOneProductZeroSkuNumber || isAllProductZero) {
					ToastUtils.showLong(context, "订单中的所有商品数量为0，不能进行修改，请直接［取消］该单！");
				} else {
					new CommonDialog(context, "您确定需要修改订单吗，一旦确定则不能再次修改！",
							"确定", "取消", new CommonDialog.DialogCallback() {

								@Override
								public void onClickOK(String feedbackString) {
									eventBus.post(new ModifyOrderDetailEvent(
											orderDetail));
								}

								@Override
								public void onClickCancel() {
								}
							}).setTitle("重要提醒").showDialog();
				}
			} else {
				// Only flips the flag and posts an event; rows change mode once the list is
				// redrawn.
				isEdit = true;
				eventBus.post(new OrderDetaiNotifyEvent());
				DataPointUtils.sendPointClick(context, "order_modify");
			}

		}

	}

	/**
	 * Wires the stepper for edit mode and keeps modifySkuNumber between 0 and getItemTotal(). With
	 * a total of 3, plus from 2 goes to 3 and greys itself, and a further plus returns early. Each
	 * change calls setGiftNum so gift counts follow the quantity.
	 */
	private void setHolderAddMinus(final ChildHolder holder,
			final DetailProductInfo product) {

		if (null != holder) {
			holder.imgAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// At the upper bound the tap does nothing; onClickEventExit is still called
					// before returning so trace enter and exit stay paired.
					if(product.modifySkuNumber == product.getItemTotal()){
						NBSEventTraceEngine.onClickEventExit();
						return;
					}else{
						holder.imgMinus
						.setImageResource(R.drawable.selector_spekit_quantity_minus);
						product.modifySkuNumber++;
						holder.txtNum.setText(product.modifySkuNumber + "");
						setGiftNum(holder, product);
						if(product.modifySkuNumber == product.getItemTotal()){
							holder.imgAdd.setImageResource(R.drawable.icon_goods_edit_add_gray);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				}
			});
			holder.imgMinus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if(product.modifySkuNumber == 0){
						NBSEventTraceEngine.onClickEventExit();
						return;
					}else{
						// Leaving the upper bound turns the plus icon back on before the
						// decrement.
						holder.imgAdd
						.setImageResource(R.drawable.selector_spekit_quantity_plus);
						product.modifySkuNumber--;
						if(product.modifySkuNumber == 0){
							holder.imgMinus.setImageResource(R.drawable.icon_goods_edit_reduce_gray);
						}
						holder.txtNum.setText(product.modifySkuNumber + "");
						setGiftNum(holder, product);
						NBSEventTraceEngine.onClickEventExit();
					}
				}
			});
		}
	}

	// 设置赠品数量
	private void setGiftNum(ChildHolder holder, DetailProductInfo product) {
		// In edit mode, a quantity above it minus nlct keeps the original gift counts, and any
		// lower quantity recalculates them. With it 5 and nlct 1 the threshold is 4: quantity 5
		// shows the original counts and 3 goes to setGiftModifyNum. Outside edit mode the original
		// counts are always shown.
		if (isEdit) {
			if (product.modifySkuNumber > (product.it - product.nlct)) {
				setGiftInitNum(holder, product);
			} else {
				// 设置修改后的赠品数量
				setGiftModifyNum(holder, product);
			}
		} else {
			setGiftInitNum(holder, product);
		}
	}

	/**
	 * Writes each gift's new count into both modifygGiftNumber and its row's tv_proCnt, stopping
	 * at the first gift that has no row. The count is the gift's rlnnum times a multiplier derived
	 * from modifySkuNumber and the product's rlnnum.
	 */
	private void setGiftModifyNum(ChildHolder holder, DetailProductInfo product) {
		if (null != product.freepli && product.freepli.size() > 0) {
			for (int i = 0; i < product.freepli.size(); i++) {
				LinearLayout layout = (LinearLayout) holder.layout_gift
						.getChildAt(i);
				if (null == layout) {
					break;
				}
				TextView txtProCnt = (TextView) layout
						.findViewById(R.id.tv_proCnt);
				if (null == txtProCnt) {
					break;
				}
				int parm_yu = 0;
				int modifyGiftNumber = 0;
				int one = (int) product.rlnnum;// 商品基数
				// Example with product rlnnum 2 and it minus nlct equal to 5. Quantity 0 gives
				// multiplier 0, and 1 gives 1 because it is below the base. Quantity 3 is within
				// floor(5/2)*2 = 4, so ceil(3/2) = 2. Quantity 5 exceeds 4, so floor(5/2) = 2. A
				// gift with rlnnum 1 then shows 0, 1, 2 and 2.
				if (product.modifySkuNumber < one) {
					// 商品基数大于修改数量 则赠品赠送0或1倍
					if (product.modifySkuNumber == 0) {
						parm_yu = 0;
					} else {
						parm_yu = 1;
					}
				} else if (Math.floor((product.it - product.nlct) / product.rlnnum)
						* product.rlnnum >= product.modifySkuNumber) {
					// 赠品数量<=原订单赠品数量
					parm_yu = (int) Math.ceil((double) product.modifySkuNumber
							/ (double) one);
				} else {
					// 赠品数量>原订单赠品数量
					parm_yu = (int) Math.floor((double) product.modifySkuNumber
							/ (double) one);
				}
				modifyGiftNumber = product.freepli.get(i).rlnnum * parm_yu;
				product.freepli.get(i).modifygGiftNumber = modifyGiftNumber;
				txtProCnt.setText(modifyGiftNumber + "");
			}
		}
	}

	/**
	 * Restores each gift's count from its own it value, again stopping at the first gift without a
	 * row; modifygGiftNumber is left unchanged.
	 */
	private void setGiftInitNum(ChildHolder holder, DetailProductInfo product) {
		if (null != product.freepli && product.freepli.size() > 0) {
			for (int i = 0; i < product.freepli.size(); i++) {
				LinearLayout layout = (LinearLayout) holder.layout_gift
						.getChildAt(i);
				if (null == layout) {
					break;
				}
				TextView txtProCnt = (TextView) layout
						.findViewById(R.id.tv_proCnt);
				if (null == txtProCnt) {
					break;
				}
				int initGiftNumber = product.freepli.get(i).it;
				txtProCnt.setText(initGiftNumber + "");
			}
		}
	}

}
