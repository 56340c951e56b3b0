/*
 * Builds views for an expandable order-detail list backed by an OrderdetailExpandListModel.
 * setGroupTitles fixes four groups, goods, customer, order and invoice, at set positions. Two
 * child row layouts are inflated, and their subviews are stored in a ChildHolder. setGroupView
 * first resets a GroupHolder header to one baseline, then adjusts it by group. Only the order
 * group shows the receivable amount, and the arrow follows the expanded state. GroupHolder is
 * filled by SAF annotation injection; ChildHolder is filled by hand in the inflate methods.
 */
package com.jd.mrd.jingming.orderdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.OrderDetailItem;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailData;

import java.util.ArrayList;

public class Sale_OrderDetailExpandView {
  /**
   * Supplies sop, the amount shown on the order group, and arrData, the per-group item lists read
   * by setGroupView.
   */
  public OrderDetailData.OrderdetailExpandListModel expandModel;
  private LayoutInflater mGroupInflater;
  private LayoutInflater mChildInflater;
  private String[] arrGroupTitle;
  private int orderinfoIdx;
  private int invoiceInfoIdx;
  private int goodsInfoIndex;

  public Sale_OrderDetailExpandView(OrderDetailData.OrderdetailExpandListModel orderdetailData) {
    expandModel = orderdetailData;
    setGroupTitles();
  }

  /**
   * The three index fields must match the array order; reordering the titles without updating them
   * would put the amount and invoice logic on the wrong headers.
   */
  public void setGroupTitles() {
    arrGroupTitle = new String[] {
        "商品信息", "客户信息", "订单信息",
        "发票信息",
    };
    orderinfoIdx = 2;// 订单信息
    invoiceInfoIdx = 3;// 发票信息
    goodsInfoIndex = 0;// 商品信息
  }

  /**
   * The passed convertView is ignored and a fresh product-info row is inflated with no parent, so
   * callers must use the returned view. The holder is filled in place and only its product fields
   * are set.
   */
  private View inflateOrderDetailPrdductionInfoItem(View convertView, Sale_OrderDetailExpandView.ChildHolder holder) {

    convertView = mChildInflater.inflate(R.layout.cell_order_detail_item_prduction_info1, null);
    holder.txtSkuNumZero = (TextView) convertView.findViewById(R.id.txtSkuNumZero);
    holder.waite_layout_icon = (LinearLayout) convertView.findViewById(R.id.waite_layout_icon);

    holder.ll_imgProduct = (LinearLayout) convertView.findViewById(R.id.ll_imgProduct);
    holder.hcm_name_tv = (TextView) convertView.findViewById(R.id.hcm_name_tv);
    holder.hcm_name_layout = (LinearLayout) convertView.findViewById(R.id.hcm_name_layout);

    holder.txtProdctName = (TextView) convertView.findViewById(R.id.tv_prodctName);
    holder.txtProCnt = (TextView) convertView.findViewById(R.id.tv_proCnt);
    holder.tv_signX = (TextView) convertView.findViewById(R.id.tv_signX);
    holder.txtSkuPrice = (TextView) convertView.findViewById(R.id.tv_skuPrice);
    holder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
    holder.txtStackZero = (TextView) convertView.findViewById(R.id.txtStackZero);
    holder.rltPrductionInfo = convertView.findViewById(R.id.rltPrductionInfo);

    holder.lltProductName = (LinearLayout) convertView.findViewById(R.id.lltProductName);
    holder.lltSkuNumber = (LinearLayout) convertView.findViewById(R.id.lltSkuNumber);

    holder.imgMinus = (ImageView) convertView.findViewById(R.id.imgMinus);
    holder.imgAdd = (ImageView) convertView.findViewById(R.id.imgAdd);
    holder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
    holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);

    holder.layout_goodsout_check = (LinearLayout) convertView.findViewById(R.id.layout_goodsout_check);

