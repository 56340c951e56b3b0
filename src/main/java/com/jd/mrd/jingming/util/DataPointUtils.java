/*
 * Page-view and click tracking for analytics: it maps activity and fragment classes to analytics
 * page names and forwards page and click events to MobclickAgent. pointPV is the entry point for
 * page events. Its VIEW_START and VIEW_EXIT codes lead to sendStartPage and sendEndPage, which
 * both resolve the page name through getPageMapName, so the start and end events carry matching
 * names. The class keeps static state that every caller shares: three name lookup maps and three
 * bounded history lists. The DJ and Umeng maps are built lazily on first use; pageNameMap and
 * pointList are reset by initPageName. sendEndPage does nothing until sendStartPage has recorded
 * at least one page, so a page must be started before its end is reported.
 */
package com.jd.mrd.jingming.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.mrd.jingming.aftersale.fragment.AllOrderFragment;
import com.jd.mrd.jingming.aftersale.fragment.WaitCheckFragment;
import com.jd.mrd.jingming.aftersale.fragment.WaitReturnFragment;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.creategoods.activity.GoodsInfoActivity;
import com.jd.mrd.jingming.errororder.fragment.ApplyCancelExceptionFragment;
import com.jd.mrd.jingming.errororder.fragment.CancelDeliveryExceptionFragment;
import com.jd.mrd.jingming.errororder.fragment.CanceledFragment;
import com.jd.mrd.jingming.errororder.fragment.DeliveryExceptionFragment;
import com.jd.mrd.jingming.errororder.fragment.ReceiveExceptionFragment;
import com.jd.mrd.jingming.fragment.OrderDetailFragment;
import com.jd.mrd.jingming.fragment.OrderListFragment;
import com.jd.mrd.jingming.fragment.T_OrderTrackFragment;
import com.jd.mrd.jingming.goodsappeal.T_AppealDetailFragment;
import com.jd.mrd.jingming.goodsappeal.T_AppealProcessFragment;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.market.activity.ChooseGoodsActivity;
import com.jd.mrd.jingming.market.activity.SelfCreateListActivity;
import com.jd.mrd.jingming.market.fragment.MarketFragment;
import com.jd.mrd.jingming.orderlist.activity.OrderFilterActivity;
import com.jd.mrd.jingming.sale.fragment.AfterSaleFragment;
import com.weltetia.common.test.DLog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, so the maps and lists below are process-wide state that every caller
 * reads and mutates.
 */
public abstract class DataPointUtils {

    public static final String TAG = "DataPointUtils";

    public static Map<String, Map<String, String>> skuVoMap = null;

    /**
     * Keys are simple class names and values are page names; getPageNameString reads it. It stays
     * empty until initPageName fills it.
     */
    private static HashMap<String, String> pageNameMap = new HashMap<>();
    /**
     * Simple class name to analytics page name, used by getPageMapName. sendStartPage fills it
     * through initPageNameNew whenever it is empty.
     */
    private static HashMap<String, String> pageNameMapUmeng = new HashMap<>();
    /**
     * Simple class name to DJ page name. getDJPageMapName fills it through initPageNameDJ on first
     * use; pageFilterDJ reports false until then.
     */
    private static HashMap<String, String> pageNameMapDJ = new HashMap<>();


    /**
     * Holds at most the 10 latest records made by addPointData; initPageName replaces it with an
     * empty list.
     */
    private static ArrayList<PointData> pointList = new ArrayList<>();
    /**
     * History of started pages, capped at 20 by addPage. sendStartPage merges a fragment into the
     * last entry when it belongs to the same activity.
     */
    private static ArrayList<PointData> pointListUmeng = new ArrayList<>();

    /**
     * Capped at 20 entries by addDJPage, which drops the oldest entry first.
     */
    private static ArrayList<PointData> pointListDJ = new ArrayList<>();


    /**
     * Builds a flat JSON object by string concatenation, writing every entry except the key "url"
     * as a quoted string pair. A null value is written as the text null inside quotes. Entry order
     * follows HashMap iteration and is not fixed. Example: {url=x, a=1} gives {"a":"1"}.
     */
    private static String mapToJson(HashMap<String, String> m) {
        String json = "{";
        Set<String> k = m.keySet();
        boolean t = false;
        Iterator<String> a = k.iterator();
        while (a.hasNext()) {
            Object o = a.next();
            // The cast and toString are no-ops on a String key; only the exact key "url" is
            // skipped.
            if (((String) o).toString().equals("url")) {
                continue;
            }
            json += "\"" + o.toString() + "\":" + "\"" + m.get(o) + "\",";
            t = true;
        }
        // t is set only after an entry is written, so the trailing comma is cut only then. A map
        // that is empty or holds only "url" yields "{}" instead of losing its opening brace.
        if (t == true)
            json = json.substring(0, json.length() - 1);
        json += "}";

        return json;
    }


