/*
 * Server endpoint URLs, each formed by joining a host string with a path. The host is read from
 * JMApp.getInstance().urlhost when this class is first initialized, and every static final field
 * that uses it is built in the same step. These values depend on runtime data, so they are not
 * compile-time constants. All callers therefore share the values captured at initialization, and a
 * later change to urlhost is not picked up.
 */
package com.jd.mrd.jingming.config;

import com.jd.mrd.jingming.app.JMApp;

/**
 * Has only static fields; all but ORDER_DETAIL_PRODUCT_URL are URL_HOST followed by a /V3/ or /V4/
 * path.
 */
public class ApiUrlConstant {


    /**
     * A format string with one %s and no dependence on URL_HOST.
     * String.format(ORDER_DETAIL_PRODUCT_URL, "123") yields the product page path ending in
     * 123.html.
     */
    public static final String ORDER_DETAIL_PRODUCT_URL = "http://m.store.example/product/%s.html";

    /**
     * Must stay above every constant that uses it: Java rejects a simple-name forward reference in
     * a static initializer, and initializers run top to bottom. If urlhost is null here,
     * concatenation gives strings starting with "null/V3/".
     */
    public static final String URL_HOST = JMApp.getInstance().urlhost;
    /********************************************************************** 商品 打印 *********************************************************************************************************************************/

    /**
     * 打印模板
     */
    public static final String PRINT_TEMPLATE = URL_HOST + "/V3/orderdetail/printTemplate.json";

    /**
     * 获取京麦主界面菜单权限
     */
    public static final String MENU_PERMISSION = URL_HOST + "/V3/res/res.json";


    /**
     * 审核订单列表查询
     */
    public static final String CHECK_HANDLE_ORDER_LIST = URL_HOST + "/V3/orderlist/getCheckHandleOrderList.json";
    /**
     * 获取审核订单数量
     */
    public static final String CHECK_HANDLE_ORDER_NUM = URL_HOST + "/V3/orderlist/getCheckHandleOrderNum.json";
    /**
     * 确认下单
     */
    public static final String CONFIRM_RECEIVE_ORDER = URL_HOST + "/V3/order/sellerConfirmReceive.json";
    /**
     * 修改订单商品
     */
    public static final String MODIFY_ORDER_DETAIL = URL_HOST + "/V3/order/modifyOrderDetail.json";
    /**
     * 订单发货
     */
    public static final String SEND_OK_URL = URL_HOST + "/V3/orderstatus/sendOK.json";

    /*
    订单取消
     */
    public static final String ORDER_CANCEL_URL = URL_HOST + "/V3/order/orderCancel.json";

    /**
     * Uses the /V3/station/ path, like GET_STORE_LIST_URL and GET_BY_NO_URL.
     */
    public static final String ORDER_GET_STORE_LOGISTICS_BY_ORDER_URL = URL_HOST + "/V3/station/getStoreLogisticsByOrder.json";

    /**
     * Also under /V3/station/, captured with the same URL_HOST at class initialization.
     */
    public static final String SEARCH_STATUS_LIST_BY_STATION_NO = URL_HOST + "/V3/station/getSearchStatusList.json";

    /**
     * 商品列表查询
     */
    public static final String GOODS_LIST_QUERY = URL_HOST + "/V3/stock/getWareSkuList.json";

    /**
     * 更新商品数量
     */
    public static final String UPDATE_SKU_NUM = URL_HOST + "/V3/stock/updateSkuNumber.json";

    /**
     * t根据待仓库配货，待商家发货，配送中，已完成等订单状态查询订单列表 for 分页查询
     */
    public static final String ORDER_LIST_BY_ORDER_STATUS_URL = URL_HOST + "/V3/orderlist/getOrdersByStatus.json";

    /**
     * 获取不同订单状态的未读订单数
     */
    public static final String UNPARK_COUNT = URL_HOST + "/V3/ordercount/getOrderCountByStatus.json";

    /**
     * Uses the /V3/orderlist/ path rather than the /V3/ordercount/ path that UNPARK_COUNT uses for
     * its counts.
     */
    public static final String GETALLRIGHTORDERSCOUNTBYSTATUS = URL_HOST + "/V3/orderlist/getAllRightOrdersCountByStatus.json";

    /**
     * 配货
     */
    public static final String ORDER_PICKING = URL_HOST + "/V3/orderstatus/packOrder.json";

    /**
     * 获取默认增加商品库存数
     */
    public static final String DEFALUT_ADD_SKU_NUM = URL_HOST + "/V3/stock/getAddSkuNumberDefault.json";


    /**
     * 发送订单消息
     */
    public static final String MESSAGE_TRANS = URL_HOST + "/V3/order/sendOrderMessage.json";


    /********************************************************************** 接口重构 ********************************************************************************************************************/

    /**
     * 待处理订单列表 获取商家三种订单的订单列表(待处理中)
     */
    public static final String GET_ALL_RIGHT_ORDER_LIST_URL = URL_HOST + "/V4/ol/ols.json";

    /**
     * 盘点中列表
     */
    public static final String GET_SEARCH_CHECK = URL_HOST + "/V4/ol/gcho.json";

    /**
     * 订单详情
     */
    public static final String GET_ORDER_DETAIL_URL = URL_HOST + "/V4/od/det.json";

    /**
     * 分拣列表
     */
    public static final String GET_PRESORTING_LIST_URL = URL_HOST + "/V3/presorting/getPresortingList.json";

    /**
     * 根据商家查询门店列表
     */
    public static final String GET_STORE_LIST_URL = URL_HOST + "/V3/station/getStoreListByPin.json";

    /**
     * 待发货列表查询
     */
    public static final String ORDER_WAIT_SEND_LIST_URL = URL_HOST + "/V3/orderlist/waitSend.json";