    return convertView;
  }

  /**
   * Same pattern for the title/content info row: new view returned, only the info-row fields of
   * the holder are set.
   */
  private View inflateOrderDetailItem(View convertView, Sale_OrderDetailExpandView.ChildHolder holder) {

    convertView = mChildInflater.inflate(R.layout.cell_order_detail_item_info, null);
    holder.txtTitle = (TextView) convertView.findViewById(R.id.child_title);
    holder.txtContent = (TextView) convertView.findViewById(R.id.child_content);
    holder.imgCall = (ImageView) convertView.findViewById(R.id.imgCall);
    holder.phonecall_layout = (LinearLayout) convertView.findViewById(R.id.customer_phonecall_layout);
    holder.customerphone = (TextView) convertView.findViewById(R.id.tv_customerPhone);
    holder.txtChild = (TextView) convertView.findViewById(R.id.child_text);
    holder.tv_check = (TextView) convertView.findViewById(R.id.checkOrderHistory);

    holder.layout_frame = (FrameLayout) convertView.findViewById(R.id.layout_frame);
    holder.layout_detial_item = (RelativeLayout) convertView.findViewById(R.id.layout_detail_item);

    return convertView;
  }

  /**
   * 设置Group的样式
   */
  public void setGroupView(GroupHolder holder, int groupPosition, boolean isExpanded) {
    // Each call starts from this baseline, so a holder reused for another group keeps no
    // visibility from its last use.
    holder.lltMoney.setVisibility(View.VISIBLE);
    holder.txtModify.setVisibility(View.INVISIBLE);
    holder.txtHasInvoice.setVisibility(View.GONE);
    holder.btn_mark.setVisibility(View.GONE);
    if (groupPosition == orderinfoIdx) {
      // Order group: shows "应收:￥" plus sop. The buttons turn INVISIBLE rather than GONE, so they
      // still take up layout space.
      holder.lltMoney.setVisibility(View.VISIBLE);
      holder.txtMoeny.setText("  应收:￥" + expandModel.sop);
      holder.txtMoeny.setVisibility(View.VISIBLE);
      holder.btnShowStockFlag.setVisibility(View.INVISIBLE);
      holder.btnCancel.setVisibility(View.INVISIBLE);
      holder.btn_mark.setVisibility(View.INVISIBLE);
    } else if (groupPosition != goodsInfoIndex) {
      // The goods group keeps the money area from the baseline; customer and invoice groups hide
      // it.
      holder.lltMoney.setVisibility(View.GONE);
    }
    // groupPosition must be 0-3, or the array lookup throws.
    String groupTitle = arrGroupTitle[groupPosition];
    holder.txtName.setText(groupTitle);
    holder.imgArrow.setVisibility(View.VISIBLE);
    if (groupPosition == invoiceInfoIdx) {
      // 没有发票内容时隐藏箭头
      ArrayList<OrderDetailItem> invoiceItems = expandModel.arrData.get(groupPosition - 1);
      if (invoiceItems.size() == 0) {
        holder.imgArrow.setVisibility(View.INVISIBLE);
      } else {
        holder.imgArrow.setVisibility(View.VISIBLE);
      }
    }
    // The arrow image is chosen by expansion state alone, even when it is hidden.
    if (isExpanded) {
      holder.imgArrow.setBackgroundResource(R.drawable.tp_drop_order_down_01);
    } else {
      holder.imgArrow.setBackgroundResource(R.drawable.tp_drop_order_up_01);
    }
  }

  class GroupHolder {
    @InjectView(id = R.id.btnShowStockFlag) protected Button btnShowStockFlag;
    @InjectView protected Button btnCancel;
    @InjectView(id = R.id.linear_money) protected RelativeLayout lltMoney;

    @InjectView protected TextView btn_mark;
    @InjectView protected TextView txtModify;

    @InjectView(id = R.id.moeny_content) protected TextView txtMoeny;

    @InjectView(id = R.id.groupArrow) protected ImageView imgArrow;
    @InjectView(id = R.id.group_textview) protected TextView txtName;
    @InjectView(id = R.id.txtHasInvoice) protected TextView txtHasInvoice;

    public GroupHolder(View convertView) {
      Injector.injectInto(this, convertView);
    }

    /************************************************************************************
     ********** ACTIONS
     ************************************************************************************/

    @OnClick(id = R.id.btnShowStockFlag) public void btnShowStockFlagOnClickListener() {

    }

    @OnClick(id = R.id.order_detail_btn_grey1)
    public void btnCancelOnClick(View view) {

    }

    @OnClick(id = R.id.order_detail_btn_mark)
    public void btnMarkOnClick(View view) {
    }

  }

  /**
   * Shared by both child layouts. Each inflate method fills only its own subset, so fields from
   * the other layout stay null.
   */
  public static class ChildHolder {
    public RelativeLayout layout_detial_item;
    TextView txtTitle;
    TextView txtContent;
    Button btnStatus;
    View rltPrductionInfo;
    TextView tv_signX;

    LinearLayout lltSkuInfo;
    LinearLayout lltProductName;
    LinearLayout lltSkuNumber;
    LinearLayout hcm_name_layout;
    TextView hcm_name_tv;
    TextView txtProdctName;
    TextView txtSkuPrice;
    ImageView imgProduct;
    ImageView imgCall;
    ImageView imgAdd;
    ImageView imgMinus;
    ImageView img_check;
    TextView customerphone;
    TextView txtNum;
    TextView txtChild;
    TextView txtProCnt;
    TextView txtStackZero;
    TextView txtSkuNumZero;
    TextView tv_check;

    public LinearLayout ll_zeronum;
    public LinearLayout ll_numlabel;
    public LinearLayout ll_imgProduct;
    LinearLayout waite_layout_icon;
    public LinearLayout layout_goodsout_check;
    int maxProductNum;

    /**
     * Lower bound for the product count, fixed at 0; the upper bound comes from
     * setDefaultProductNum.
     */
    int minProductNum = 0;

    String type;

    public FrameLayout layout_frame;

    LinearLayout phonecall_layout;

    public void setDefaultProductNum(int n) {
      maxProductNum = n;
    }
  }
}
