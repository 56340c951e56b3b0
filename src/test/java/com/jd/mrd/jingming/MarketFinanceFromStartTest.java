/*
 * Drives one long Robolectric journey from the home screen through two grid menus, checking each
 * screen reached and the request bodies the stub server recorded. Screens are reached through
 * open, which empties the host's queue of started intents, performs a tap and hands the next
 * started intent to StartRun.next to build the activity. Lists are read through list and rows,
 * which get from the pull-to-refresh widget to the data adapter under its header. Asynchronous
 * loads are awaited with StubBackend.waitFor on a count or a recorded request.
 */
package com.jd.mrd.jingming;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.account.activity.ManagerAccountActivity;
import com.jd.mrd.jingming.activity.SplashActivity;
import com.jd.mrd.jingming.finance.FinanceAccountDetailAty;
import com.jd.mrd.jingming.finance.FinanceAty;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.market.activity.FullReductionDetailActivity1;
import com.jd.mrd.jingming.market.activity.MarketingCenterActivity;
import com.jd.mrd.jingming.market.activity.SelfCreateListActivity;
import com.jd.mrd.jingming.myinfo.data.MyInfoPermission;
import com.jd.mrd.jingming.testutil.StartRun;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the stand-in's start data, the home screen that the start reaches leads on as a user goes:
 * the earn tab's grid to the marketing centre, its own full reductions and one's detail;
 * the My grid to the daily bills and one day's bill, and to the sub-accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketFinanceFromStartTest {

    @Test
    public void earnAndMyGridsReachMarketingFinanceAndAccounts() throws Exception {
        StubServer server = StartRun.startData();
        MainActivity main = StartRun.home();
        LinearLayout tabs = main.findViewById(R.id.main_tabs);

        // The earn tab's grid; with the earn tab granted, the My grid leaves marketing out.
        tab(tabs, "赚钱").performClick();
        GridView earnGrid = main.getCurrentFragment().getView().findViewById(R.id.gridView);
        // The start data grants two earn entries; the grid is tapped only once both are there, and
        // entry 0 opens the marketing centre, as the cast shows.
        StubBackend.waitFor(() -> earnGrid.getAdapter() != null && earnGrid.getAdapter().getCount() == 2);
        MarketingCenterActivity centre = (MarketingCenterActivity) open(main, () -> earnGrid.performItemClick(null, 0, 0)).get();
        ListView types = centre.findViewById(R.id.list_marketing);
        // Row 1 of the four marketing types is the full reduction type; its view is built fresh
        // from the adapter, so the click reaches the listener getView attaches without the row
        // being on screen.
        StubBackend.waitFor(() -> types.getAdapter().getCount() == 4);
        View reduce = types.getAdapter().getView(1, null, types).findViewById(R.id.layout_straight_down);
        SelfCreateListActivity own = (SelfCreateListActivity) open(centre, reduce::performClick).get();
        // The create-activity label proves the own-list screen is the one for full reductions.
        assertEquals("创建满减活动", ((TextView) own.findViewById(R.id.txt_create_activity)).getText().toString());
        // Advances the main looper by 200 ms so posted and delayed tasks run before the first
        // fragment's view is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView ownList = list(((FragmentActivity) own).getSupportFragmentManager().getFragments().get(0).getView(), R.id.market_pull_to_refresh);
        StubBackend.waitFor(() -> rows(ownList).getCount() == 2);
        // performItemClick counts positions in the list including its headers, so adding the
        // header count taps the first data row.
        Activity detail = open(own, () -> ownList.performItemClick(null, ownList.getHeaderViewsCount(), 0)).get();
        assertTrue(detail instanceof FullReductionDetailActivity1);
        // Opening the detail must request nmkg/lessdet, and the first such body must carry the
        // tapped activity's id S2001.
        StubBackend.waitFor(() -> !server.requests("nmkg/lessdet").isEmpty());
        assertTrue(server.requests("nmkg/lessdet").get(0).body.contains("S2001"));

        tab(tabs, "我的").performClick();
        GridView myGrid = main.getCurrentFragment().getView().findViewById(R.id.myinfo_gridview);
        // names joins every entry name with spaces, so contains finds the marketing entry anywhere
        // in the My grid.
        assertFalse(names(myGrid).contains("营销活动"));
        ActivityController<? extends Activity> finance = open(main, cell(myGrid, "财务管理"));
        assertTrue(finance.get() instanceof FinanceAty);
        ListView bills = list(((FragmentActivity) finance.get()).getSupportFragmentManager().getFragments().get(0).getView(), R.id.account_listview);
        StubBackend.waitFor(() -> rows(bills).getCount() == 2);
        // Same header offset as above: this taps the first day's bill.
        Activity day = open(finance.get(), () -> bills.performItemClick(null, bills.getHeaderViewsCount(), 0)).get();
        assertTrue(day instanceof FinanceAccountDetailAty);
        // The day screen must request fn/bd with that row's date in the body.
        StubBackend.waitFor(() -> !server.requests("fn/bd").isEmpty());
        assertTrue(server.requests("fn/bd").get(0).body.contains("2026-12-16"));
        // FinanceAty keeps its tab fragments in a static array: a later FinanceAty takes them over.
        finance.destroy();

        // myGrid was looked up before FinanceAty opened and still belongs to the My page, so its
        // entries can be tapped again.
        Activity accounts = open(main, cell(myGrid, "账号管理")).get();
        assertTrue(accounts instanceof ManagerAccountActivity);
        ListView accountList = list(accounts.findViewById(android.R.id.content), R.id.manager_account);
        StubBackend.waitFor(() -> rows(accountList).getCount() == 2);
        View first = rows(accountList).getView(0, null, accountList);
        // The first row must show the first account's name from the start data.
        assertEquals("张三", ((TextView) first.findViewById(R.id.name)).getText().toString());
    }

    /**
     * getText returns a CharSequence, so titles are compared with contentEquals; a missing title
     * fails the test with an AssertionError naming it.
     */
    private static View tab(LinearLayout tabs, String title) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.contentEquals(((TextView) tabs.getChildAt(i).findViewById(R.id.main_tab_title)).getText())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static String names(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            sb.append(((MyInfoPermission) grid.getAdapter().getItem(i)).getName()).append(' ');
        }
        return sb.toString();
    }

    /** The tap on the My grid's entry of the name. */
    private static Runnable cell(GridView grid, String name) {
        // The cell view is built from the adapter when cell is called, not when the Runnable runs,
        // and its click runs whatever listener getView attached.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MyInfoPermission) grid.getAdapter().getItem(i)).getName())) {
                View cell = grid.getAdapter().getView(i, null, grid);
                return cell::performClick;
            }
        }
        throw new AssertionError("no grid entry " + name);
    }

    private static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /**
     * Unwraps a HeaderViewListAdapter so counts and row views leave out headers and footers; a
     * list without headers is returned as is.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Does the tap on the host and starts the screen that it starts, earlier starts aside. */
    private static ActivityController<? extends Activity> open(Activity host, Runnable tap) throws Exception {
        // getNextStartedActivity pops one intent per call, so the loop drains the queue and the
        // intent read after the tap is the one the tap started.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // screens started before the tap, such as the start's notice popup
        }
        tap.run();
        // StartRun.next turns that intent into an activity controller the caller can read or
        // destroy.
        return StartRun.next(shadowOf(host).getNextStartedActivity());
    }
}
