/*
 * Groups the order-detail screen's data into one sub-model per section: title, head, expandable
 * list, product list and bottom bar. The title, head and bottom sub-models are created with the
 * holder, and each view in this package takes one of them.
 */
package com.jd.mrd.jingming.orderdetail.model;

import com.jd.mrd.jingming.model.OrderDetailItem;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailData {
	
	public class OrderdetailTitleModel{
		public long rt;
		public String olb;
	}
	public OrderdetailTitleModel titleModel = new OrderdetailTitleModel();
	
	public class OrderdetaielHeadViewModel{
		public String dno;
		public String cn;
		public String cno;
		public String soid;
		public String smsg; 
		public String ftm;
		public String oid;
		public String dmp;
		public String dmn;
		public String roid;
		public String dmno;
	}
	public OrderdetaielHeadViewModel headViewModel = new OrderdetaielHeadViewModel();
	
	
	public class OrderdetailExpandListModel{
		public int pt;
		public String ork;
		public String mob;
		public String sop;
		
		/**
		 * Outer list holds groups and inner lists hold each group's rows; starts null, as does
		 * detailProductList.
		 */
		public ArrayList<ArrayList<OrderDetailItem>> arrData; 
	}
	public OrderdetailExpandListModel  expandListModel = new OrderdetailExpandListModel();
	
	public List<OrderDetailInfo.OrderDetailProductInfo> detailProductList;
	
	public class OrderdetailBottomModel{
		public boolean isShowBottomButtonCancel=false;
	}
	public OrderdetailBottomModel bottomModel = new OrderdetailBottomModel();
}
