/*
 * Robolectric tests for the marketing centre, the platform activity list, the platform activity
 * detail with its goods report, and the list of a store's own activities. The list pages sit
 * inside pull-to-refresh views, so the helpers unwrap header adapters to count only data rows.
 * They also find the confirm button of the newest showing dialog, and MarketDetailJobsTest reuses
 * confirm(). Each cancel check taps a row's cancel control, confirms, waits for the row to leave
 * the list, and then looks for the mkid in the request body.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.market.fragment.MarketFragment;
import com.jd.mrd.jingming.market.fragment.SelfCreateFragment;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.ShoppingCartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The marketing centre, the activity lists, their cancel and reports. */
@RunWith(RobolectricTestRunner.class)
public class MarketListJobsTest {

    /**
     * When a ListView has header or footer views, it wraps its adapter in a HeaderViewListAdapter.
     * Unwrapping gives the data rows alone, so one header plus two items counts 2, not 3.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * getRefreshableView gives the inner ListView that holds the rows. The page must already have
     * its view when this is called.
     */
    static ListView pageList(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.market_pull_to_refresh)).getRefreshableView();
    }

    /** Confirms the latest CommonDialog. */
    static void confirm() {
        // The wait covers a dialog that only appears after a posted task or a reply. The button is
        // looked up again afterwards, because the lookup inside the wait is not kept.
        StubBackend.waitFor(() -> confirmButton() != null);
        confirmButton().performClick();
    }

    /** The confirm button of the newest showing CommonDialog; a loading dialog may be newer. */
    static android.view.View confirmButton() {
        // Walks the dialogs newest-first and skips any without alert_comfirm or no longer showing,
        // so a loading dialog opened later does not hide the confirm dialog. Null means none is
        // showing yet.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.view.View button = shown.get(i).findViewById(R.id.alert_comfirm);
            if (button != null && shown.get(i).isShowing()) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void centreListsTheTypesAndOpensTheOwnActivitiesOfOne() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("nmkg/osenter", "{\"code\":\"0\",\"result\":[{\"type\":\"1\",\"nam\":\"直降活动\"},{\"type\":\"2\",\"nam\":\"满减活动\"}]}");
        MarketingCenterActivity centre = Robolectric.buildActivity(MarketingCenterActivity.class).setup().get();
        ListView list = centre.findViewById(R.id.list_marketing);
        StubBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the type 2 entry. Its straight-down layout opens the own-activity list with
        // market_type 2.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("满减活动", ((TextView) row.findViewById(R.id.txt_first)).getText().toString());
        row.findViewById(R.id.layout_straight_down).performClick();
        Intent own = shadowOf(centre).getNextStartedActivity();
        assertEquals(SelfCreateListActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(2, own.getIntExtra("market_type", 0));
        centre.findViewById(R.id.layout_platform_activity).performClick();
        assertEquals(MarketActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void platformTabListsPlatformActivitiesAndCancelsOne() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("nmkg/mkl", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":2},\"result\":["
                + "{\"mkid\":\"M1\",\"atp\":1,\"nam\":\"年末大促\",\"icl\":true},{\"mkid\":\"M2\",\"atp\":2,\"nam\":\"冬季直降\"}]}");
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // Runs main-looper work due within 200 ms so that the first page fragment has been added
        // before getFragments() is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        MarketFragment platform = (MarketFragment) market.getSupportFragmentManager().getFragments().get(0);
        ListView list = pageList(platform);
        StubBackend.waitFor(() -> rows(list).getCount() == 2);
        assertTrue(server.requests("nmkg/mkl").get(0).body.contains("\"sty\":\"1\""));
        View row = rows(list).getView(0, null, list);
        assertEquals("活动名称:  年末大促", ((TextView) row.findViewById(R.id.market_name)).getText().toString());

        // Cancelling row 0, M1, must post M1 to nmkg/cle and drop it from the list, leaving M2 as
        // row 0.
        row.findViewById(R.id.cancel_market).performClick();
        confirm();
        StubBackend.waitFor(() -> rows(list).getCount() == 1);
        assertTrue(server.requests("nmkg/cle").get(0).body.contains("M1"));

        View other = rows(list).getView(0, null, list);
        other.performClick();
        Intent info = shadowOf(market).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("M2", info.getStringExtra("mkid"));
    }

    @Test
    public void platformActivityDetailReportsTheChosenGoods() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("nmkg/mkd", "{\"code\":\"0\",\"result\":{\"mkid\":\"M1\",\"nam\":\"年末大促\",\"rul\":\"满100减20\",\"rulid\":\"R1\"}}");
        Intent intent = new Intent().putExtra("sty", 1).putExtra("mkid", "M1").putExtra("atp", 1);
        MarketInfoActivity info = Robolectric.buildActivity(MarketInfoActivity.class, intent).setup().get();
        TextView text = info.findViewById(R.id.txt_market_info);
        StubBackend.waitFor(() -> text.getText().toString().contains("年末大促"));
        // The join button passes rulid R1 from the detail reply on to the report screen.
        info.findViewById(R.id.txt_market_join).performClick();
        Intent mention = shadowOf(info).getNextStartedActivity();
        assertEquals("R1", mention.getStringExtra("rulid"));

        ActivitiesMentionActivity report = Robolectric.buildActivity(ActivitiesMentionActivity.class, mention).setup().get();
        ShoppingCartBean goods = new ShoppingCartBean();
        goods.sid = "2001";
        // The report posts the goods in the shared cart, so the cart is set before submit.
        // getNextStartedActivity removes each intent it reads, so repeated polls step past any
        // other launches until ActivitySubmitActivity turns up.
        ShoppingCartUtil.setShoppingCart(Collections.singletonList(goods));
        report.findViewById(R.id.txt_mention_submit).performClick();
        StubBackend.waitFor(() -> !server.requests("nmkg/add").isEmpty());
        String body = server.requests("nmkg/add").get(0).body;
        assertTrue(body.contains("2001") && body.contains("M1") && body.contains("R1"));
        StubBackend.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null
                && ActivitySubmitActivity.class.getName().equals(shadowOf(report).getNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void ownActivitiesShowTheirCountsAndCancelOne() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("nmkg/osmkl", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":2},\"result\":{\"list\":["
                + "{\"mkid\":\"S1\",\"name\":\"周末满减\",\"icl\":true,\"type\":\"2\",\"content\":[{\"key\":\"规则\",\"value\":\"满50减10\"}]},"
                + "{\"mkid\":\"S2\",\"name\":\"新客满减\",\"icl\":true,\"type\":\"4\"}]}}");
        SelfCreateListActivity own = Robolectric.buildActivity(SelfCreateListActivity.class,
                new Intent().putExtra("market_type", 2)).setup().get();
        // The create button's label is chosen from market_type 2.
        assertEquals("创建满减活动", own.txt_create_activity.getText().toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        SelfCreateFragment notStarted = (SelfCreateFragment) own.getSupportFragmentManager().getFragments().get(0);
        ListView list = pageList(notStarted);
        StubBackend.waitFor(() -> rows(list).getCount() == 2);
        String body = server.requests("nmkg/osmkl").get(0).body;
        assertTrue(body.contains("\"type\":\"2\"") && body.contains("\"sty\":\"1\""));
        TextView tab = own.findViewById(R.id.tab_not_started);
        // The not-started tab shows the row count in brackets: 2 from the stub, then 1 after S1 is
        // cancelled through nmkg/lesscle.
        assertEquals("未开始(2)", tab.getText().toString());

        rows(list).getView(0, null, list).findViewById(R.id.listitem_del).performClick();
        confirm();
        StubBackend.waitFor(() -> rows(list).getCount() == 1);
        assertTrue(server.requests("nmkg/lesscle").get(0).body.contains("S1"));
        assertEquals("未开始(1)", tab.getText().toString());

        // getHeaderViewsCount() moves the position past any headers, so this clicks the first data
        // row, now S2. Although S2 has type 4, it is expected to open FullReductionDetailActivity1
        // for a result.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(own).getNextStartedActivityForResult().intent;
        assertEquals(FullReductionDetailActivity1.class.getName(), detail.getComponent().getClassName());
        assertEquals("S2", detail.getStringExtra("mkid"));
    }
}
