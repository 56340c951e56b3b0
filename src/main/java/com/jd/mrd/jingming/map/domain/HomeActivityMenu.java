/*
 * Describes one home menu entry and the fixed catalogue it is built from. Each MenuType pairs a
 * menu code with a title, drawable resource, action and route path string. getMenuTypeByCode finds
 * a constant by its code. The HomeActivityMenu(MenuType) constructor then copies that constant's
 * fields into a mutable entry that toString can print. Every listed constant passes a null action.
 */
package com.jd.mrd.jingming.map.domain;

import com.jd.mrd.jingming.R;

public class HomeActivityMenu {
	/**
	 * 菜单号码
	 */
	public String code;
	public String title;
	public int imgBg;
	public String routePath;
	public HomeActivityMenu.Action action = null;
	/**
	 * 标志位
	 */
	public int flag = 0;

	@Override
	public String toString() {
		return "HomeActivityMenu{" +
				"code='" + code + '\'' +
				", title='" + title + '\'' +
				", imgBg=" + imgBg +
				", routePath='" + routePath + '\'' +
				", action=" + action +
				", flag=" + flag +
				'}';
	}
	public HomeActivityMenu(){
		
	}
	
	/**
	 * A null menuType leaves every field at its default (null strings, imgBg 0, flag 0), so
	 * passing the result of a failed lookup yields an empty entry. style is never copied.
	 */
	public HomeActivityMenu(HomeActivityMenu.MenuType menuType){
		if (menuType != null){
			this.title = menuType.menuTitle;
			this.code = menuType.menuCode;
			this.routePath = menuType.strRoutePath;
			this.imgBg = menuType.menuImage;
			this.action = menuType.action;
		}
	}
	
	public interface Action{
		public void doAction();
	}

	public enum MenuType{
		/**
		 * Constants are declared out of numeric order (4 after 6), and values() follows
		 * declaration order. Several entries share a drawable and route path, and MENU_ACTIVITY_11
		 * has an empty route path.
		 */
		MENU_ACTIVITY_1("menu_order_manage", "订单管理", R.drawable.icon_sideslip_order, null, "T_OrderManagerFragment"),
		MENU_ACTIVITY_2("menu_exception_manage", "异常订单", R.drawable.icon_sideslip_stock, null, "T_NewGoodsListFragment"),
		MENU_ACTIVITY_3("menu_main", "我的", R.drawable.icon_sideslip_stock, null, "T_NewGoodsListFragment"),
		MENU_ACTIVITY_5("menu_product_manage", "商品管理", R.drawable.icon_sideslip_stock, null, "T_NewGoodsListFragment"),
		MENU_ACTIVITY_6("menu_check_handle", "审核处理", R.drawable.icon_sideslip_examine, null, "T_CheckOrderListFragment"),
		MENU_ACTIVITY_4("menu_station_info", "门店信息", R.drawable.icon_sideslip_store, null, "T_StoreInfoFragment"),
		MENU_ACTIVITY_7("menu_data_xssj", "销售数据", R.drawable.t_menu_up, null, "T_SaleDataFragment"),
		MENU_ACTIVITY_8("setting", "设置与帮助", R.drawable.icon_sideslip_setup, null, "T_SetUpFragment"),
		MENU_ACTIVITY_9("menu_data_center", "数据中心", R.drawable.t_menu_up, null, "T_DataCenterFragment"),
		MENU_ACTIVITY_10("menu_order_assign", "订单分配", R.drawable.order_assign, null, "T_OrderAssignFragment"),
		MENU_ACTIVITY_11("menu_order_sweeppicking", "扫码拣货", R.drawable.icon_scan, null, ""),
		MENU_ACTIVITY_12("menu_aftersaleorder_manage", "售后订单", R.drawable.icon_after, null, "T_AftersaleFragment"),
		MENU_ACTIVITY_13("menu_make_money", "赚钱", R.drawable.t_menu_up, null, "EarnMoneyMainFragment");

		/**
		 * 样式
		 */
		public int style;
		/**
		 * 菜单号码
		 */
		public String menuCode;
		/**
		 * 菜单标题
		 */
		public String menuTitle;
		/**
		 * 菜单图片
		 */
		public int menuImage;
		/**
		 * 动作（跳转）
		 */
		public HomeActivityMenu.Action action;

		/**
		 * 功能fragment 跳转专用
		 */
		public String strRoutePath;

		MenuType(String menuCode, String menuTitle, int menuImage, HomeActivityMenu.Action action, String strRoutePath){
			this.menuCode = menuCode;
			this.menuTitle = menuTitle;
			this.menuImage = menuImage;
			this.action = action;
			this.strRoutePath = strRoutePath;
		}

		/**
		 * No constant uses this six-argument constructor, so style stays 0 for every constant.
		 */
		MenuType(int style, String menuCode, String menuTitle, int menuImage, HomeActivityMenu.Action action, String strRoutePath){
			this.style = style;
			this.menuCode = menuCode;
			this.menuTitle = menuTitle;
			this.menuImage = menuImage;
			this.action = action;
			this.strRoutePath = strRoutePath;
		}

		/**
		 * 根据code获取类型
		 * @param menuCode
		 * @return
		 */
		public static HomeActivityMenu.MenuType getMenuTypeByCode(String menuCode){
	        // A linear scan returns the first constant whose code equals menuCode, or null when
	        // none does. A null argument also yields null because equals is called on the
	        // constant's non-null code.
	        HomeActivityMenu.MenuType s = null;
	        HomeActivityMenu.MenuType[] ss = HomeActivityMenu.MenuType.values();
	        for(HomeActivityMenu.MenuType s2 : ss){
	            if (s2.menuCode.equals(menuCode)){
	                s = s2;
	                break;
	            }
	        }
	        return s;
	    }

	}
}
