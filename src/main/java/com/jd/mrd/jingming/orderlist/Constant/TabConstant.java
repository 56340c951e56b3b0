/*
 * Integer identifiers for the order-list tabs, numbered 101 to 113 with no repeats, so each can
 * serve as a distinct switch key.
 */
package com.jd.mrd.jingming.orderlist.Constant;

public class TabConstant {
	/** tabs */
	public static final int WAIT_ORDERTAKING_MARKET = 101;
	public static final int WAIT_PICKING = 102;
	public static final int WAIT_DISTRIBUTION = 103;
	public static final int DISTRIBUTION_ING = 104;
	public static final int COMPLETE = 105;

	public static final int WAIT_ORDERTAKING_SERVICE = 106;
	public static final int WAIT_SERVICE = 107;
	public static final int WAIT_MAKING = 108;
	public static final int ALL_ORDER = 109;
	/*
	 * 搜索
	 */
	public static final int ORDER_SEARCH = 110;
	/*
	 * 城市美食，待接单
	 */
	public static final int WAIT_ORDERTAKING_FOOD = 111;
	/**
	 * The print tabs take 112 and 113, continuing after WAIT_ORDERTAKING_FOOD's 111.
	 */
	public static final int WAIT_PRINT_MARKET = 112;
	public static final int WAIT_PRINT_FOOD = 113;
}
