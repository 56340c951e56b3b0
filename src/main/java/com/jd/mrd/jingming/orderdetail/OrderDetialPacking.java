/*
 * Copies a server OrderDetailInfo into a new OrderDetailData, split into title, bottom bar, head
 * view, expandable list and product list models. setDetailData runs the five setters, and each
 * writes its own sub-model, so their order does not change the result. The setters write into
 * detailData.titleModel, bottomModel, headViewModel and expandListModel without creating them, so
 * those objects must already exist on the OrderDetailData passed in.
 */
package com.jd.mrd.jingming.orderdetail;

import com.jd.mrd.jingming.model.OrderDetailItem;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailData;
import com.jd.mrd.jingming.orderdetail.model.OrderDetailInfo;

import java.util.ArrayList;

public class OrderDetialPacking {
	
	public static OrderDetailData setDetailData(OrderDetailInfo detailInfo){
		OrderDetailData detailData = new OrderDetailData();
		setTitleData(detailData,detailInfo);
		setBottomStatusData(detailData,detailInfo);
		setHeadViewData(detailData,detailInfo);
		setExpandListData(detailData,detailInfo);
		setProductInfoData(detailData,detailInfo);
		return detailData;
	}
	
	public static void setTitleData(OrderDetailData detailData,OrderDetailInfo detailInfo){
		detailData.titleModel.olb = detailInfo.olb;
		detailData.titleModel.rt = detailInfo.rt;
	}
	
	public static void setBottomStatusData(OrderDetailData detailData,OrderDetailInfo detailInfo){
		detailData.bottomModel.isShowBottomButtonCancel = detailInfo.scbn ;
	}
	
	public static void setHeadViewData(OrderDetailData detailData,OrderDetailInfo detailInfo){
		detailData.headViewModel.cn = detailInfo.cn;
		detailData.headViewModel.dmn = detailInfo.dmn;
		detailData.headViewModel.dmno = detailInfo.dmno;
		detailData.headViewModel.dmp = detailInfo.dmp;
		detailData.headViewModel.dno = detailInfo.dno;
		detailData.headViewModel.ftm = detailInfo.ftm;
		detailData.headViewModel.oid = detailInfo.oid;
		detailData.headViewModel.roid = detailInfo.roid;
		detailData.headViewModel.cno = detailInfo.cno;
		detailData.headViewModel.soid = detailInfo.soid;
		detailData.headViewModel.smsg = detailInfo.smsg;
	}
	
	public static void setExpandListData(OrderDetailData detailData,OrderDetailInfo detailInfo){
		// A fresh outer list replaces any earlier groups, so calling this again rebuilds the list
		// instead of appending to it. Two groups are built: customer rows first, then order and
		// amount rows.
		detailData.expandListModel.arrData = new ArrayList<ArrayList<OrderDetailItem>>();
		
		ArrayList<OrderDetailItem> arrHash = new ArrayList<OrderDetailItem>();
		arrHash.add(new OrderDetailItem("客户姓名", detailInfo.nam,"fullname"));
		// An address that contains the text "null" anywhere is shown as an empty string.
		arrHash.add(new OrderDetailItem("客户地址", detailInfo.fad.contains("null")?"" : detailInfo.fad,null));
		detailData.expandListModel.arrData.add(arrHash);

		// 第二个分组
		arrHash = new ArrayList<OrderDetailItem>();
		arrHash.add(new OrderDetailItem("订单编号", detailInfo.oid,"orderStatus"));
		arrHash.add(new OrderDetailItem("成交时间", detailInfo.ost,null));
		// Amounts come through the getters rather than the raw fields. Charge rows are prefixed
		// with "￥" and discount rows with "-￥".
		arrHash.add(new OrderDetailItem("商品金额", "￥" + detailInfo.getOtp(),"money"));
		arrHash.add(new OrderDetailItem("商品优惠", "-￥" + detailInfo.getPsd(),"discount"));
		arrHash.add(new OrderDetailItem("运费金额", "￥" + detailInfo.getFp(),"money"));
		arrHash.add(new OrderDetailItem("运费优惠", "-￥" + detailInfo.getFtd(),"discount"));
		// The bean deduction row is added only when the raw jbn value is nonzero, so the second
		// group has six or seven rows.
		if (0d != detailInfo.jbn) {
			arrHash.add(new OrderDetailItem("京豆抵减", detailInfo.getJbn()
					+ "元","JD"));
		}
		detailData.expandListModel.arrData.add(arrHash);
		detailData.expandListModel.sop = detailInfo.getSop();
		detailData.expandListModel.ork = detailInfo.ork;
		detailData.expandListModel.pt = detailInfo.pt;
		detailData.expandListModel.mob = detailInfo.mob;
 	}
	
	public static void setProductInfoData(OrderDetailData detailData,OrderDetailInfo detailInfo){
	    // The raw cast succeeds only if pli is an ArrayList at runtime; any other List type throws
	    // ClassCastException here.
	    detailData.detailProductList = (ArrayList)detailInfo.pli;
 	}
 }
