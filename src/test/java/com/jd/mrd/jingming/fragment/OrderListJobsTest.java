/*
 * Drives MainActivity under Robolectric with only the order-management menu allowed, finds the
 * PreSalesOrderFragment among the OrderFragment's child fragments, and reads rows from the
 * pull-to-refresh list on its first page. The StubServer queues replies by path and records each
 * request, so every test clicks a row button, waits until the expected request is recorded, then
 * parses its JSON body. The ol/ols1 reply has to be queued before the activity is set up, because
 * the list loads while the screen is created. Tests that switch pages reassign list so that rows()
 * and row() read the new page.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.orderdetail.OrderFragment;
import com.jd.mrd.jingming.orderlist.fragment.PreSalesOrderFragment;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static com.jd.mrd.jingming.testutil.StartRun.texts;
import static org.junit.Assert.assertTrue;

/** The order tab lists the stand-in's new orders; a row accepts or refuses its order; self-delivery; service orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobsTest {

    /**
     * Reply for the order list: the first order has opm 56.5 and lsd 600, the second has lsd 0 and
     * prm "2" and is the row the expiry test clicks; later tests derive variants with
     * String.replace.
     */
    static final String TWO_ORDERS = "{\"code\":\"0\",\"msg\":\"\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":2},\"result\":{\"npn\":2,\"list\":["
            + "{\"oid\":\"100000001\",\"no\":12,\"nam\":\"张三\",\"fad\":\"建国路88号\",\"olb\":\"待接单\",\"pnum\":3,\"opm\":56.5,"
            + "\"lsd\":600,\"scl\":true,\"prm\":\"1\",\"tip\":{},\"ncdl\":{},\"psts\":[]},"
            + "{\"oid\":\"100000002\",\"no\":13,\"nam\":\"李四\",\"fad\":\"中关村大街1号\",\"olb\":\"待接单\",\"pnum\":1,\"opm\":18,"
            + "\"lsd\":0,\"prm\":\"2\",\"tip\":{},\"ncdl\":{},\"psts\":[]}]}}";

    StubServer server;
    ListView list;
    PreSalesOrderFragment tabs;

    @Before
    public void openOrderTab() throws Exception {
        // Each test starts from the server fresh() returns, and the isEmpty checks below assume it
        // has recorded no earlier order requests.
        server = StubBackend.fresh();
        // Queued before setupActivity so that the first load, which the waitFor at the end of
        // setup depends on, gets two orders.
        server.reply("ol/ols1", TWO_ORDERS);
        // With this permission the current fragment is expected to be an OrderFragment; otherwise
        // the cast below throws ClassCastException.
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_order_manage\",\"title\":\"订单\"}]");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        OrderFragment orders = (OrderFragment) activity.getCurrentFragment();
        tabs = null;
        // If no child is a PreSalesOrderFragment, tabs stays null and the lookup of views below
        // throws NullPointerException.
        for (android.support.v4.app.Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof PreSalesOrderFragment) {
                tabs = (PreSalesOrderFragment) f;
            }
        }
        // views.get(0) is the first page; getRefreshableView returns the inner ListView, which the
        // pull-to-refresh wrapper gives header views.
        list = ((PullToRefreshListView) tabs.views.get(0).getView().findViewById(R.id.list_2)).getRefreshableView();
        // The load is asynchronous, so setup polls until the wrapped adapter holds both orders.
        StubBackend.waitFor(() -> rows() == 2);
    }

    /**
     * Returns 0 before any adapter is set, so waitFor can poll from the start without throwing;
     * the wrapped adapter's count leaves out the header views.
     */
    int rows() {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Asks the wrapped adapter for a new view with no recycled view, so position 0 is the first
     * order and each call reflects the current data.
     */
    View row(int position) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    @Test
    public void firstTabListsNewOrders() {
        assertTrue(texts(row(0)).contains("订单号:100000001"));
        assertTrue(texts(row(0)).contains("￥56.50"));
        assertTrue(texts(row(1)).contains("李四"));
        // The first-page request must carry pim "2"; this reads the first recorded ol/ols1 body.
        assertEquals("2", JSON.parseObject(server.requests("ol/ols1").get(0).body).getString("pim"));
    }

    @Test
    public void acceptSendsTheOrderId() {
        row(0).findViewById(R.id.waite_tv_pickok).performClick();
        // Accepting sends a request in the background; the body is read only once orderstatus/sro
        // has been recorded.
        StubBackend.waitFor(() -> !server.requests("orderstatus/sro").isEmpty());
        assertEquals("100000001", JSON.parseObject(server.requests("orderstatus/sro").get(0).body).getString("oid"));
    }

    @Test
    public void expiredOrderIsNotAccepted() {
        // The second order's accept button shows a dialog instead; the check below proves no sro
        // request was sent.
        row(1).findViewById(R.id.waite_tv_pickok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("已自动取消"));
        assertTrue(server.requests("orderstatus/sro").isEmpty());
    }

    @Test
    public void refuseAsksThenCancels() throws Exception {
        // The refuse button reuses the waite_tv_printorder id, so its label and visibility are
        // checked before it is clicked.
        View refuse = row(0).findViewById(R.id.waite_tv_printorder);
        assertEquals("不接单", ((TextView) refuse).getText().toString());
        assertEquals(View.VISIBLE, refuse.getVisibility());
        refuse.performClick();
        // Confirms the latest dialog; the order/soc request then carries the reason in crk.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        StubBackend.waitFor(() -> !server.requests("order/soc").isEmpty());
        assertEquals("商家不接单", JSON.parseObject(server.requests("order/soc").get(0).body).getString("crk"));
    }

    @Test
    public void failedAcceptShowsTheServersMessage() throws Exception {
        // Overrides the sro reply with code 14, and the toast is expected to show that reply's msg
        // text.
        server.reply("orderstatus/sro", "{\"code\":\"14\",\"msg\":\"订单已被取消\"}");
        row(0).findViewById(R.id.waite_tv_pickok).performClick();
        StubBackend.waitFor(() -> "订单已被取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void waitingOrderGoesToSelfDelivery() throws Exception {
        // replace changes every "tip":{} occurrence, so both orders get imsend true before page 2
        // loads.
        server.reply("ol/ols1", TWO_ORDERS.replace("\"tip\":{}", "\"imsend\":true,\"tip\":{}"));
        ((android.support.v4.view.ViewPager) tabs.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2's list is a separate ListView; reassigning list points rows() and row() at it.
        list = ((PullToRefreshListView) tabs.views.get(2).getView().findViewById(R.id.list_2)).getRefreshableView();
        StubBackend.waitFor(() -> rows() == 2);
        row(0).findViewById(R.id.waite_tv_pickok).performClick();
        // Self-delivery needs a confirmation; the order/cstp body then has to contain the first
        // order id.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        StubBackend.waitFor(() -> !server.requests("order/cstp").isEmpty());
        assertTrue(server.requests("order/cstp").get(0).body.contains("100000001"));
    }

    @Test
    public void serviceOrderStartsThenFinishes() throws Exception {
        // The list type is saved first, then setup runs again, which rebuilds the server, the
        // activity and list under that type.
        CommonBase.saveListType(2);
        openOrderTab();
        // Queued after setup, so only the load triggered by switching to page 1 sees the changed
        // status label.
        server.reply("ol/ols1", TWO_ORDERS.replace("待接单", "待服务"));
        ((android.support.v4.view.ViewPager) tabs.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        list = ((PullToRefreshListView) tabs.views.get(1).getView().findViewById(R.id.list_2)).getRefreshableView();
        // Also waiting on the row text ensures the rows come from that reload, not from the two
        // rows setup already showed.
        StubBackend.waitFor(() -> rows() == 2 && texts(row(0)).contains("待服务"));
        TextView start = (TextView) row(0).findViewById(R.id.waite_tv_printorder);
        assertEquals("上门服务", start.getText().toString());
        start.performClick();
        // Starting service must change the first row's status text; the orderstatus/sso body
        // carries the order id.
        StubBackend.waitFor(() -> texts(row(0)).contains("服务中"));
        assertEquals("100000001", JSON.parseObject(server.requests("orderstatus/sso").get(0).body).getString("oid"));
        row(0).findViewById(R.id.waite_tv_pickok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        // After finishing is confirmed, the test waits until the list shows one row, then checks
        // the orderstatus/fso body.
        StubBackend.waitFor(() -> rows() == 1);
        assertEquals("100000001", JSON.parseObject(server.requests("orderstatus/fso").get(0).body).getString("oid"));
    }

    /** A recreated screen (e.g. turned) keeps one order list: the restored tabs are reused, not covered by new ones. */
    @Test
    public void recreatedScreenKeepsOneOrderList() {
        // setup() takes the activity through create, start and resume; recreate() then destroys
        // and rebuilds it with its saved state, as a configuration change would.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.recreate();
        int lists = 0;
        for (android.support.v4.app.Fragment f : screen.get().getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof PreSalesOrderFragment) {
                lists++;
            }
        }
        // Exactly one PreSalesOrderFragment may be among the rebuilt current fragment's children.
        assertEquals(1, lists);
    }
}