    /**
     * Builds a PointData stamped with the current store id and time, resolves the owning Activity,
     * copies that Activity's String intent extras into it, and appends it to pointList. It returns
     * false only when a fragment has no activity, and true after a record is stored.
     */
    private static boolean addPointData(Object actionAct, String name) {
        boolean hasnode = false;
        PointData pointDate = new PointData();
        pointDate.name = name;
        pointDate.shopId = CommonBase.getStoreId();
        pointDate.time = System.currentTimeMillis();
        pointDate.param = new HashMap<>();
        Activity act = null;
        if (actionAct instanceof Activity) {
            act = (Activity) actionAct;
        } else {
            // Anything that is not an Activity is cast to Fragment, so any other type throws
            // ClassCastException here.
            Fragment fragment = (Fragment) actionAct;
            DLog.d("JDMD_activity", "fragment==" + fragment + "    activity====" + fragment.getActivity());
            act = fragment.getActivity();
            // A fragment that is not attached yields no record, and hasnode is still false when
            // returned.
            if (act == null) {
                return hasnode;
            }
        }

        pointDate.activity = act;

        // act is non-null at this point on both branches, because a null activity already returned
        // above.
        if (act != null) {
            Intent intent = act.getIntent();
            // Only String extras are copied into param; other types are skipped. The skuId,
            // orderId and storeId keys are also copied into the named fields, and an extra storeId
            // replaces the id taken from CommonBase.
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                Set<String> keys = bundle.keySet();
                Iterator<String> it = keys.iterator();

                while (it.hasNext()) {
                    String key = it.next();
                    Object obj = bundle.get(key);

                    if (obj instanceof String) {
                        String value = (String) obj;

                        if (key.equals("skuId")) {
                            pointDate.skuId = value;
                        }
                        if (key.equals("orderId")) {
                            pointDate.orderId = value;
                        }
                        if (key.equals("storeId")) {
                            pointDate.shopId = value;
                        }
                        pointDate.param.put(key, value);
                    }
                }
            }

        }

        // Keep only the most recent 10 entries
        if (pointList.size() >= 10) {
            // remove(0) shifts the remaining elements down, so index 0 always holds the oldest
            // record kept.
            pointList.remove(0);
        }

        pointList.add(pointDate);
        DLog.d("pointList", "pointList = " + pointList.size());

