/*
 * Lists permission codes for buttons and functions, each with a display title, and turns one
 * granted code per call into a setting kept through CommonUtil. A match in the first chain of
 * getMenuTypeByCode sets one boolean permission to true. A match on one of the four data codes
 * appends an index to the comma-separated data-center string. A code that matches no constant
 * changes nothing, and nothing here ever sets a permission back to false.
 */
package com.jd.mrd.jingming.map.domain;

import com.jd.mrd.jingming.util.CommonUtil;

/**
 * 按钮权限类型
 */
public enum ActivityButtonPermission {
    ORDER_CANCEL("btn_order_cancel", "订单取消"),

    ORDER_UPDATE("btn_order_modify", "订单修改"),

    PICK_DONE("btn_order_pack_finish", "拣货完成"),

    STORE_UPDATE("btn_stock_increase", "增加库存"),

    MATERIAL_APPLY("material_apply", "物料申请"),

    GOOS_PRICE("btn_goods_price", "价格修改"),

    PRODUCT_UPDOWN("btn_goods_display", "上下架"),

    ORDER_RECEIVE("btn_order_receive", "确认接单"),

    ORDER_SERVICE("btn_order_service", "上门服务，服务完成"),

    DATA_SELL("btn_data_sell", "销售数据"),

    DATA_CUSTOMER("btn_data_customer", "客户分析"),

    DATA_STATION("btn_data_station", "门店分析"),

    DATA_GOODS("btn_data_goods", "商品分析"),

    STORE_STATE("func_store_state", "运营状态"),

    STORE_HOURS("func_store_hours", "运营时间"),

    STORE_FREIGHT("func_store_freight", "运费修改"),

    ORDER_MAKE("func_order_make", "制作完成"),

    SWEEP_PICKING("menu_order_sweeppicking", "扫码拣货"),

    CHOICE_PICKER("func_select_clerk", "打开拣货员选择"),

    BUSINESS_MESSAGE("func_merchant_message", "商家留言"),

	CREATEGOODS("func_goods_create", "商品及分类创建权限"),

    AUTOGETORDER("func_auto_take", "自动接单"),

    NOANDNEWORDER("func_voice_remind", "未处理和新订单提醒开关权限");

    // 菜单号码
    public String menuCode;
    // 菜单名字
    public String menuTitle;


    /**
     * menuCode is the string compared against incoming codes in getMenuTypeByCode; menuTitle is
     * not read there.
     */
    ActivityButtonPermission(String menuCode, String menuTitle) {
        this.menuCode = menuCode;
        this.menuTitle = menuTitle;
    }

    /**
     * 将按钮权限放到CommonUtil类中，方便使用
     * @param menuCode
     */
    public static void getMenuTypeByCode(String menuCode) {
        // The data-center string is read before any branch, even for codes outside the data group,
        // but it is written back only when a data code matches.
        String datacenter_permission = CommonUtil.getPermissionDataCenter();
        // Each test calls equals on the constant's code, so a null menuCode matches nothing and
        // changes nothing.
        if (ORDER_CANCEL.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionOrderCancel(true);
        } else if (ORDER_UPDATE.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionOrderUpdate(true);
        } else if (PICK_DONE.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionPickDone(true);
        } else if (STORE_UPDATE.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionStockUpdate(true);
        } else if (MATERIAL_APPLY.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionMaterialApply(true);
        } else if (GOOS_PRICE.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionPriceEdit(true);
        } else if (PRODUCT_UPDOWN.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionShelfUp(true);
        } else if (ORDER_RECEIVE.menuCode.equals(menuCode)) {
            CommonUtil.setOrderReceive(true);
        } else if (ORDER_SERVICE.menuCode.equals(menuCode)) {
            CommonUtil.setOrderService(true);
        } else if (STORE_STATE.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionStoreState(true);
        } else if (STORE_HOURS.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionStoreHours(true);
        } else if (STORE_FREIGHT.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionStoreFreight(true);
        } else if (ORDER_MAKE.menuCode.equals(menuCode)) {
            CommonUtil.setPermissionMakeFoodOk(true);
        } else if (SWEEP_PICKING.menuCode.equals(menuCode)) {
            CommonUtil.setSweepPicking(true);
        } else if (CHOICE_PICKER.menuCode.equals(menuCode)) {
            CommonUtil.setChoicePicker(true);
        } else if (BUSINESS_MESSAGE.menuCode.equals(menuCode)) {
            CommonUtil.setBusinessMessage(true);
        } else if(CREATEGOODS.menuCode.equals(menuCode)){
            // These three entries use save methods rather than set methods, and the chain tests
            // NOANDNEWORDER before AUTOGETORDER, which has no effect because their codes differ.
            CommonUtil.saveCreateGoods(true);
        } else if (NOANDNEWORDER.menuCode.equals(menuCode)){
            CommonUtil.saveNoAndNewOrder(true);
        } else if (AUTOGETORDER.menuCode.equals(menuCode)){
            CommonUtil.saveAutoGetOrder(true);
        }
        // This is a separate chain because no data code matches the first one. Each branch appends
        // its index, 0 to 3, after a comma, or with no comma when the string is empty. For
        // example, an empty string plus DATA_CUSTOMER gives "1", and then DATA_GOODS gives "1,3".
        // Granting the same code twice appends its index twice.
        if (DATA_SELL.menuCode.equals(menuCode)) {
            if("".equals(datacenter_permission)){
                datacenter_permission = datacenter_permission+"0";
            }else {
                datacenter_permission = datacenter_permission+",0";
            }
            CommonUtil.setPermissionDataCenter(datacenter_permission);
        } else if (DATA_CUSTOMER.menuCode.equals(menuCode)) {
            if("".equals(datacenter_permission)){
                datacenter_permission = datacenter_permission+"1";
            }else {
                datacenter_permission = datacenter_permission+",1";
            }
            CommonUtil.setPermissionDataCenter(datacenter_permission);
        } else if (DATA_STATION.menuCode.equals(menuCode)) {
            if("".equals(datacenter_permission)){
                datacenter_permission = datacenter_permission+"2";
            }else {
                datacenter_permission = datacenter_permission+",2";
            }
            CommonUtil.setPermissionDataCenter(datacenter_permission);
        } else if (DATA_GOODS.menuCode.equals(menuCode)) {
            if("".equals(datacenter_permission)){
                datacenter_permission = datacenter_permission+"3";
            }else {
                datacenter_permission = datacenter_permission+",3";
            }
            CommonUtil.setPermissionDataCenter(datacenter_permission);
        }
    }
}
