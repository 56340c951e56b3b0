/*
 * Process-wide values shared across the app. Screen width, height and density start at 0 and are
 * mutable statics, as are DEFAULT_ADD_STOCK_NUM, NOTICE, reduceBean and PUSH_TIME_FREEZING. The
 * rest are final names, paths, defaults and result codes.
 */
package com.jd.mrd.jingming.config;

import com.jd.mrd.jingming.market.data.ReduceBean;

public class Constant {
	/**手机屏幕宽*/
	public static int width = 0;
	/**手机屏幕高*/
	public static int height = 0;
	/**手机像素密度*/
	public static float density = 0;

	/**应用名称*/
	public static final String APPNAME_STRING = "JDJingming";

	public static final String JINGMING_SHARE_PREFERENCE = "JingmingAndroidClient";
	public static final String JINGMING_HISTORY_PREFERENCE = "JingmingInputHistory";

	/**
	 * These paths start with a slash so they can be appended to a base directory; CACHE_DIR and
	 * LOG_DIR sit under DIR.
	 */
	public static final String CACHE_DIR = "/jingming/images";

	public static final String LOG_DIR = "/jingming/logs";

	public static final String DIR = "/jingming";


	
	/**
	 * Fallback coordinates in degrees, which go with CITY_NAME_DEFAULT and CITY_PINGYIN_DEFAULT.
	 */
	public static final double LONGITUDE_DEFAULT = 121.472644;
	public static final double LATITUDE_DEFAULT = 31.231706;
	public static final String CITY_NAME_DEFAULT = "上海";
	public static final String CITY_PINGYIN_DEFAULT = "shanghai";

	/**
	 * 快速采购默认备货数
	 */
	public static int DEFAULT_ADD_STOCK_NUM = 50;

	/**
	 * 排序界面
	 */
	public static final int AFTERSALE_FIRSTPAGE = 0;
	public static final int AFTERSALE_SECONDPAGE = 1;
	public static final int AFTERSALE_THREAD = 3;
	public static final int AFTERSALE_FOUR = 4;
	public static final int AFTERSALE_FIVE = 5;
	public static final int AFTERSALE_SIX = 6;

	/**
	 * JdFragment.JdFragmentTask returns RESULT_IOERROR for any exception and RESULT_SUCCESS
	 * otherwise, and it binds data only on RESULT_SUCCESS.
	 */
	public static final int RESULT_IOERROR  	= -2;
	public static final int RESULT_FAILURE  	= -1;
	public static final int RESULT_SUCCESS  	= 1;

	public static final int NETWORK_ERROR = -3;


	/**
	 * 缺省每页记录数
	 * Constant.PAGESIZE,NOTICE
	 */
	public static final int PAGESIZE = 12;
	/**
	 * Not final, unlike PAGESIZE, so any code can change it at runtime.
	 */
	public static int NOTICE = 0;

	/**
	 * 用于信鸽推送消息标记
	 */
	public static final String GOTO_ORDER_MGR = "GOTO_ORDER_MGR";

	/**
	 * 客户端标示
	 */
	public static final String CLINET = "o2ojingming";

	/**
	 * 来源：京麦平台
	 */
	public static final int PLATFORM = 105;

	/**
	 * SERVER_TIME 和服务器进行时间同步
	 */
	public static final String SERVER_TIME = "server_time";

	/**
	 * 以下三个对应于待发货的三个不同过滤界面的数据
	 */
	public static final String WAIT_DELIVERY_FILTER_LIST = "wait_delivery_list";

	public static final String STORE_LIST = "store_list";

	public static final String DELIVERYING_FILTER_LIST = "delivery_list";

	/**
	 * 根据订单筛选结果展示按钮
	 */
	public static ReduceBean reduceBean;

	/**
	 * 确保用户在输入order订单编号时的推送时间
	 */
	public static int PUSH_TIME_FREEZING = 5000;

	public static final int ORDER_SOURCE = 4;// JDorderTag =1 标示数据来源不是JIMU(由京麦推送）

	public static final int ORDERREMARK = 10;// 京麦桌面服务中拼接的






}
