/*
 * Holds route keys and registers them with a Router. setRouterMapping maps only HOME_ACTIVITY, to
 * T_HomeActivity. The other constants are plain strings whose values equal fragment class names.
 */
package com.jd.mrd.jingming.app;

import cn.salesuite.saf.route.Router;

import com.jd.mrd.jingming.activity.T_HomeActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class RouterMapping {

    public static final String HOME_ACTIVITY = "HOME_ACTIVITY";
    /*主页的自定义四个模块*/
    public static final String ORDER_ASSIGN = "T_OrderAssignFragment";
    public static final String CHECK_ORDER_LIST_ACTIVITY = "T_CheckOrderListFragment";
    public static final String GOODS_LIST_ACTIVITY = "T_NewGoodsListFragment";
    public static final String DATA_CENTER = "T_DataCenterFragment";
    /*左侧menu{*/
    public static final String ORDER_MGR_ACTIVITY = "T_OrderManagerFragment";
    public static final String ORDER_AFTER = "T_AftersaleFragment";
    public static final String ORDER_PICK = "";
    public static final String STORE_INFO_ACTIVITY = "T_StoreInfoFragment";
    public static final String SALE = "T_SaleDataFragment";
    public static final String SETTING = "T_SetUpFragment";

    /*}*/
    public static Map<String, String> ROUTE_EVENT_ID_MAP = new HashMap<String, String>() {
        // The anonymous HashMap subclass is Serializable, so it declares its own serialVersionUID;
        // the map starts empty.
        private static final long serialVersionUID = -2160146289753450278L;
    };

    /**
     * Call before routing to HOME_ACTIVITY; any other key is unmapped by this method.
     */
    public static void setRouterMapping(Router route) {
        route.map(HOME_ACTIVITY, T_HomeActivity.class);
    }
}
