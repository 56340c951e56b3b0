/*
 * Tests the order tab of MainActivity: opening an order by scanning its waybill, keyword search,
 * the history screen and its lists, and the after-sale detail. setUp stubs one order for ol/ols1,
 * grants only the order menu and opens the main screen. Scan results are fed back by hand through
 * receiveResult, and the tests read back which request bodies were sent.
 */
package com.jd.mrd.jingming.orderlist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.activity.T_OrderSearchActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.fragment.OrderListFragment;
import com.jd.mrd.jingming.fragment.T_AfterOrderSecondFragment;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.orderdetail.T_OrderDetailActivity;
import com.jd.mrd.jingming.orderlist.activity.OrderFilterActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.jd.mrd.jingming.testutil.StartRun.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find an order by scanning its waybill; search orders by keyword; browse all orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderScanSearchJobsTest {
    /**
     * Both fields are set again before each test, so each test starts from a new stub server and a
     * new main screen.
     */
    StubServer server;
    MainActivity main;

    @Before
    public void openOrderTab() throws Exception {
        server = StubBackend.fresh();
        // A single order for 王五 with page data showing one page; the search test expects this to
        // show as one order.
        server.reply("ol/ols1", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":1},\"result\":{\"list\":[{\"oid\":\"100000007\","
                + "\"nam\":\"王五\",\"olb\":\"已完成\",\"tip\":{},\"ncdl\":{},\"psts\":[]}]}}");
        // Only the menu_order_manage permission is saved, so the main screen opens with the order
        // tab.
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_order_manage\",\"title\":\"订单\"}]");
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * The scan button starts OrderScanActivity for a result. The same launch is also recorded as a
     * plain started activity, and popping it keeps a later peek from seeing the scanner. The code
     * is then delivered as the "scanResult" extra with RESULT_OK.
     */
    private void scan(String code) {
        main.findViewById(R.id.imgScan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OrderScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
    }

    @Test
    public void scannedWaybillOpensItsOrder() throws Exception {
        server.reply("orderstatus/getOrderIdByDeliveryNo", "{\"code\":\"0\",\"result\":{\"orderId\":\"100000007\"}}");
        scan("YD888");
        // The lookup of the order is asynchronous, so the detail screen is waited for before it is
        // taken.
        StubBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100000007", detail.getStringExtra("orderId"));
        // The scanned code is sent in the "deliverNo" field of the request body.
        assertEquals("YD888", JSON.parseObject(server.requests("orderstatus/getOrderIdByDeliveryNo").get(0).body).getString("deliverNo"));
    }

    @Test
    public void unknownWaybillShowsTheMessage() throws Exception {
        // Code "0" with no orderId in the result; the screen shows the reply's msg as a toast
        // instead of opening an order.
        server.reply("orderstatus/getOrderIdByDeliveryNo", "{\"code\":\"0\",\"msg\":\"未找到订单\"}");
        scan("NOPE");
        StubBackend.waitFor(() -> "未找到订单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void keywordSearchListsMatches() {
        main.findViewById(R.id.ll_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        T_OrderSearchActivity search = Robolectric.buildActivity(T_OrderSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("王五");
        search.findViewById(R.id.txt_search).performClick();
        TextView count = (TextView) search.findViewById(R.id.txt_search_count);
        // The count label changes only after the search reply, so the test waits for "1个订单" to
        // appear in it.
        StubBackend.waitFor(() -> count.getText().toString().contains("1个订单"));
        // The last ol/ols1 request is the search; earlier ones can come from the order tab itself.
        assertEquals("王五", JSON.parseObject(server.requests("ol/ols1").get(server.requests("ol/ols1").size() - 1).body).getString("sc"));
    }

    @Test
    public void historyListsAllOrders() {
        main.findViewById(R.id.img_historyorder).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(com.jd.mrd.jingming.orderlist.activity.OrderFilterActivity.class, intent).setup().get();
        StubBackend.waitFor(() -> filter.findViewById(R.id.btnFliter) != null);
        filter.findViewById(R.id.btnFliter).performClick();
        // More than one ol/ols1 request can be made, so any of them may carry "pim":"1".
        StubBackend.waitFor(() -> server.requests("ol/ols1").stream()
                .anyMatch(r -> "1".equals(JSON.parseObject(r.body).getString("pim"))));
    }

    /** The filter header above both history lists (订单 and 售后单) takes a tap without opening anything. */
    @Test
    public void historyFilterHeadersOpenNothing() {
        main.findViewById(R.id.img_historyorder).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        OrderFilterActivity filter = Robolectric.buildActivity(OrderFilterActivity.class, intent).setup().get();
        List<ListView> lists = new ArrayList<>();
        // Each poll rebuilds the list from the current fragments and clears it first, so no
        // fragment is counted twice; it is done once both list fragments have views.
        StubBackend.waitFor(() -> {
            lists.clear();
            for (Fragment f : filter.getSupportFragmentManager().getFragments()) {
                if ((f instanceof OrderListFragment || f instanceof T_AfterOrderSecondFragment) && f.getView() != null) {
                    lists.add(((PullToRefreshListView) f.getView().findViewById(R.id.list_2)).getRefreshableView());
                }
            }
            return lists.size() == 2;
        });
        for (ListView list : lists) {
            // Each list has two header views, so position 1 is a header; it is enabled and takes
            // the click, and nothing may be started.
            assertEquals(2, list.getHeaderViewsCount());
            assertTrue(list.getAdapter().isEnabled(1));
            list.performItemClick(null, 1, 1);
        }
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    /** A row of the history's 售后单 tab opens T_OrderDetailActivity with its roid (T_AfterOrderSecondFragment);
     *  the goods show with the customer's remark and without one. */
    @Test
    public void afterSaleRowShowsItsDetail() throws Exception {
        // Runs once with an ork remark and once with the key left out, using the same detail reply
        // otherwise.
        for (String remark : new String[] {"\"ork\":\"不要辣\",", ""}) {
            server.reply("cs/det", "{\"code\":\"0\",\"result\":{\"roid\":\"R900\",\"oid\":\"100000007\",\"soid\":\"100000007\","
                    + "\"cn\":\"达达\",\"cno\":\"2\",\"dmn\":\"王师傅\",\"dmp\":\"138\",\"ftm\":\"12:00\",\"nam\":\"王五\",\"fad\":\"建国路\","
                    + "\"mob\":\"139\"," + remark + "\"pt\":4,\"pli\":[{\"sid\":\"2001\",\"sn\":\"橙汁 1L\",\"it\":1,\"jp\":12.5}]}}");
            // The intent names no component, and R900 as orderId is what the cs/det reply gives
            // back as roid.
            Activity detail = Robolectric.buildActivity(T_OrderDetailActivity.class,
                    new Intent().putExtra("orderId", "R900").putExtra("position", 0)).setup().get();
            StubBackend.waitFor(() -> detail.findViewById(R.id.tv_salernum) != null);
            assertEquals("R900", ((TextView) detail.findViewById(R.id.tv_salernum)).getText().toString());
            ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.orderlsit);
            StringBuilder shown = new StringBuilder();
            // Joins the texts of every group row, so the checks do not depend on which row holds
            // the name, the goods or the remark.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.append(texts(list.getAdapter().getView(i, null, list)));
            }
            // "不要辣" must show exactly when the reply had a remark.
            assertTrue(shown.toString(), shown.toString().contains("王五") && shown.toString().contains("橙汁 1L")
                    && shown.toString().contains("不要辣") == !remark.isEmpty());
        }
    }

}