        return true;
    }

    public static Boolean isTest;

    /**
     * Type codes accepted by pointPV; any other value makes pointPV do nothing.
     */
    public static final int VIEW_ENTER = 1;
    public static final int VIEW_START = 3;
    public static final int VIEW_EXIT = 100;
    public static DataPointUpdata dataPointUpdata;

    /**
     * Reports the click with no attributes.
     */
    public static void sendPointClick(Context mContext, String clickID ) {
        MobclickAgent.onEvent(mContext, clickID);
    }

    public static void sendPointClick(Context mContext, String clickID, HashMap<String, String> m) {
        // A null or empty map falls back to the attribute-less overload, so callers may pass null.
        if (m != null && m.size() > 0) {
            MobclickAgent.onEvent(mContext, clickID, m);
        }else {
            MobclickAgent.onEvent(mContext, clickID);
        }

    }

    /** A click point of the app (its attributes in map, may be null). */
    public static void addPointClick(String clickID, HashMap<String, String> map) {
        // Uses the application instance as the Context, so it can be called without an Activity at
        // hand.
        sendPointClick(JMApp.getInstance(), clickID, map);
    }

    /**
     * A page-view point of page: VIEW_ENTER queues it for the log upload, VIEW_START and
     * VIEW_EXIT start and end it in the analytics package.
     */
    public static void pointPV(Object page, int type) {
        // The three codes are checked in turn, and a type that matches none of them sends nothing.
        if (type == VIEW_ENTER) {
            DataPointUpdata.getHandle().sendDJStartPage(page);
        } else if (type == VIEW_START) {
            sendStartPage(page);
        } else if (type == VIEW_EXIT) {
            sendEndPage(page);
        }
    }


    /**
     * Three order-list tab classes get a name chosen from CommonBase's list type and list style;
     * every other name is looked up in pageNameMap. Example: WaitDistributeFragment with list type
     * 1 and style 3 gives "Ordermanagement_nopickpaper", style 2 gives "Ordermanagement_nopick",
     * and list type 0 gives "takeorderpage". An unmapped name returns null, and curData.name must
     * not be null.
     */
    public static String getPageNameString(PointData curData) {
        String tabName = "";
        int style = CommonBase.getListStyle();
        int order_style = CommonBase.getListType();
        if (curData.name.equals("WaitDistributeFragment")){
            if (order_style == 1) {
                if (style == 3){
                    tabName = "Ordermanagement_nopickpaper";
                }else {
                    tabName = "Ordermanagement_nopick";
                }

            }else {
                tabName = "takeorderpage";
            }
        }else if (curData.name.equals("WaitCompleteFragment")){
            if (order_style == 1) {
                if (style == 3){
                    tabName = "Orderunfinishedpaper";
                }else {
                    tabName = "Ordermanagement_unfinished";
                }

            }else {
                tabName = "Ordermanagement_unfinishedsever";
            }
        }else if (curData.name.equals("TotalFragment")){
            if (order_style == 1) {
                if (style == 3){
                    tabName = "Orderallpaper";
                }else {
                    tabName = "Ordermanagement_all";
                }

            }else {
                tabName = "Orderallseverse";
            }
        }else {
            tabName = pageNameMap.get(curData.name);
        }

        return tabName;
    }

    /**
     * Returns true for the listed simple class names. sendStartPage and sendEndPage return early
     * for those classes, so they never produce page events. The match is exact and case-sensitive.
     */
    private static boolean pageNameFilter(String page_name){
         if (page_name.equals("T_MainActivity")
                 ||page_name.equals("T_OrderManagerFragment")
                 ||page_name.equals("T_MaterialListFragment")
                 ||page_name.equals("T_MaterialApplyListFragment")
                 ||page_name.equals("T_GoodsEditFragment")
                 ||page_name.equals("GoodsDetailActivity")
                 ||page_name.equals("T_HomeActivity")
                 ||page_name.equals("T_GoodsListFragment")
                 ||page_name.equals("T_CheckOrderListFragment")
                 ||page_name.equals("OrderDetailActivity")
                 ||page_name.equals("T_TakeExceptionFragment")
                 ||page_name.equals("T_TodayCancleFragment")
                 ||page_name.equals("T_AftersaleFragment")
                 ||page_name.equals("T_OrderDetailActivity")
                 ||page_name.equals("T_CanelOrderSearchFragment")
                 ||page_name.equals("T_GoodsAppealActivity")
                 ||page_name.equals("MainActivity")
                 ||page_name.equals("FinanceAty")
                 ||page_name.equals("T_StoreInfoFragment")
                 ||page_name.equals("T_OrderAssignFragment")
                 ||page_name.equals("CordovaWebActivity")
                 ||page_name.equals("T_BluetoothPrintActivity")
                 ||page_name.equals("MarketActivity")
                 ||page_name.equals("OrderFilterActivity")
                 ||page_name.equals("PickDetailFragment")
                 ||page_name.equals("CreateGoodsActivity")
                 ||page_name.equals("GoodsManageFragment")
                 ||page_name.equals("NoticeActivity")){
           return true;
        }
         return false;

    }

    /**
     * Copies an object's non-null field values, read by reflection, into a String map. Null input
     * returns null. The map is created before the try, and initMapByObj fills that same instance,
     * so if reading fails partway the entries already copied are still returned.
     */
    public static HashMap<String, String> copyObjectMap(Object obj) {
        HashMap<String, String> map = null;
        if (obj != null) {
            map = new HashMap<String, String>();

            try {
                Class<?> thisClass = obj.getClass();
                // When the direct superclass is Object, only the object's own class fields are
                // read.
                boolean hasSuperCLazz = thisClass.getSuperclass() != Object.class;
                map = (HashMap<String, String>) initMapByObj(obj, thisClass, map, hasSuperCLazz);


            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    // Collects declared field values as strings, walking up the class hierarchy
    private static Map<String, String> initMapByObj(Object obj, Class thisClass, Map<String, String> map,
                                                    boolean hasSuperCLazz) throws IllegalArgumentException, IllegalAccessException {
        // getDeclaredFields also returns private and static fields; setAccessible is needed so
        // private ones can be read. Null values are skipped. Subclass fields are written first, so
        // a superclass field with the same name overwrites the subclass value under that key.
        Field[] temp = thisClass.getDeclaredFields();
        for (Field field : temp) {
            field.setAccessible(true);
            Object objectVal = field.get(obj);
            if (objectVal instanceof String) {
                map.put(field.getName(), (String) objectVal);
            } else if (objectVal instanceof HashMap) {
                HashMap hashmap = (HashMap) objectVal;
                map.put(field.getName(), hashmap.toString());
            } else if (objectVal != null) {
                String valueString = objectVal.toString();
                map.put(field.getName(), valueString);
            }
        }

        // The recursion climbs one superclass per call and stops after the class whose superclass
        // is Object, so Object's own fields are never read.
        if (hasSuperCLazz) {
            boolean hasSuperCLazzz = thisClass.getSuperclass() != Object.class;
            map = initMapByObj(obj, thisClass.getSuperclass(), map, hasSuperCLazzz);
        }

        return map;

    }

    /**
     * Maps a fixed set of menu labels to analytics keys by exact string match; any other label
     * gives "", and a null label throws NullPointerException.
     */
    public static String getMenuName(String oldMenuName){
        String menu = "";
        if (oldMenuName.equals("订单管理")){
            menu = "ordermage";
        }else if (oldMenuName.equals("扫码拣货")){
            menu = "searchgood";
        }else if (oldMenuName.equals("商品管理")){
            menu = "goodmage";
        }else if (oldMenuName.equals("审核处理")){
            menu = "audittake";
        }else if (oldMenuName.equals("售后管理")){
            menu = "Postmarketord";
        }else if (oldMenuName.equals("数据中心")){
            menu = "statecenter";
        }else if (oldMenuName.equals("门店信息")){
            menu = "storemessage";
        }else if (oldMenuName.equals("订单分配")){
            menu = "orderpart";
        }else if (oldMenuName.equals("设置与帮助")){
            menu = "helpset";
        }else {
            menu = "";
        }

        return menu;
    }

    /**
     * Besides rebuilding pageNameMap, it replaces pointList, which drops every record addPointData
     * has stored. For WaitDistributeFragment, WaitCompleteFragment and TotalFragment,
     * getPageNameString picks the name itself and never reads their entries here.
     */
    public static void initPageName() {
        pointList = new ArrayList<>();
        pageNameMap = new HashMap<String, String>();
        pageNameMap.put("T_ManagerFragment", "Home");
        pageNameMap.put("WaitDistributeFragment", "Ordermanagement_nopick");
        pageNameMap.put("WaitCompleteFragment", "Ordermanagement_unfinished");
        pageNameMap.put("TotalFragment", "Ordermanagement_all");
        pageNameMap.put("T_ChgStoreFragment", "Store_list");
        pageNameMap.put("OrderDetailFragment", "Order_detail");
        pageNameMap.put("T_NewGoodsListFragment", "Inventory_management");
        pageNameMap.put("T_CanelOrderNoConfirmFragment", "Auditprocess_tobe");
        pageNameMap.put("T_CanelOrderConfirmedFragment", "Auditprocess_Have");
        pageNameMap.put("T_SaleDataFragment", "Sales_data");
        pageNameMap.put("T_StoreInfoFragment", "Stores_information");
        pageNameMap.put("T_SetUpFragment", "Setup");
        pageNameMap.put("T_SetupPointFragment", "Print_setup");
        pageNameMap.put("T_SetupMessageFragment", "Message_remind");
        pageNameMap.put("T_OrderErrorActivity", "Abnormal order page");
        pageNameMap.put("T_MaterialActivity", "Application materials");
        pageNameMap.put("SetupHelpActivity", "Training and help");
        pageNameMap.put("T_MaterialSignActivity", "Register materials");
        pageNameMap.put("T_OrderAssignFragment", "OrderAssign");
        pageNameMap.put("T_GoodsSearchActivity", "Inventory_search");
        pageNameMap.put("DeliveryDetailActivity", "deliverman");
        pageNameMap.put("T_OrderDetailFragment", "waitPosdetail");
        pageNameMap.put("T_AfterOrderFirstFragment", "waitPostgood");
        pageNameMap.put("T_AfterOrderSecondFragment", "sevenall_ord ");
        pageNameMap.put("T_OrderAftersaleSearchActivity", "Postmasearch_search");
        pageNameMap.put("T_CheckSearchActivity", "Auditprocess_Search");
        pageNameMap.put("T_OrderTrackFragment", "Order_state");

        pageNameMap.put("T_OrderSearchActivity", "Ordermanagement_Search");
        pageNameMap.put("CaptureActivity", "finishScan_order");
        pageNameMap.put("T_GoodsEditActivity", "Inventory_Maintain");
        pageNameMap.put("T_AppealDetailFragment", "salesmanagement");
        pageNameMap.put("T_AppealProcessFragment", "complaintingpage");


    }


    /**
     * Builds the map that getPageMapName uses as its second lookup step; sendStartPage calls it
     * whenever the map is null or empty.
     */
    private static void initPageNameNew() {
        pageNameMapUmeng = new HashMap<>();
        pageNameMapUmeng.put("MyInfoFragment", "home");
        pageNameMapUmeng.put("T_ChgStoreFragment", "store_list");
        pageNameMapUmeng.put("T_OrderSearchActivity", "order_search");
        pageNameMapUmeng.put("OrderDetailFragment", "order_detail");
        pageNameMapUmeng.put("T_OrderTrackFragment", "order_track");
        pageNameMapUmeng.put("DeliveryDetailActivity", "deliverman");
        pageNameMapUmeng.put("DeliveryExceptionFragment", "abnormal_order_send");
        pageNameMapUmeng.put("ReceiveExceptionFragment", "abnormal_order_receive");
        pageNameMapUmeng.put("CanceledFragment", "abnormal_order_canceled");
        pageNameMapUmeng.put("GoodsListFragment", "skus");
        pageNameMapUmeng.put("ManagerAccountActivity", "accounts");
        pageNameMapUmeng.put("PickListActivity", "pickers");
        pageNameMapUmeng.put("PickDetailActivity", "picker_detail");
        pageNameMapUmeng.put("T_AccountFinanceFrag", "bill");
        pageNameMapUmeng.put("T_SettleFinanceFragment", "statement");
        pageNameMapUmeng.put("T_StoreInfolActivity", "stores");
        pageNameMapUmeng.put("T_HelpActivity", "helps");
        pageNameMapUmeng.put("FinanceAccountDetailAty", "bill_detail");
        pageNameMapUmeng.put("FinanceSettleDetailAty", "statement_bill");
        pageNameMapUmeng.put("SearchGoodsFragment", "skus_creation");
        pageNameMapUmeng.put("CheckGoodsFragment", "skus_review");
        pageNameMapUmeng.put("NoticeFragment", "notices");
        pageNameMapUmeng.put("SetupHelpActivity", "instructions");
        pageNameMapUmeng.put("GoodsClassifyFragment", "categorys");
        pageNameMapUmeng.put("GoodsClassifyLevelOneActivity", "category_edit");



        pageNameMapUmeng.put("ApplyCancelExceptionFragment", "abnormal_order_cancel_apply");
        pageNameMapUmeng.put("T_OrderDetailFragment", "after_sale_order_detail");
        pageNameMapUmeng.put("CheckInfoActivity", "after_sale_order_review_detail");
        pageNameMapUmeng.put("WaitCheckFragment", "to_review");
        pageNameMapUmeng.put("WaitReturnFragment", "to_return");
        pageNameMapUmeng.put("AllOrderFragment", "to_delivered_after_sale_order");

    }

    /**
     * Evicts the oldest entry once 20 are stored, so the list never grows past 20.
     */
    public static void addPage(PointData page) {
        if (pointListUmeng.size() >= 20) {
            pointListUmeng.remove(0);
        }
        pointListUmeng.add(page);
    }

    /**
     * Same 20-entry eviction as addPage, applied to the DJ list.
     */
    public static void addDJPage(PointData page) {
        if (pointListDJ.size() >= 20) {
            pointListDJ.remove(0);
        }
        pointListDJ.add(page);
    }


    /**
     * Resolves a page name in three steps: special cases chosen by class and state, then
     * pageNameMapUmeng by simple class name, and finally the simple class name itself. Null and ""
     * both count as unresolved at each step. Example: a MarketFragment with getType() 3 gives
     * "activity_doing"; an AllOrderFragment outside OrderFilterActivity falls through to the map
     * and gives "to_delivered_after_sale_order"; an unmapped class Foo gives "Foo".
     */
    public static String getPageMapName(Object object){
        String name = "";
        if (object instanceof Fragment){
            Fragment currentFragment = (Fragment) object;
            if (currentFragment instanceof OrderListFragment){
                // An unknown tab label makes getFragmentName return "", which sends the lookup on
                // to the map.
                name = getFragmentName(((OrderListFragment) currentFragment).tabName);
            }else if (currentFragment instanceof AllOrderFragment) {
                if (currentFragment.getActivity() instanceof OrderFilterActivity) {
                    name = "after_sale_order_filter";
                }
            }else if (currentFragment instanceof MarketFragment){
                if(((MarketFragment) currentFragment).getType() == 2){
                    name = "activity_todo";
                }else if (((MarketFragment) currentFragment).getType() == 3){
                    name = "activity_doing";
                }else if (((MarketFragment) currentFragment).getType() == 4){
                    name = "activity_did";
                }else {
                    name = "activity_offer";
                }
            }

        }else if (object instanceof Activity) {
            Activity currentActivity = (Activity) object;
            if (currentActivity instanceof GoodsInfoActivity) {
                if (((GoodsInfoActivity) currentActivity).type == -1) {
                    name = "sku_detail";
                } else {
                    name = "sku_detail_review";
                }
            }
        }

        if (name == null || "".equals(name)){
            // Before initPageNameNew has run the map is empty, so this returns null and the class
            // name is used. object must not be null here.
            name = pageNameMapUmeng.get(object.getClass().getSimpleName());
        }

        if (name == null || "".equals(name)){
            name = object.getClass().getSimpleName();
        }

        return name;
    }

    /**
     * Builds a PointData whose name comes from getPageMapName and whose level_1 to level_4 fields
     * record the page path from activity down. It stores the entry in pointListUmeng, then calls
     * onPageStart and onResume. Null objects and filtered classes send nothing.
     */
    public static void sendStartPage(Object object){

        if (object == null){
            return;
        }else {
            if (pageNameFilter(object.getClass().getSimpleName())) {
                return;
            }
        }
        if (pointListUmeng == null){
            pointListUmeng = new ArrayList<>();
        }
        // Lazy initialisation: the Umeng map is built on the first started page, and again if it
        // is ever empty.
        if (pageNameMapUmeng == null || pageNameMapUmeng.size()<=0){
            initPageNameNew();
        }

        PointData currentData = new PointData();
        currentData.name = getPageMapName(object);

        // An Activity is always appended as a new entry with only level_1 set.
        if (object instanceof Activity) {
            currentData.level_1 = currentData.name;
            addPage(currentData);

        } else if (object instanceof Fragment) {
            Fragment currentFragment = (Fragment) object;
            // A detached fragment returns before any SDK call, so it gets no onPageStart and no
            // history entry.
            if (currentFragment.getActivity() == null) {
                return;
            }
            if (currentFragment instanceof OrderListFragment) {
                // Inside MainActivity the fragment is read as nested two levels deep: level_3 is
                // its parent's class and level_2 its grandparent's. A missing parent or
                // grandparent makes getParentFragment return null and throws NullPointerException.
                if (currentFragment.getActivity() instanceof MainActivity) {
                    currentData.level_4 = currentData.name;
                    currentData.level_3 = currentFragment.getParentFragment().getClass().getSimpleName();
                    currentData.level_2 = currentFragment.getParentFragment().getParentFragment().getClass().getSimpleName();
                    currentData.level_1 = currentFragment.getActivity().getClass().getSimpleName();
                } else {
                    // In any other host activity the fragment itself becomes level_2 and the
                    // deeper levels are blank.
                    currentData.level_4 = "";
                    currentData.level_3 = "";
                    currentData.level_2 = currentData.name;
                    currentData.level_1 = currentFragment.getActivity().getClass().getSimpleName();
                }

            } else if (currentFragment instanceof WaitReturnFragment || currentFragment instanceof AllOrderFragment) {
                if (currentFragment.getActivity() instanceof MainActivity) {
                    currentData.level_4 = currentData.name;
                    currentData.level_3 = currentFragment.getParentFragment().getClass().getSimpleName();
                    currentData.level_2 = currentFragment.getParentFragment().getParentFragment().getClass().getSimpleName();
                    currentData.level_1 = currentFragment.getActivity().getClass().getSimpleName();
                } else {
                    currentData.level_4 = "";
                    currentData.level_3 = "";
                    currentData.level_2 = currentData.name;
                    currentData.level_1 = currentFragment.getActivity().getClass().getSimpleName();
                }
            }else if (currentFragment instanceof DeliveryExceptionFragment) {
                // The three exception fragments sit one level under a parent fragment: the page is
                // level_3 and the parent class is level_2, so a null parent throws here as well.
                currentData.level_4 = "";
                currentData.level_3 = currentData.name;
                currentData.level_2 = currentFragment.getParentFragment().getClass().getSimpleName();
                currentData.level_1 = currentFragment.getActivity().getClass().getSimpleName();
            }else if(currentFragment instanceof ReceiveExceptionFragment){
                currentData.level_4 = "";
                currentData.level_3 = currentData.name;
                currentData.level_2 = currentFragment.getParentFragment().getClass().getSimpleName();
                currentData.level_1 = currentFragment.getActivity().getClass().getSimpleName();
            }else if(currentFragment instanceof CanceledFragment){
                currentData.level_4 = "";
                currentData.level_3 = currentData.name;
                currentData.level_2 = currentFragment.getParentFragment().getClass().getSimpleName();
                currentData.level_1 = currentFragment.getActivity().getClass().getSimpleName();
            }

            else {
                // Default layout: host activity at level_1 and the page name at level_2.
                currentData.level_4 = "";
                currentData.level_3 = "";
                currentData.level_2 = currentData.name;
                currentData.level_1 = currentFragment.getActivity().getClass().getSimpleName();

                // MarketFragment's level_2 comes from getType(): 2 gives "activity_todo", 3
                // "activity_doing", 4 "activity_did", and any other value "activity_offer".
                if (currentFragment instanceof MarketFragment){
                    if(((MarketFragment) currentFragment).getType() == 2){
                        currentData.level_2 = "activity_todo";
                    }else if (((MarketFragment) currentFragment).getType() == 3){
                        currentData.level_2 = "activity_doing";
                    }else if (((MarketFragment) currentFragment).getType() == 4){
                        currentData.level_2 = "activity_did";
                    }else {
                        currentData.level_2 = "activity_offer";
                    }
                }
            }

            // A fragment of the same activity as the last entry updates that entry instead of adding a new one
            if (pointListUmeng.size() == 0) {
                addPage(currentData);
            } else {
                PointData lastData = pointListUmeng.get(pointListUmeng.size() - 1);
                if (!currentData.level_1.equals(lastData.level_1)) {
                    addPage(currentData);
                } else {
                    pointListUmeng.get(pointListUmeng.size() - 1).level_2 = currentData.level_2;
                    pointListUmeng.get(pointListUmeng.size() - 1).level_3 = currentData.level_3;
                    pointListUmeng.get(pointListUmeng.size() - 1).level_4 = currentData.level_4;
                }
            }
        }
        // The list is non-empty here, because each path that reaches this point has appended or
        // merged an entry, so reading the last index is valid.
        DLog.e("umengList", "listSize =" + pointListUmeng.size());
        DLog.e("umengList", "  level_1=" + pointListUmeng.get(pointListUmeng.size() - 1).level_1 + "  level_2=" + pointListUmeng.get(pointListUmeng.size() - 1).level_2 + "  level_3=" + pointListUmeng.get(pointListUmeng.size() - 1).level_3 + "  level_4=" + pointListUmeng.get(pointListUmeng.size() - 1).level_4);
        DLog.e("umengSendPage", "OnResume======" + currentData.name);
        // onPageEnd in sendEndPage recomputes this name. The start and end names match only if
        // getPageMapName returns the same value both times, for example if a MarketFragment's
        // getType() has not changed.
        MobclickAgent.onPageStart(currentData.name);

        if (object instanceof Fragment) {
            // Fragments report their host Activity to the SDK, since the SDK session calls take an
            // Activity.
            MobclickAgent.onResume(((Fragment) object).getActivity());
        } else {
            MobclickAgent.onResume((Activity) object);
        }
    }

    /**
     * Reports the end of a page that sendStartPage began. It returns early for null objects,
     * filtered classes, and whenever no page has been recorded yet. It leaves pointListUmeng
     * unchanged.
     */
    public static void sendEndPage(Object object){
        if (object == null){
            return;
        }else {
            boolean b =  pageNameFilter(object.getClass().getSimpleName());
            if(b){
                return;
            }
        }
        if (pointListUmeng == null || pointListUmeng.size() <= 0) {
            return;
        }

        // The name is recomputed here and not read from the history, so it depends on the object's
        // state at the moment the page ends.
        String pageName = getPageMapName(object);
        MobclickAgent.onPageEnd(pageName);
        if (object instanceof Fragment) {
            MobclickAgent.onPause(((Fragment) object).getActivity());
        } else {
            MobclickAgent.onPause((Activity) object);
        }
        DLog.e("umengSendPage", "onPause======" + pageName);

    }

    /**
     * Maps an order tab label to an analytics name, varying some tabs by CommonUtil.getListType():
     * type 3 selects takeaway variants and type 2 selects service variants. Example: for the tab
     * mapped to "to_delivered", type 3 gives "to_delivered_takeaway", type 2 gives "to_finished",
     * and any other type gives "to_delivered". Unknown labels give "", and a null tab throws
     * NullPointerException.
     */
    public static String getFragmentName(String tab){
        String tabName = "";
        int order_style = CommonUtil.getListType();
        if (tab.equals("打印")){
            tabName = "to_print";
        }else if (tab.equals("拣货")){
            tabName = "to_pick";
        }else if (tab.equals("待配送")){
            if (order_style == 3){
                tabName = "to_deliver_takeaway";
            }else {
                tabName = "to_deliver";
            }

        }else if (tab.equals("配送中")){
            if (order_style == 3){
                tabName = "to_delivering_takeaway";

            }else {
                tabName = "to_delivering";
            }

        }else if (tab.equals("完成")){
            if (order_style == 3){
                tabName = "to_delivered_takeaway";

            }else if(order_style == 2){
                tabName = "to_finished";
            }else {
                tabName = "to_delivered";
            }

        }else if (tab.equals("接单")){
            if(order_style == 2){
                tabName = "to_take_service";
            }else {
                tabName = "to_take";
            }

        }else if (tab.equals("待服务")){
            tabName = "to_serve";
        }else if (tab.equals("待制作")){
            tabName = "to_make";
        }else if (tab.equals("全部")){
            tabName = "order_filter";
        }else if (tab.equals("待退货"))
        {
            tabName = "WAIT_ORDER_BAKE";
        }else if (tab.equals("7日全部")) {
            tabName = "SEVENT_ALL_ORDER";
        }else{
            tabName = "";
        }

        return tabName;
    }


    /**
     * Maps the same kind of tab labels to fixed DJ codes; the result does not depend on the list
     * type. Unknown labels give "", and a null tab throws NullPointerException.
     */
    public static String getDJFragmentTabName(String tab){
        String tabName = "";
        CommonUtil.getListType();
        if (tab.equals("待打印")){
            tabName = "ddy";
        }else if (tab.equals("拣货")){
            tabName = "djh";
        }else if (tab.equals("待配送")){
            tabName = "dps";
        }else if (tab.equals("配送中")){
            tabName = "psz";
        }else if (tab.equals("完成")){
            tabName = "finish";
        }else if (tab.equals("接单")){
            tabName = "djd";
        }else if (tab.equals("待服务")){
            tabName = "dfw";
        }else if (tab.equals("待制作")){
            tabName = "dzz";
        }else if (tab.equals("全部")){
            tabName = "dd";
        }else if (tab.equals("待退货"))
        {
            tabName = "WAIT_ORDER_BAKE";
        }else if (tab.equals("7日全部")) {
            tabName = "SEVENT_ALL_ORDER";
        }else{
            tabName = "";
        }

        return tabName;
    }

    /**
     * Returns a secondary page parameter chosen by the first matching instanceof branch, and ""
     * for anything unmatched. An OrderListFragment gets its code from its tabName.
     * OrderFilterActivity gives "dd" while its current fragment is an OrderListFragment and "shd"
     * otherwise; a null currentfragment throws NullPointerException.
     */
    public static String getDJPageParam(Object object){

        String name = "";
        if (object instanceof Fragment){
            Fragment currentFragment = (Fragment) object;
            if (currentFragment instanceof OrderListFragment){
                name = getDJFragmentTabName(((OrderListFragment) currentFragment).tabName);
            }else if (currentFragment instanceof OrderDetailFragment){
                name = "status";
            } else if (currentFragment instanceof T_OrderTrackFragment){
                name = "follow";
            }else if (currentFragment instanceof ApplyCancelExceptionFragment){
                name = "sqqx";
            }else if (currentFragment instanceof CancelDeliveryExceptionFragment){
                name = "sqbps";
            }else if (currentFragment instanceof DeliveryExceptionFragment) {
                name = "ybps";
            }else if(currentFragment instanceof ReceiveExceptionFragment){
                name = "yjs";
            }else if(currentFragment instanceof CanceledFragment){
                name = "yqx";
            }else if (currentFragment instanceof WaitCheckFragment){
                name = "dsh";
            }else if (currentFragment instanceof WaitReturnFragment){
                name = "dth";
            }else if (currentFragment instanceof AllOrderFragment){
                name = "finish";
            }else if (currentFragment instanceof AfterSaleFragment){
                name = "shxq";
            }else if (currentFragment instanceof T_AppealDetailFragment){
                name = "ssxq";
            }else if (currentFragment instanceof T_AppealProcessFragment){
                name = "ssjc";
            }


        }else if (object instanceof Activity) {
            Activity currentActivity = (Activity) object;
            if (currentActivity instanceof OrderFilterActivity){
                String tag = ((OrderFilterActivity) currentActivity).currentfragment.getClass().getSimpleName();
                if (tag.equals("OrderListFragment")){
                    name = "dd";
                }else {
                    name = "shd";
                }
            }
        }
        return name;

    }

    /**
     * Reports whether a simple class name is a key of the DJ map. It returns false until
     * getDJPageMapName has built that map.
     */
    private static boolean pageFilterDJ(String page_name){
        if (pageNameMapDJ != null && pageNameMapDJ.size()>0){
            if (pageNameMapDJ.containsKey(page_name)){
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same three-step resolution as getPageMapName, but with DJ names, and builds the DJ
     * map on first use. The special cases win over the map. For example, GoodsInfoActivity with
     * type -1 gives "sku_info" although the map lists it as "check_sku_info".
     * SelfCreateListActivity with type 2 gives "full_minus_list", and ChooseGoodsActivity with
     * createReduce 100 gives "new_full_minus_sku".
     */
    public static String getDJPageMapName(Object object){
        String name = "";
        if (object instanceof Activity){
            Activity currentActivity = (Activity) object;
            if (currentActivity instanceof GoodsInfoActivity){
                if (((GoodsInfoActivity) currentActivity).type == -1){
                    name = "sku_info";
                }else {
                    name = "check_sku_info";
                }
            }else if (currentActivity instanceof SelfCreateListActivity){
                if (((SelfCreateListActivity) currentActivity).type ==1){
                    name = "offer_list";
                }else if (((SelfCreateListActivity) currentActivity).type ==2){
                    name = "full_minus_list";
                }else {
                    name = "first_offer_list";
                }
            }else if (currentActivity instanceof ChooseGoodsActivity){
                if (((ChooseGoodsActivity) currentActivity).createReduce == 100){
                    name = "new_full_minus_sku";
                }else {
                    name = "new_offer_sku";
                }
            }
        }
        if (pageNameMapDJ == null || pageNameMapDJ.size() <= 0){
            initPageNameDJ();
        }
        if (name == null || "".equals(name)){
            name = pageNameMapDJ.get(object.getClass().getSimpleName());
        }

        if (name == null || "".equals(name)){
            name = object.getClass().getSimpleName();
        }

        return name;
    }

    /**
     * Several classes share one name; for example, the five exception-order fragments all map to
     * "errororder_list". A page name on its own therefore does not say which of these classes it
     * came from, while getDJPageParam returns a different code for each of them.
     */
    private static void initPageNameDJ() {
        pageNameMapDJ = new HashMap<>();

        pageNameMapDJ.put("OrderListFragment","order_list");
        pageNameMapDJ.put("OrderDetailFragment","order_info");
        pageNameMapDJ.put("T_OrderTrackFragment","order_info");
        pageNameMapDJ.put("ApplyCancelExceptionFragment","errororder_list");
        pageNameMapDJ.put("CancelDeliveryExceptionFragment","errororder_list");
        pageNameMapDJ.put("DeliveryExceptionFragment","errororder_list");
        pageNameMapDJ.put("ReceiveExceptionFragment","errororder_list");
        pageNameMapDJ.put("CanceledFragment","errororder_list");
        pageNameMapDJ.put("WaitCheckFragment", "sale_orderlist");
        pageNameMapDJ.put("WaitReturnFragment", "sale_orderlist");
        pageNameMapDJ.put("AllOrderFragment", "sale_orderlist");
        pageNameMapDJ.put("OrderFilterActivity","order_filter");

        pageNameMapDJ.put("AfterSaleFragment", "sale_orderinfo");
        pageNameMapDJ.put("AfterSaleProgressFragment", "sale_orderinfo");

        pageNameMapDJ.put("DeliveryDetailActivity", "deliverman");
        pageNameMapDJ.put("T_OrderSearchActivity", "order_search");
        pageNameMapDJ.put("T_OrderAftersaleSearchActivity", "sale_search");
        pageNameMapDJ.put("T_AppealEditActivity", "complain");
        pageNameMapDJ.put("GoodsListFragment", "sku_list");
        pageNameMapDJ.put("GoodsClassifyFragment", "sku_category");
        pageNameMapDJ.put("CreateGoodsFragment", "new_sku");
        pageNameMapDJ.put("CheckGoodsFragment", "check_sku");
        pageNameMapDJ.put("T_GoodsEditActivity", "skustock");
        pageNameMapDJ.put("GoodsInfoActivity", "check_sku_info");

        pageNameMapDJ.put("MyInfoFragmentNew", "myinfo");
        pageNameMapDJ.put("T_HomeActivity", "my_select_store");
        pageNameMapDJ.put("T_OperatingStatusActivity","setstatus");
        pageNameMapDJ.put("ManagerAccountActivity", "manage_account");
        pageNameMapDJ.put("UpdateAccountActivity", "modify_account");
        pageNameMapDJ.put("CreateAccountActivity", "new_account");
        pageNameMapDJ.put("PickListActivity", "manage_pick");
        pageNameMapDJ.put("PickDetailActivity", "pickinfo");
        pageNameMapDJ.put("T_StoreInfolActivity", "manage_store");
        pageNameMapDJ.put("MaterialActivity", "material");
        pageNameMapDJ.put("MaterialApplyListFragment", "material_list");

        pageNameMapDJ.put("ChooseAddressFragment", "select_delv");
        pageNameMapDJ.put("TrainAndHelpActivity", "my_help");
        pageNameMapDJ.put("MobileCheckHomeActivity", "jm_check");
        pageNameMapDJ.put("VoiceErrorActivity", "voice_check");
        pageNameMapDJ.put("StatusInfoActivity", "check_result");
        pageNameMapDJ.put("PrintDeviceErrorActivity", "print_check");
        pageNameMapDJ.put("FinanceErrorActivity", "finance_check");
        pageNameMapDJ.put("T_BluetoothPrintActivity", "set_print");

        pageNameMapDJ.put("SelfCreateListActivity", "offer_list");
        pageNameMapDJ.put("BaseInfoActivity", "new_offer_info");
        pageNameMapDJ.put("ChooseGoodsActivity", "new_offer_sku");
        pageNameMapDJ.put("GoodsPriceActivity", "new_offer_price");
        pageNameMapDJ.put("SingleDownDetailActivity", "offer_info");
        pageNameMapDJ.put("CreateReduceActivity", "new_full_minus");
        pageNameMapDJ.put("FullReductionDetailActivity1", "full_minus_info");
        pageNameMapDJ.put("CreateFirstActivity", "new_first_offer");
        pageNameMapDJ.put("FirstOrderDetailActivity", "first_offer_info");
        pageNameMapDJ.put("MarketActivity", "pf_offer");
        pageNameMapDJ.put("ActivitiesMentionActivity", "pf_offer_info");
        pageNameMapDJ.put("MarketInfoActivity", "new_pf_offer_info");
        pageNameMapDJ.put("GoodsSelectActivity", "new_pf_offer_sku");

        pageNameMapDJ.put("EarnMoneyMainFragment", "earn");
        pageNameMapDJ.put("MDetailActivity", "funnel");
        pageNameMapDJ.put("MHelpActivity", "earn_help");

    }

}