    /**
     * 待配送列表查询
     */
    public static final String ORDER_WAIT_DELIVERY_LIST_URL = URL_HOST + "/V3/orderlist/waitDelivery.json";

    /**
     * 配送中列表查询
     */
    public static final String ORDER_DELIVERY_LIST_URL = URL_HOST + "/V3/orderlist/delivery.json";

    /**
     * 已完成列表查询
     */
    public static final String ORDER_RECEIVE_URL = URL_HOST + "/V3/order/waitReceive.json";

    /**
     * 查询配送方式的订单数量
     */
    public static final String ORDER_COUNT_DELIVERY_TYPE_LIST_URL = URL_HOST + "/V3/order/countOfDeliveryType.json";

    /**
     * Sits beside GET_PRESORTING_LIST_URL and GET_UNHANDLE_PRESORTING_LIST_URL under
     * /V3/presorting/.
     */
    public static final String GET_PRESORTING_LOG_URL = URL_HOST + "/V3/presorting/getPresortingLog.json";

    /**
     * 电子签
     */
    public static final String GET_ORDER_APP_SIGN_URL = URL_HOST + "/V3/order/getOrderAppSignature.json";

    /**
     * 全部未完成分拣
     */
    public static final String GET_UNHANDLE_PRESORTING_LIST_URL = URL_HOST + "/V3/presorting/getUnHandlePresortingList.json";

    /**
     * 更改配送信息
     */
    public static final String UPDATE_ORDER_DELIVERY_INFO_URL = URL_HOST + "/V3/shipper/updateOrderDeliveryInfo.json";

    /**
     * 配货
     */
    public static final String ORDER_WAREHOUSE_EXPORT_URL = URL_HOST + "/V3/orderstatus/orderWareHouseExport.json";

    /**
     * 到店签收
     */
    public static final String ORDER_STATION_RECEIVE_URL = URL_HOST + "/V3/orderstatus/orderStationReceive.json";

    /**
     * 触发配送
     */
    public static final String ORDER_STATION_DELIVERY_URL = URL_HOST + "/V3/orderstatus/orderStationDelivery.json";

    /**
     * 获取门店信息
     */
    public static final String GET_BY_NO_URL = URL_HOST + "/V3/station/getByNo.json";

    /**
     * 获取收入信息
     */
    public static final String GET_INCOME_INFO_URL = URL_HOST + "/V3/income/jmGetIncomeInfo.json";

    /**
     * 修改包裹数. 商家更改包裹数，可更改自提码
     */
    public static final String UPDATE_PACK_MARKED_URL = URL_HOST + "/V3/order/updatePackMarked.json";

    /**
     * 绑定运单号到订单
     */
    public static final String BIND_DELIVERNO_TO_ORDERID_URL = URL_HOST + "/V3/order/bindDeliverNoToOrderId.json";

    /**
     * 取件单列表查询
     */
    public static final String GET_NEW_TASKS_LIST_URL = URL_HOST + "/V3/presorting/getNewTasksList.json";

    /**
     * 各配送方式的取件数量
     */
    public static final String GET_PRESORTING_COUNT_URL = URL_HOST + "/V3/presorting/getPresortingCount.json";

    /**
     * 根据门店查询配送区域
     */
    public static final String GET_JP_DELIVERY_RANGE_URL = URL_HOST + "/V3/station/getJPDeliveryRange.json";

    /**
     * 查询是否有权限
     */
    public static final String HAS_PERMISSION_URL = URL_HOST + "/V3/res/hasPermission.json";

    /**
     * 升级打印次数
     */
    public static final String PRINTMARK_URL = URL_HOST + "/V3/orderstatus/updatePrintMark.json";

    /**
     * 实时积压订单
     */
    public static final String HANDLEALLTYPENUM_URL = URL_HOST + "/V3/orderlist/getHandleAllTypeNum.json";

    /**
     * 获取商家风格
     */
    public static final String LIST_STYLE = URL_HOST + "/V3/orderlist/getListStyle.json";

    /**
     * 获取商家图标
     */
    public static final String VenderLogo = URL_HOST + "/V3/station/getVenderLogo.json";

    /**
     * 根据运单号回查订单号
     */
    public static final String GET_ORDERID_BY_DELIVERYNO_URL = URL_HOST + "/V3/orderstatus/getOrderIdByDeliveryNo.json";

    /**
     * 绑定运单号
     */
    public static final String BANDDELIVERYNO_URL = URL_HOST + "/V3/orderstatus/bandDeliveryNo.json";

    /**
     * 销售数据
     */
    public static final String SALEDATA_URL = URL_HOST + "/V4/sl/sd.json";


    /**
     * 登陆
     */
    public static final String LOGIN_URL = URL_HOST + "/V4/pub/lg.json";

    /**
     * 存批量修改京麦订单状态
     */
    public static final String BMARK_URL = URL_HOST + "/V4/od/bm.json";

    /**
     * 物料配送申请
     */
    public static final String MATERIALLIST_URL = URL_HOST + "/V4/wl/wlt.json";

    /**
     * 申请列表
     */
    public static final String MATERIALINFO_URL = URL_HOST + "/V4/wl/wlal.json";

    /**
     * 物料申请提交
     */
    public static final String MATERIALAPPLY_URL = URL_HOST + "/V4/wl/wsub.json";

    /**
     * 物料申请取消
     */
    public static final String MATERIALCANCEL_URL = URL_HOST + "/V4/wl/csub.json";

    /**
     * Uses the /V4/pub/ path, the same as LOGIN_URL.
     */
    public static final String HLPE_URL = URL_HOST + "/V4/pub/hpl.json";

}
