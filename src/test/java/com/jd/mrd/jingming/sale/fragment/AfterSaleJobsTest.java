/*
 * Exercises the after-sale screens against the test server. The review tab in MainActivity lists
 * the cs/ol reply and opens AfterSalesActivity. That detail screen, loaded from cs/det, approves
 * through cs/addrev or rejects through cs/rjtrev. The return tab confirms arrived goods through
 * cs/srog, and the search screen queries cs/ol by order id. ONE_REQUEST and DETAIL are base
 * replies that single tests alter with String.replace to drop or add fields. Each test sets server
 * itself or through openReview before reading requests from it.
 */
package com.jd.mrd.jingming.sale.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.AfterSalesActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.goodsappeal.T_AppealEditActivity;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sale tabs, returned goods arrived, approve or reject a request, search. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {

    /**
     * One request with paging count 1; its roid 900001 is the id expected in the opened screen's
     * intent and in later request bodies.
     */
    static final String ONE_REQUEST = "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":1},\"result\":[{\"roid\":\"900001\","
            + "\"nam\":\"张三\",\"olb\":\"待审核\",\"pnum\":1,\"ptim\":\"09:00\",\"ptype\":\"退货\",\"tprice\":\"12.50\",\"lsd\":3600,\"psts\":[]}]}";
    /**
     * Detail reply for roid 900001: sam sets both isrfd and isrfg and holds one rejection reason
     * with rjid "7", and pli holds one goods row with an apl label. openReview waits until the oid
     * 100000001 is shown.
     */
    static final String DETAIL = "{\"code\":\"0\",\"result\":{\"oid\":\"100000001\",\"roid\":\"900001\",\"olb\":\"待审核\",\"astp\":\"退货\","
            + "\"amount\":12.5,\"nam\":\"张三\",\"sah\":true,\"sam\":{\"isrfd\":true,\"isrfg\":true,\"rjt\":[{\"rjid\":\"7\",\"con\":\"商品无质量问题\"}]},"
            + "\"apho\":[],\"pli\":[{\"sid\":\"2001\",\"sn\":\"橙汁 1L\",\"it\":1,\"aps\":[],\"apl\":\"申诉\",\"ito\":true}]}}";

    /**
     * Set per test, then read by the waits and assertions that follow.
     */
    StubServer server;

    @Test
    public void reviewTabListsRequestsAndOpensOne() throws Exception {
        server = StubBackend.fresh();
        server.reply("cs/ol", ONE_REQUEST);
        // Set before MainActivity is created, so the started screen sees the menu_order_manage
        // entry.
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_order_manage\",\"title\":\"订单\"}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rl_sale_order).performClick();
        // The list may not exist right after the click, so its id is polled until it appears.
        StubBackend.waitFor(() -> main.findViewById(R.id.refresh) != null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.refresh)).getRefreshableView();
        // The wrapped adapter's count leaves out the pull-to-refresh headers; a count of 1 matches
        // ONE_REQUEST.
        StubBackend.waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // The review tab's request sends rog 2, while the search screen below sends rog 1.
        assertEquals(2, JSON.parseObject(server.requests("cs/ol").get(0).body).getIntValue("rog"));
        // The first data row comes right after the header views.
        int at = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        Intent review = shadowOf(main).getNextStartedActivity();
        assertEquals(AfterSalesActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("900001", review.getStringExtra("id"));
    }

    /** A reply without its paging block still lists the requests. */
    @Test
    public void reviewTabListsRequestsOfAReplyWithoutPaging() throws Exception {
        server = StubBackend.fresh();
        // Removes the whole pg block together with its trailing comma, so the JSON stays valid.
        server.reply("cs/ol", ONE_REQUEST.replace("\"pg\":{\"cp\":1,\"tp\":1,\"count\":1},", ""));
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_order_manage\",\"title\":\"订单\"}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rl_sale_order).performClick();
        StubBackend.waitFor(() -> main.findViewById(R.id.refresh) != null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.refresh)).getRefreshableView();
        StubBackend.waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /**
     * Opens the detail screen for roid 900001 with a fresh server answering DETAIL. It returns
     * once txt_orderId shows DETAIL's oid, which shows the reply has been applied.
     */
    AfterSalesActivity openReview() throws Exception {
        server = StubBackend.fresh();
        server.reply("cs/det", DETAIL);
        AfterSalesActivity activity = Robolectric.buildActivity(AfterSalesActivity.class,
                new Intent().putExtra("id", "900001").putExtra("title", "待审核")).setup().get();
        StubBackend.waitFor(() -> activity.findViewById(R.id.txt_orderId) != null
                && "100000001".equals(((android.widget.TextView) activity.findViewById(R.id.txt_orderId)).getText().toString()));
        return activity;
    }

    @Test
    public void approveSendsTheChosenWay() throws Exception {
        AfterSalesActivity activity = openReview();
        // The goods row's 申诉 label, tapped, opens the appeal editor.
        ListView goods = (ListView) activity.findViewById(R.id.listview);
        // getView builds a new row from the adapter, and the test clicks the parent of its
        // txt_appeal label.
        View appeal = goods.getAdapter().getView(0, null, goods).findViewById(R.id.txt_appeal);
        ((View) appeal.getParent()).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(T_AppealEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("900001", edit.getStringExtra("roid"));
        // Checked with DETAIL's sam, which sets both isrfd and isrfg to true.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_confirm_two).getVisibility());
        // Choosing linear_money before agreeing gives type 2 in the cs/addrev body.
        activity.findViewById(R.id.linear_money).performClick();
        activity.findViewById(R.id.btn_agree).performClick();
        StubBackend.waitFor(() -> !server.requests("cs/addrev").isEmpty());
        JSONObject body = JSON.parseObject(server.requests("cs/addrev").get(0).body);
        assertEquals("900001", body.getString("roid"));
        assertEquals(2, body.getIntValue("type"));
    }

    @Test
    public void rejectSendsReasonAndNote() throws Exception {
        AfterSalesActivity activity = openReview();
        // Disagree shows rl_dialog, whose reason list holds DETAIL's single rjt entry.
        activity.findViewById(R.id.btn_disagree).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_dialog).getVisibility());
        ListView reasons = (ListView) activity.findViewById(R.id.lv_reason);
        // Checking the first reason puts its rjid "7" into the cs/rjtrev body, next to the typed
        // note.
        reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.ll_check).performClick();
        ((EditText) activity.findViewById(R.id.et_des)).setText("包装完好");
        activity.findViewById(R.id.btn_confirm).performClick();
        StubBackend.waitFor(() -> !server.requests("cs/rjtrev").isEmpty());
        String body = server.requests("cs/rjtrev").get(0).body;
        assertTrue(body.contains("\"7\"") && body.contains("包装完好"));
    }

    /** The courier row shows no "null" for a missing name, and a missing courier phone leaves the customer's number shown. */
    @Test
    public void courierRowLeavesTheCustomersNumber() throws Exception {
        // Runs twice: first with only a courier phone dmp, then with only a courier name dmn, each
        // inserted after nam together with a customer mob.
        for (String courier : new String[] {"\"dmp\":\"13800000000\",", "\"dmn\":\"王师傅\","}) {
            server = StubBackend.fresh();
            // The inserted text ends with a comma, like the nam field it follows, so DETAIL stays
            // valid JSON.
            server.reply("cs/det", DETAIL.replace("\"nam\":\"张三\",", "\"nam\":\"张三\",\"mob\":\"13900000000\"," + courier));
            AfterSalesActivity activity = Robolectric.buildActivity(AfterSalesActivity.class,
                    new Intent().putExtra("id", "900001").putExtra("title", "待审核")).setup().get();
            StubBackend.waitFor(() -> activity.findViewById(R.id.txt_orderId) != null
                    && "100000001".equals(((TextView) activity.findViewById(R.id.txt_orderId)).getText().toString()));
            // The courier line must not print the word null, as happens for the missing field in
            // each run.
            assertFalse(((TextView) activity.findViewById(R.id.txt_distapch_oerson)).getText().toString().contains("null"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_mob).getVisibility());
            // In both runs the number shown is the customer's mob, 13900000000.
            assertEquals("13900000000", ((TextView) activity.findViewById(R.id.txt_mob)).getText().toString());
        }
    }

    /** Full-width punctuation typed into the rejection note stays in it. */
    @Test
    public void rejectionNoteTakesChinesePunctuation() throws Exception {
        AfterSalesActivity activity = openReview();
        activity.findViewById(R.id.btn_disagree).performClick();
        EditText note = (EditText) activity.findViewById(R.id.et_des);
        note.setText("包装完好");
        // The cursor is put after the four typed characters, where the full-width comma is
        // inserted.
        note.setSelection(4);
        note.getText().insert(4, "，");
        assertEquals("包装完好，", note.getText().toString());
    }

    @Test
    public void returnedGoodsAreConfirmed() throws Exception {
        server = StubBackend.fresh();
        // The only change to ONE_REQUEST is srog true in place of lsd; the row's blue button then
        // leads to the cs/srog request.
        server.reply("cs/ol", ONE_REQUEST.replace("\"lsd\":3600", "\"srog\":true"));
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_order_manage\",\"title\":\"订单\"}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rl_sale_order).performClick();
        StubBackend.waitFor(() -> main.findViewById(R.id.refresh) != null);
        // The tab buttons are looked up from the root view under tab_content_order; child 1 is the
        // second tab.
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.rl_sale_order).getRootView()
                .findViewById(R.id.tab_content_order).findViewById(R.id.layout_order_tab);
        tabs.getChildAt(1).performClick();
        com.jd.mrd.jingming.aftersale.fragment.WaitReturnFragment returns = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("menu_order_manage")
                .getChildFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof com.jd.mrd.jingming.aftersale.fragment.WaitReturnFragment) {
                    returns = (com.jd.mrd.jingming.aftersale.fragment.WaitReturnFragment) c;
                }
            }
        }
        ListView list = ((PullToRefreshListView) returns.getView().findViewById(R.id.lvwListView)).getRefreshableView();
        StubBackend.waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.rec_button_blue).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        StubBackend.waitFor(() -> !server.requests("cs/srog").isEmpty());
        assertEquals("900001", JSON.parseObject(server.requests("cs/srog").get(0).body).getString("roid"));
    }

    @Test
    public void searchListsTheMatchingRequest() throws Exception {
        server = StubBackend.fresh();
        server.reply("cs/ol", ONE_REQUEST);
        // Given oid 900001 and comeflag 2, the search screen queries without further input, with
        // rog 1 and the id sent as sc.
        com.jd.mrd.jingming.activity.T_OrderAftersaleSearchActivity search = Robolectric.buildActivity(
                com.jd.mrd.jingming.activity.T_OrderAftersaleSearchActivity.class,
                new Intent().putExtra("oid", "900001").putExtra("comeflag", 2)).setup().get();
        StubBackend.waitFor(() -> !server.requests("cs/ol").isEmpty());
        JSONObject body = JSON.parseObject(server.requests("cs/ol").get(0).body);
        assertEquals(1, body.getIntValue("rog"));
        assertEquals("900001", body.getString("sc"));
    }
}
