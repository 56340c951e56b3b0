/*
 * Drives the exception-order pages inside MainActivity. open() serves one od/eol reply for every
 * tp, grants only the exception menu and finds the OrderExceptionFragment among the current
 * fragment's children. Tests switch pages by clicking a tab label's parent, read the one row of a
 * page's list through its adapter, and check the tp that was sent along with the requests the
 * row's buttons make. Page indexes used here map to tp values as 2→2, 3→3 and 4→4.
 */
package com.jd.mrd.jingming.errororder.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.event.ErrorApplyCancelEvent;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The exception pages list their orders (od/eol by tp) and act on them. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionOrderJobsTest {

    /**
     * Fresh in each open(); request lists hold this test's traffic only.
     */
    StubServer server;
    MainActivity main;
    /**
     * Stays null if no child fragment is an OrderExceptionFragment, and later calls then throw a
     * NullPointerException.
     */
    OrderExceptionFragment exceptions;

    void open(String orders) throws Exception {
        server = StubBackend.fresh();
        // The same order list answers every page, whatever tp the request carries.
        server.reply("od/eol", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":1},\"result\":{\"den\":1,\"lst\":[" + orders + "]}}");
        AppPrefs.get(JMApp.getInstance()).saveMyInfoPermission("[]");
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_exception_manage\",\"title\":\"任务\"}]");
        main = Robolectric.setupActivity(MainActivity.class);
        // Keeps the last OrderExceptionFragment found among the child fragments.
        for (Fragment f : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof OrderExceptionFragment) {
                exceptions = (OrderExceptionFragment) f;
            }
        }
    }

    /** The only row of page's list once it has loaded, as the list's adapter binds it. */
    View onlyRow(int page, int listId) {
        // Indexes the fragment's pages by position and unwraps the pull-to-refresh list.
        ListView list = ((PullToRefreshListView) exceptions.fragments[page].getView().findViewById(listId)).getRefreshableView();
        // Counts through the wrapped adapter, so header views added by the list are not counted as
        // rows.
        StubBackend.waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // A height above zero shows the page's list was actually laid out, not just loaded.
        assertTrue(list.getHeight() > 0);
        // Binds a fresh row through the adapter, so clicks on it run the adapter's own listeners.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
    }

    /** Taps a page tab where a person does, on its label. */
    void tab(int label, String text) {
        // The first page has asked for its orders before a person taps another tab.
        StubBackend.waitFor(() -> !server.requests("od/eol").isEmpty());
        // Checking the label text first catches a tab id that points at the wrong page.
        TextView tab = main.findViewById(label);
        assertEquals(text, tab.getText().toString());
        ((View) tab.getParent()).performClick();
    }

    /**
     * Reads tp from the newest od/eol request, the one sent by the page that opened last.
     */
    int lastTp() {
        return JSON.parseObject(server.requests("od/eol").get(server.requests("od/eol").size() - 1).body).getIntValue("tp");
    }

    @Test
    public void droppedDeliveryIsCalledAgain() throws Exception {
        open("{\"oid\":\"100000003\",\"no\":\"14\",\"cno\":\"2\",\"olb\":\"取货失败\",\"remsg\":\"配送员取货失败\",\"scl\":true}");
        tab(R.id.delivery_exception, "已不配送");
        // Page 2 is the dropped-delivery page, loaded with tp 2.
        View row = onlyRow(2, R.id.excListView);
        assertEquals(2, lastTp());
        row.findViewById(R.id.exc_tv_tackgoods).performClick();
        StubBackend.waitFor(() -> !server.requests("od/hpu").isEmpty());
        // The take-goods button sends the row's order id to od/hpu.
        assertEquals("100000003", JSON.parseObject(server.requests("od/hpu").get(0).body).getString("oid"));
    }

    @Test
    public void failedReloadShowsTheServersReason() throws Exception {
        // An empty list, so the first page shows its no-data text.
        open("");
        TextView empty = (TextView) exceptions.fragments[0].getView().findViewById(R.id.txt_nodata);
        StubBackend.waitFor(() -> "没有申请取消的订单哦".equals(empty.getText().toString()));
        // From here od/eol fails with code 1 and a server message.
        server.reply("od/eol", "{\"code\":\"1\",\"msg\":\"系统繁忙\"}");
        ((ApplyCancelExceptionFragment) exceptions.fragments[0]).doRequest(new ErrorApplyCancelEvent());
        // The failure message from the server replaces the no-data text.
        StubBackend.waitFor(() -> "系统繁忙".equals(empty.getText().toString()));
    }

    /**
     * Taps the row's button and then the confirm button on the newest dialog; if the button opened
     * no dialog, getLatestDialog gives nothing to click.
     */
    void confirm(View row, int button) {
        row.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
    }

    @Test
    public void cancelRequestsAndRefusedGoodsAreAnswered() throws Exception {
        open("{\"oid\":\"100000005\",\"no\":\"16\",\"olb\":\"申请取消\",\"lrs\":\"不想要了\",\"lsd\":600,\"otp\":30}");
        View row = onlyRow(0, R.id.excListView);
        confirm(row, R.id.rec_button_gray);
        // The gray and the blue buttons both answer the cancel request, sending type 1 and type 2
        // respectively to order/aclo.
        confirm(row, R.id.rec_button_blue);
        StubBackend.waitFor(() -> server.requests("order/aclo").size() == 2);
        assertEquals(1, JSON.parseObject(server.requests("order/aclo").get(0).body).getIntValue("type"));
        assertEquals(2, JSON.parseObject(server.requests("order/aclo").get(1).body).getIntValue("type"));

        tab(R.id.cancel_delivery, "取消配送");
        // Page 1 answers a cancelled delivery through order/decco with the order id.
        confirm(onlyRow(1, R.id.excListView), R.id.rec_button_gray);
        StubBackend.waitFor(() -> !server.requests("order/decco").isEmpty());
        assertEquals("100000005", JSON.parseObject(server.requests("order/decco").get(0).body).getString("oid"));

        tab(R.id.receive_exception, "已拒收");
        // Refused and cancelled orders use a different list id, lvwListView.
        View refused = onlyRow(3, R.id.lvwListView);
        assertEquals(3, lastTp());
        confirm(refused, R.id.btnConfirmStock);
        StubBackend.waitFor(() -> !server.requests("order/sellerConfirmReceive").isEmpty());
        // The refused-goods confirm sends the id under orderId, not oid.
        assertEquals("100000005", JSON.parseObject(server.requests("order/sellerConfirmReceive").get(0).body).getString("orderId"));

        tab(R.id.canceled, "已取消");
        onlyRow(4, R.id.lvwListView);
        assertEquals(4, lastTp());
    }
}
