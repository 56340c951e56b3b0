/*
 * Exercises the material screens against a stubbed backend: the list of applications, the apply
 * flow with its pickup and delivery branches, and the region picker. Each test starts from the
 * replies set in setUp, adds replies of its own, taps views, then checks what is shown or the JSON
 * body the app posted. chooseItems is shared by both apply tests and leaves the second step ready.
 * Activities built one by one do not pass results to each other, so the picker's result is handed
 * back with receiveResult.
 */
package com.jd.mrd.jingming.material.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Material applications, applying for pickup or delivery and the region pickers. */
@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {
    /**
     * Replaced in each setUp, so requests recorded in one test never count in another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Replies must be registered before an activity is built, because the screens send their
        // first requests while being set up.
        server = StubBackend.fresh();
        // Two items with ids 11 and 12; this is why chooseItems waits for exactly two rows.
        server.reply("wl/wlal", "{\"code\":\"0\",\"result\":{\"sid\":\"S1\",\"wal\":[{\"id\":\"11\",\"anam\":\"打印纸\",\"num\":0},"
                + "{\"id\":\"12\",\"anam\":\"门店海报\",\"num\":0}]}}");
        // The pickup site address; the pickup test expects it back as "area" in the submitted
        // body.
        server.reply("wl/qwldm", "{\"code\":\"0\",\"result\":{\"add\":\"示例站点\",\"tel\":\"021-6\",\"wtime\":\"9-18\"}}");
    }

    /**
     * Polls until at least one request for functionId is recorded and returns the body of the
     * first one; a later request to the same function is never returned.
     */
    private String body(String functionId) {
        StubBackend.waitFor(() -> server.requests(functionId).size() > 0);
        return server.requests(functionId).get(0).body;
    }

    /**
     * Reads the text of a TextView inside a row built by an adapter; the cast fails if the id
     * points to another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsStatesCancelsAndRefusesANewApplicationWhilePending() throws Exception {
        // Three applications: A1 with ast "1", A2 with "-1", and A3 with "3" plus a waybill
        // number, so each status label can be checked.
        server.reply("wl/wlt", "{\"code\":\"0\",\"result\":[{\"ano\":\"A1\",\"ast\":\"1\",\"icl\":false,\"awl\":[]},"
                + "{\"ano\":\"A2\",\"ast\":\"-1\",\"rjr\":\"审核员\",\"icl\":true},{\"ano\":\"A3\",\"ast\":\"3\",\"dno\":\"SF1\",\"icl\":true}]}");
        server.reply("order/itn", "{\"code\":\"0\",\"result\":{\"url\":\"http://127.0.0.1:18080/help\"}}");
        MaterialActivity a = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        ListView list = a.findViewById(R.id.material_listview);
        // The list is filled from a background request, so the test waits for all three rows
        // before reading them.
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Kept in a variable so the same built row can have its cancel button clicked later.
        View pending = list.getAdapter().getView(0, null, list);
        assertEquals("待审核", text(pending, R.id.apply_status));
        assertEquals("已驳回", text(list.getAdapter().getView(1, null, list), R.id.apply_status));
        assertEquals("运单编号: SF1", text(list.getAdapter().getView(2, null, list), R.id.apply_orderid));

        // A1 is still in state 1, so the apply button must start no activity.
        a.findViewById(R.id.material_apply).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        pending.findViewById(R.id.apply_button_cancel).performClick();
        // Cancelling asks for confirmation first; nothing reaches wl/csub until alert_comfirm is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        assertTrue(body("wl/csub").contains("\"ano\":\"A1\""));
        // The toast only appears after the stubbed reply has been handled, so it is waited for
        // rather than asserted at once.
        StubBackend.waitFor(() -> "已撤销".equals(ShadowToast.getTextOfLatestToast()));

        // img_refresh opens the help page with the address from the order/itn reply, which comes
        // back asynchronously; hence the peek before the activity is taken.
        a.findViewById(R.id.img_refresh).performClick();
        StubBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("物料申请说明", help.getStringExtra("title"));
    }

    /**
     * Builds the apply screen, checks that going on with no item chosen is refused, sets 3 on the
     * first item (id 11) and goes on. It returns once the second step's btn_next exists and is
     * enabled.
     */
    private MaterialApplyActivity chooseItems() {
        MaterialApplyActivity a = Robolectric.buildActivity(MaterialApplyActivity.class).setup().get();
        ListView list = a.findViewById(R.id.material_listview);
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // All counts are still 0 here, so the screen must show the toast and stay on the first
        // step.
        a.findViewById(R.id.mater_next).performClick();
        assertEquals("请选择要申请的物料", ShadowToast.getTextOfLatestToast());
        ((EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.mater_num)).setText("3");
        a.findViewById(R.id.mater_next).performClick();
        StubBackend.waitFor(() -> a.findViewById(R.id.btn_next) != null && a.findViewById(R.id.btn_next).isEnabled());
        return a;
    }

    @Test
    public void pickupNeedsAnElevenDigitPhoneAndSendsTheItems() {
        MaterialApplyActivity a = chooseItems();
        // The second step is a fragment added with the tag "two"; its views are reached through
        // the fragment's own view.
        View two = a.getSupportFragmentManager().findFragmentByTag("two").getView();
        ((EditText) two.findViewById(R.id.tel_edit)).setText("1380000000");
        // Ten digits are refused by toast before any request is made.
        two.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) two.findViewById(R.id.tel_edit)).setText("13800000001");
        two.findViewById(R.id.btn_next).performClick();
        // With eleven digits the pickup request is sent straight away; no confirmation dialog
        // comes between.
        String body = body("wl/wsub");
        // The body carries the chosen count 3 for item 11 and the site address from wl/qwldm as
        // "area".
        assertTrue(body, body.contains("\"icpu\":true") && body.contains("\"mob\":\"13800000001\"")
                && body.contains("\"num\":3") && body.contains("\"id\":\"11\"") && body.contains("\"area\":\"示例站点\""));
    }

    @Test
    public void deliveryPicksTheRegionAndTownAndRefusesABadPhone() throws Exception {
        // One reply for each level of the picker: province, city, county and town.
        server.reply("query/prn", "{\"code\":\"0\",\"result\":[{\"id\":\"2\",\"name\":\"上海\"}]}");
        server.reply("query/city", "{\"code\":\"0\",\"result\":[{\"id\":\"20\",\"name\":\"上海市\"}]}");
        server.reply("query/county", "{\"code\":\"0\",\"result\":[{\"id\":\"2813\",\"name\":\"黄浦区\"}]}");
        // Two towns, so that both the preselected first town and a change to the second can be
        // checked.
        server.reply("query/town", "{\"code\":\"0\",\"result\":[{\"id\":\"51\",\"name\":\"外滩街道\"},{\"id\":\"52\",\"name\":\"南京东路街道\"}]}");
        MaterialApplyActivity a = chooseItems();
        View two = a.getSupportFragmentManager().findFragmentByTag("two").getView();
        // Choosing delivery makes btn_next lead to a third step instead of sending.
        two.findViewById(R.id.send_to_home).performClick();
        two.findViewById(R.id.btn_next).performClick();
        // Runs pending main-thread work so the fragment transaction that adds "three" has taken
        // place before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View three = a.getSupportFragmentManager().findFragmentByTag("three").getView();

        three.findViewById(R.id.ll_city).performClick();
        Intent region = shadowOf(a).getNextStartedActivity();
        // The picker is built from the intent the apply screen fired, so it starts at the level
        // that intent asks for.
        AddressSelectActivity s = Robolectric.buildActivity(AddressSelectActivity.class, region).setup().get();
        ListView lv = s.findViewById(R.id.lv_address);
        // Waits for the single province row and for "上海" to show as selected.
        StubBackend.waitFor(() -> lv.getAdapter().getCount() == 1 && "上海".equals(((TextView) s.findViewById(R.id.tv_selectedcity)).getText().toString()));
        shadowOf(lv).performItemClick(0);
        // Tapping the province fetches cities and moves the picker's type to 2; tapping a city
        // moves it to 3.
        StubBackend.waitFor(() -> server.requests("query/city").size() == 1 && s.type == 2);
        shadowOf(lv).performItemClick(0);
        StubBackend.waitFor(() -> s.type == 3);
        shadowOf(lv).performItemClick(0);
        // The third tap, on the county, ends the level chain and sets result code 2222 on the
        // picker.
        assertEquals(2222, shadowOf(s).getResultCode());
        shadowOf(a).receiveResult(region, 2222, shadowOf(s).getResultIntent());
        // The city label joins province, city and county names with no separator: 上海 + 上海市 + 黄浦区.
        assertEquals("上海上海市黄浦区", text(three, R.id.address_city));
        // Receiving the region result triggers a town query for county 2813; the check accepts the
        // id with or without its JSON key.
        assertTrue(body("query/town").contains("\"id\":\"2813\"") || body("query/town").contains("2813"));
        // The first town of the reply is filled in without the user choosing one.
        StubBackend.waitFor(() -> "外滩街道".equals(text(three, R.id.address_town)));

        three.findViewById(R.id.ll_town).performClick();
        Intent town = shadowOf(a).getNextStartedActivity();
        AddressSelectActivity t = Robolectric.buildActivity(AddressSelectActivity.class, town).setup().get();
        // Picks row 1, the second town, and the result is delivered back with code 4444.
        shadowOf((ListView) t.findViewById(R.id.lv_address)).performItemClick(1);
        shadowOf(a).receiveResult(town, 4444, shadowOf(t).getResultIntent());
        assertEquals("南京东路街道", text(three, R.id.address_town));

        ((EditText) three.findViewById(R.id.address_person)).setText("张三");
        ((EditText) three.findViewById(R.id.address_tel)).setText("1380000000");
        ((EditText) three.findViewById(R.id.address_address)).setText("示例路1号");
        three.findViewById(R.id.apply_up).performClick();
        // A ten-digit phone on this step shows its message in the field's hint, not in a toast.
        assertEquals("请输入正确的手机号码", ((EditText) three.findViewById(R.id.address_tel)).getHint().toString());
        // The bad phone stops the submission before any wl/wsub request is made.
        assertEquals(0, server.requests("wl/wsub").size());

        ((EditText) three.findViewById(R.id.address_tel)).setText("13800000001");
        three.findViewById(R.id.apply_up).performClick();
        // Unlike pickup, a delivery submission waits for a confirmation dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_comfirm).performClick();
        String body = body("wl/wsub");
        // "icpu" is false for delivery, and "area" now holds the typed street address instead of
        // the site address.
        assertTrue(body, body.contains("\"icpu\":false") && body.contains("\"tnam\":\"南京东路街道\"")
                && body.contains("\"conam\":\"黄浦区\"") && body.contains("\"nam\":\"张三\"") && body.contains("\"area\":\"示例路1号\""));
    }
}
