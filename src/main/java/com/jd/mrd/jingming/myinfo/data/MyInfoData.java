package com.jd.mrd.jingming.myinfo.data;

import com.jd.mrd.jingming.domain.BaseHttpResponse;

/**
 * Response of the my-info request. MyInfoFragmentNew treats a null result the same as a failed
 * load.
 */
public class MyInfoData extends BaseHttpResponse{

	public Info result;

	public static class Info {
		public String bdtel;
		public String bdnam;// 客户经理名字
		public String sn;// 商家编码
		public String nam;// 门店名字
		public String ste1;// 营业开始时间
		public String ste2;// 营业结束时间
		public String sts1;// 营业中断开始时间
		public String sts2;// 营业中断结束时间
		public boolean sar;// 是否支持自提
		public String noc;// 送达提醒
		public int nc;// 未读消息数
		public int nbs;// 未读离调消息数
		/**
		 * Boxed types, so unlike the int fields these can hold null.
		 */
		public Long tvaod;// 今日订单量
		public Double tpamt; // 账户余额
		public String lu;// 最后登录的用户名
		public Long potime; // 到期时间
		public int badnum;// 差评数
		public String finurl;// 商家对账跳转地址
		public String olphone;//#在线号码
		public int iar;//1智能调度,0正常调度
		/**
		 * Passed unchanged to CommonUtil.setIsAutoPrint on every successful load.
		 */
		public int atyp;//-1表示没有订单连接ID,0表示手动打印，1表示自动打印 
		public int ibs;// 1营业中,2休息中
		public java.util.List<Label> label;// 门店标签

		public static class Label {
			public String ltxt;// 标签文字
			public String lcor;// 标签颜色
		}
	}
}
