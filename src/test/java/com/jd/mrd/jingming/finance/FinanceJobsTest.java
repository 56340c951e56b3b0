/*
 * Checks the finance screens against StubServer replies: the bill and statement tabs of
 * FinanceAty, the statement and day details, search and the help link. Rows are read by binding
 * them through each list's wrapped adapter and collecting their texts, and clicks go to the first
 * data row after any headers. FinanceAty keeps its tab fragments in the static FRAGMENTS array, so
 * tests that build it destroy it at the end.
 */
package com.jd.mrd.jingming.finance;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static com.jd.mrd.jingming.testutil.StartRun.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily bills, statements, their details, search and help. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    /**
     * Unwraps the pull-to-refresh list found under a given root view.
     */
    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** The texts of a data row, as the list's own adapter binds it. */
    static String row(ListView list, int position) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        return texts(a.getWrappedAdapter().getView(position, null, list));
    }

    /**
     * Counts data rows only, leaving out the list's header views.
     */
    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void dailyBillsAndStatementsShowTheStandInsRowsAndOpenTheirDetails() throws Exception {
        StubServer server = StubBackend.fresh();
        // Two daily bills and a settle amount of 88.00 for the header.
        server.reply("fn/bl", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1},\"result\":{\"spd\":\"T+1\",\"rmd\":\"88.00\","
                + "\"list\":[{\"date\":\"2026-12-16\",\"aos\":\"586.50\",\"toc\":\"21\"},{\"date\":\"2026-12-15\",\"aos\":\"643.50\",\"toc\":\"25\"}]}}");
        server.reply("fn/ssl", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1},\"result\":{\"list\":[{\"stid\":\"ST9\",\"spd\":\"12-08至12-14\",\"aos\":\"4210.00\",\"toc\":\"160\",\"psty\":\"已打款\"}]}}");
        ActivityController<FinanceAty> controller = Robolectric.buildActivity(FinanceAty.class).setup();
        FinanceAty aty = controller.get();
        // The tab fragments are reached through the static array, not through the activity.
        ListView bills = list(FinanceAty.FRAGMENTS[0].getView(), R.id.account_listview);
        StubBackend.waitFor(() -> rows(bills) == 2);
        // Amounts are shown with a ￥ prefix and the order count in the 共…单 form.
        assertTrue(row(bills, 0).contains("￥586.50"));
        assertTrue(row(bills, 1).contains("￥643.50") && row(bills, 1).contains("共25单"));
        assertTrue(texts(aty.findViewById(R.id.txt_settle_pay)).contains("88.00"));

        ListView statements = list(FinanceAty.FRAGMENTS[1].getView(), R.id.account_listview);
        StubBackend.waitFor(() -> rows(statements) == 1);
        assertTrue(row(statements, 0).contains("ST9") && row(statements, 0).contains("已打款"));
        // ListView positions include headers, so getHeaderViewsCount() is the position of the
        // first data row.
        statements.performItemClick(null, statements.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals("ST9", detail.getStringExtra("stid"));

        // Registered before the detail screen is built, so its first load gets this reply.
        server.reply("fn/ssd", "{\"code\":\"0\",\"result\":{\"list\":[{\"date\":\"2026-12-14\",\"aos\":\"610.00\",\"toc\":\"23\"}]}}");
        FinanceSettleDetailAty days = Robolectric.buildActivity(FinanceSettleDetailAty.class, detail).setup().get();
        ListView dayList = list(days.findViewById(android.R.id.content), R.id.account_listview);
        StubBackend.waitFor(() -> rows(dayList) == 1);
        // The detail request carries the statement id taken from the clicked row.
        assertTrue(server.requests("fn/ssd").get(0).body.contains("ST9"));
        assertTrue(row(dayList, 0).contains("￥610.00"));
        // FinanceAty keeps its tab fragments in a static array: a later FinanceAty takes them over.
        controller.destroy();
    }

    @Test
    public void oneDaysBillListsItsOrdersAndOpensTheOrder() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("fn/bd", "{\"code\":\"0\",\"result\":{\"list\":[{\"oid\":\"800123\",\"aos\":\"36.50\",\"label\":\"已完成\",\"pay\":\"在线支付\","
                + "\"appOrderLayOutInfoList\":[{\"pos\":1,\"sl\":0,\"name\":\"商品金额\",\"value\":\"40.00\"}]}]}}");
        // The extras a daily bill row hands to its detail screen.
        Intent intent = new Intent().putExtra("date", "2026-12-16").putExtra("toc", "21").putExtra("aos", "586.50");
        FinanceAccountDetailAty aty = Robolectric.buildActivity(FinanceAccountDetailAty.class, intent).setup().get();
        ListView orders = list(aty.findViewById(android.R.id.content), R.id.account_listview);
        StubBackend.waitFor(() -> rows(orders) == 1);
        assertTrue(server.requests("fn/bd").get(0).body.contains("2026-12-16"));
        assertTrue(row(orders, 0).contains("800123") && row(orders, 0).contains("商品金额"));
        // The first data row opens OrderDetailActivity with its order id.
        orders.performItemClick(null, orders.getHeaderViewsCount(), 0);
        Intent next = shadowOf(aty).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("800123", next.getStringExtra("orderId"));
    }

    @Test
    public void searchTakesDigitsOnlyAndShowsOrdersThenStatements() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("fn/srh", "{\"code\":\"0\",\"result\":{\"bdl\":[{\"oid\":\"800123\",\"aos\":\"36.50\",\"label\":\"已完成\",\"pay\":\"在线支付\"}]}}");
        FinanceSearchAty aty = Robolectric.buildActivity(FinanceSearchAty.class).setup().get();
        EditText input = aty.findViewById(R.id.mEditText);
        assertEquals("请输入订单号或者结算单号", input.getHint().toString());
        assertEquals("搜索", ((TextView) aty.findViewById(R.id.txt_search)).getText().toString());
        // A non-digit character is refused with a toast before any request is made.
        input.setText("80a1");
        aty.findViewById(R.id.txt_search).performClick();
        assertEquals("订单号或者结算单号只能为数字", ShadowToast.getTextOfLatestToast());
        input.setText("800123");
        aty.findViewById(R.id.txt_search).performClick();
        ListView found = list(aty.findViewById(android.R.id.content), R.id.account_listview);
        StubBackend.waitFor(() -> rows(found) == 1);
        // Exactly one request shows the refused search sent nothing.
        assertEquals(1, server.requests("fn/srh").size());
        assertTrue(server.requests("fn/srh").get(0).body.contains("800123"));

        // A statement number next, on the same screen: its rows are drawn with the statement layout.
        server.reply("fn/srh", "{\"code\":\"0\",\"result\":{\"ssl\":[{\"stid\":\"900001\",\"spd\":\"12-08至12-14\",\"aos\":\"4210.00\",\"toc\":\"160\"}]}}");
        input.setText("900001");
        aty.findViewById(R.id.txt_search).performClick();
        // The statement row's label carries the typed statement number.
        StubBackend.waitFor(() -> texts(found).contains("结算单号:900001"));
        // A width above zero shows the back button was laid out before it is clicked.
        assertTrue(aty.findViewById(R.id.imgback).getWidth() > 0);
        aty.findViewById(R.id.imgback).performClick();
        assertTrue(aty.isFinishing());
    }

    @Test
    public void helpOpensTheFinanceExplanationPage() throws Exception {
        StubServer server = StubBackend.fresh();
        // The help page URL comes from this reply, not from the app.
        server.reply("order/itn", "{\"code\":\"0\",\"result\":{\"url\":\"http://127.0.0.1:18080/help.html\"}}");
        ActivityController<FinanceAty> controller = Robolectric.buildActivity(FinanceAty.class).setup();
        FinanceAty aty = controller.get();
        aty.findViewById(R.id.txtName).performClick();
        // The page is opened only once the URL request returns, hence the wait.
        StubBackend.waitFor(() -> shadowOf(aty).peekNextStartedActivity() != null);
        Intent web = shadowOf(aty).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), web.getComponent().getClassName());
        // The reply's URL is handed over unchanged as cordova_url.
        assertEquals("http://127.0.0.1:18080/help.html", web.getStringExtra("cordova_url"));
        controller.destroy();
    }
}
