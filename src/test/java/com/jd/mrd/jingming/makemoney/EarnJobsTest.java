/*
 * Robolectric tests that drive the earn tab, the earn funnel screen and the sales tab against a
 * StubServer whose replies are set per request path before each screen is built. Each test primes
 * the replies, builds the screen, waits for the stubbed data to reach the views, then clicks views
 * and checks the launched activity, the store id held in CommonBase or the bodies the server
 * received. Both store-switch checks use the same two-store stn/gst1 reply and pick position 1, so
 * each switch aims at store 1002.
 */
package com.jd.mrd.jingming.makemoney;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.MDetailActivity;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.map.domain.HomeActivityMenu;
import com.jd.mrd.jingming.market.activity.MarketingCenterActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static com.jd.mrd.jingming.testutil.StartRun.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The earn tab, its store switch, the earn funnel and the sales figures. */
@RunWith(RobolectricTestRunner.class)
public class EarnJobsTest {

    /**
     * Turns each menu code into a HomeActivityMenu and stores the array as JSON menu permissions.
     * Only then does it build MainActivity through create, start and resume, so the permissions
     * are in place before the activity first runs. Both callers pass a single code and then read
     * getCurrentFragment() as that tab's page.
     */
    static MainActivity mainWithTabs(String... codes) {
        HomeActivityMenu[] menus = new HomeActivityMenu[codes.length];
        for (int i = 0; i < codes.length; i++) {
            menus[i] = new HomeActivityMenu(HomeActivityMenu.MenuType.getMenuTypeByCode(codes[i]));
        }
        AppPrefs.get(RuntimeEnvironment.getApplication()).setMenuPermission(new Gson().toJson(menus));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void earnTabShowsYesterdaysMoneyAndItsGridOpensTheMarketingCentre() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("makemoney/home", "{\"code\":\"0\",\"result\":{\"enamt\":\"1288.50\",\"lsamt\":\"356.20\",\"cntenough\":true,"
                + "\"funcs\":[{\"name\":\"营销活动\",\"type\":\"menu_marketing_activity\",\"permission\":\"menu_marketing_activity\"}]}}");
        server.reply("stn/gst1", "{\"code\":\"0\",\"result\":[{\"sn\":\"1001\",\"snm\":\"朝阳店\"},{\"sn\":\"1002\",\"snm\":\"海淀店\"}]}");
        MainActivity main = mainWithTabs("menu_make_money");
        View earn = main.getCurrentFragment().getView();
        GridView grid = earn.findViewById(R.id.gridView);
        // The stub sends 1288.50 and 356.20, but the wait looks for 1289 and 356, so the screen is
        // expected to show whole amounts rounded to the nearest unit. A non-null grid adapter
        // shows that the funcs list has arrived.
        StubBackend.waitFor(() -> grid.getAdapter() != null && texts(earn).contains("1289") && texts(earn).contains("356"));
        // Position 0 is the only entry in funcs, the marketing one, and tapping it must start
        // MarketingCenterActivity.
        grid.performItemClick(null, 0, 0);
        assertEquals(MarketingCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ListView stores = earn.findViewById(R.id.listview_store_choose);
        StubBackend.waitFor(() -> stores.getAdapter().getCount() == 2);
        // The title bar is opened before the pick. Position 1 is store 1002 in the stub list, and
        // the switch is also expected to set the skip id to 60.
        earn.findViewById(R.id.title_layout).performClick();
        stores.performItemClick(null, 1, 0);
        assertEquals("1002", CommonBase.getStoreId());
        assertEquals(60, CommonBase.getSkipID());
    }

    @Test
    public void funnelShowsItsSectionsBarsAndAsksBeforeSwitchingStore() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("makemoney/analysis", "{\"code\":\"0\",\"result\":{\"balrate\":{\"des\":\"结算率低于同行\",\"gtbal\":\"3%\","
                + "\"gtmny\":\"150.00\",\"lsbal\":\"4%\",\"lsmny\":\"210.00\"},\"asrate\":{\"des\":\"售后损失\",\"bcdetail\":"
                + "[{\"date\":\"12-15\",\"lsmny\":\"9.00\",\"asrate\":\"1%\"}]}}}");
        server.reply("stn/gst1", "{\"code\":\"0\",\"result\":[{\"sn\":\"1001\",\"snm\":\"朝阳店\"},{\"sn\":\"1002\",\"snm\":\"海淀店\"}]}");
        server.reply("makemoney/checkavaliable", "{\"code\":\"0\",\"result\":{\"cntenough\":false}}");
        MDetailActivity funnel = Robolectric.buildActivity(MDetailActivity.class).setup().get();
        TextView settle = funnel.findViewById(R.id.js_less);
        StubBackend.waitFor(() -> "结算率低于同行".contentEquals(settle.getText()));
        // Tapping js_state expands the settlement section. js_iv_l then shows the side whose
        // amount reads -¥210.00, which comes from lsmny 210.00 with a minus and currency sign
        // added.
        funnel.findViewById(R.id.js_state).performClick();
        assertEquals(View.VISIBLE, funnel.findViewById(R.id.js_more).getVisibility());
        funnel.findViewById(R.id.js_iv_l).performClick();
        assertEquals("-¥210.00", ((TextView) funnel.findViewById(R.id.js_m)).getText().toString());
        assertEquals("12-15", ((TextView) funnel.findViewById(R.id.sh_tv0)).getText().toString());

        String before = CommonBase.getStoreId();
        ListView stores = funnel.findViewById(R.id.listview_store_choose);
        StubBackend.waitFor(() -> stores.getAdapter().getCount() == 2);
        // Here the pick does not switch at once. The screen first posts the chosen id to
        // makemoney/checkavaliable, and because the stub answers cntenough false, the store id in
        // CommonBase must stay as it was.
        stores.performItemClick(null, 1, 0);
        StubBackend.waitFor(() -> server.requests("makemoney/checkavaliable").size() == 1);
        assertTrue(server.requests("makemoney/checkavaliable").get(0).body.contains("1002"));
        assertEquals(before, CommonBase.getStoreId());
    }

    @Test
    public void salesTabLoadsTheFiguresWhenShown() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("sl/sd", "{\"code\":\"0\",\"result\":{\"ytos\":\"58\",\"ycos\":\"3\",\"yoos\":\"55\"}}");
        MainActivity main = mainWithTabs("menu_data_xssj");
        View sales = main.getCurrentFragment().getView();
        // ytos 58 lands in saledata_total and yoos 55 in saledata_success; ycos is not checked.
        StubBackend.waitFor(() -> "58".contentEquals(((TextView) sales.findViewById(R.id.saledata_total)).getText()));
        assertEquals("55", ((TextView) sales.findViewById(R.id.saledata_success)).getText().toString());
    }
}
