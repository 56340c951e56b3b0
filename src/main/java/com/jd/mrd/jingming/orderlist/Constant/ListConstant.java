/*
 * Integer codes for which order-list page was entered: the MARKET codes are 10 to 12, SERVICE is
 * 20 and the FOOD codes are 30 to 32.
 */
package com.jd.mrd.jingming.orderlist.Constant;

public class ListConstant {
	/**
	 * 如果进入小超页面，保存为此
	 */

	public static final int MARKET = 10;
	public static final int MARKET_NOPAPER = 11;
	public static final int MARKET_NORMAL = 12;
	/**
	 * 如果进入城市美食／服务
	 */
	public static final int SERVICE = 20;

	public static final int FOOD = 30;
	public static final int FOOD_NOPAGER = 31;
	public static final int FOOD_NORMAL = 32;

}
