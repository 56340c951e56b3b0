/*
 * Runs the store-profile editing screens against a test server that setUp replaces before every
 * test. Tests fill fields or tap, then read the first request body recorded for the screen's
 * function id. Saving screens are then awaited until they finish with result code 1. Map taps
 * reach the screens through the map's click listener, read from TencentMap by reflection. Child
 * screens hand their results back through receiveResult on the parent's shadow.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.storemanage.bean.FpayBean;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store profile's sub-screens: each saves with its own request and returns 1. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {
    /**
     * Replaced before every test by setUp.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.fresh();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass fills in the component, so the intent passed in only has to carry extras.
        return Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private String body(String functionId) {
        // Waits for the first request of that function id and returns its body; any later ones are
        // ignored.
        StubBackend.waitFor(() -> server.requests(functionId).size() > 0);
        return server.requests(functionId).get(0).body;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void savedWithResult(Activity a) {
        // Saving screens finish themselves, and the result code is then read from the shadow.
        StubBackend.waitFor(a::isFinishing);
        // These screens set 1 after a save, not RESULT_OK, which is -1.
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void noticeCountsDownAndSaves() {
        // An empty notice is refused with a toast before anything is saved.
        NoticeEditActivity a = start(NoticeEditActivity.class, new Intent().putExtra("notice", ""));
        a.findViewById(R.id.txt_save).performClick();
        assertEquals("请输入门店公告", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edit_notice, "今日特价");
        // Four characters typed leave 96 in the counter.
        assertEquals("96", text(a, R.id.txt_num_notice));
        a.findViewById(R.id.txt_save).performClick();
        assertTrue(body("stn/esi").contains("\"nte\":\"今日特价\""));
        savedWithResult(a);
    }

    @Test
    public void renameAndPhonesSave() {
        T_StoreNameActivity n = start(T_StoreNameActivity.class, new Intent().putExtra("nam", "旧名"));
        type(n, R.id.edit_store_name, "新名");
        n.findViewById(R.id.txt_save).performClick();
        assertTrue(body("stn/esi").contains("\"sname\":\"新名\""));
        savedWithResult(n);

        // csty 1 arrives in the intent and the switch tap makes it 2; the etel body carries it
        // together with the untouched tel.
        T_StorePhoneActivity p = start(T_StorePhoneActivity.class, new Intent().putExtra("tel", "021-1").putExtra("csty", 1));
        p.findViewById(R.id.img_ctel_switch).performClick();
        type(p, R.id.edit_ctel, "13900000002");
        p.findViewById(R.id.txt_save).performClick();
        String body = body("stn/etel");
        assertTrue(body, body.contains("\"csty\":2") && body.contains("\"ctel\":\"13900000002\"") && body.contains("\"tel\":\"021-1\""));
        savedWithResult(p);
    }

    @Test
    public void backupPhonesListAddAndDelete() throws Exception {
        // One backup phone with id 5 is listed, and the deletion below is for that row.
        server.reply("stn/rsmob", "{\"code\":\"0\",\"result\":[{\"id\":\"5\",\"mob\":\"13700000003\"}]}");
        T_StandbyPhoneActivity a = start(T_StandbyPhoneActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_standby_phone);
        StubBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        a.findViewById(R.id.txt_add_phone).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(add).getView()).setText("13700000004");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(body("stn/addrsmob").contains("\"mob\":\"13700000004\""));
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_phone_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(body("stn/delrsmob").contains("\"id\":\"5\""));
    }

    @Test
    public void preOrdersToggleAndReminderTime() {
        // pod true arrives, so one switch tap sends pod false.
        T_PreOrderSetActivity a = start(T_PreOrderSetActivity.class, new Intent().putExtra("pod", true));
        a.findViewById(R.id.img_preorder_switch).performClick();
        assertTrue(body("stn/esi").contains("\"pod\":false"));
        a.findViewById(R.id.layout_preorder_notice).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        T_PreOrderNoticeTimeActivity t = Robolectric.buildActivity(T_PreOrderNoticeTimeActivity.class, pick).setup().get();
        t.findViewById(R.id.layout_preorder_1hour).performClick();
        // The one-hour choice returns result code 2, which is then fed to the parent.
        assertEquals(2, shadowOf(t).getResultCode());
        // The result carries no data, so code 2 alone selects the parent's reminder text.
        shadowOf(a).receiveResult(pick, 2, null);
        assertEquals("提前1小时提醒", text(a, R.id.txt_preorder_notice));
    }

    @Test
    public void deliverySettingsSendMinimumInYuanAndTheChosenTier() {
        FpayBean none = new FpayBean();
        none.key = "不设置";
        none.value = "-1";
        FpayBean tier = new FpayBean();
        tier.key = "满30元免运费";
        tier.value = "3000";
        // stap 1990 arrives and shows as 19.9, divided by 100, and the save sends it back as 1990;
        // the fpay list has two tiers, and the first has value -1.
        T_StoreDispachInfoActivity a = start(T_StoreDispachInfoActivity.class, new Intent()
                .putExtra("dsty", "1").putExtra("sdis", "3000").putExtra("stap", "1990").putExtra("iftf", false)
                .putParcelableArrayListExtra("fpay", new ArrayList<>(Arrays.asList(none, tier))));
        assertEquals("19.9", text(a, R.id.edit_store_dispatchfee));
        EditText fee = a.findViewById(R.id.edit_store_dispatchfee);
        fee.setText("");
        // Typing 19.9 as key events runs the field's key handling, including the decimal point,
        // instead of setting the text directly.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("19.9".toCharArray())) {
            fee.dispatchKeyEvent(key);
        }
        assertEquals("19.9", fee.getText().toString());
        a.findViewById(R.id.layout_store_dispatchfeedown).performClick();
        // The tier popup is the activity's window field, and its content view is the list of
        // tiers.
        ListView popup = (ListView) a.window.getContentView();
        // Position 1 picks the second tier, value 3000.
        popup.getAdapter().getView(1, null, popup).findViewById(R.id.rl_first).performClick();
        assertEquals("满30元免运费", text(a, R.id.txt_store_dispatchfeedown));
        a.findViewById(R.id.txt_save).performClick();
        String body = body("stn/edis");
        // The body sends fp 3000 from the chosen tier and iftf true, although the intent gave iftf
        // false.
        assertTrue(body, body.contains("\"stap\":1990") && body.contains("\"iftf\":true") && body.contains("\"fp\":3000")
                && body.contains("\"dsty\":1") && body.contains("\"sdis\":3000"));
        savedWithResult(a);
    }

    @Test
    public void rangeRefusesARadiusOverTheLimitAndReturnsADrawnPolygon() {
        // mdis 5000 is the upper bound, so 6000 typed as the distance is refused with a toast.
        T_DispachRangeActivity a = start(T_DispachRangeActivity.class, new Intent()
                .putExtra("dsty", "1").putExtra("sdis", "3000").putExtra("mdis", "5000").putExtra("poi", "31.23,121.47"));
        type(a, R.id.edit_distance, "6000");
        a.findViewById(R.id.txt_confirm).performClick();
        assertEquals("配送距离不能大于5000米", ShadowToast.getTextOfLatestToast());

        // layout_draw is tapped, then layout_store_draw, which starts the draw screen.
        a.findViewById(R.id.layout_draw).performClick();
        a.findViewById(R.id.layout_store_draw).performClick();
        Intent draw = shadowOf(a).getNextStartedActivity();
        T_DispachRangeDrawActivity d = Robolectric.buildActivity(T_DispachRangeDrawActivity.class, draw).setup().get();
        // After two points, saving is refused with a toast.
        tap(d, 31.20, 121.40);
        tap(d, 31.20, 121.50);
        d.findViewById(R.id.txt_save).performClick();
        assertEquals("请绘制正确的配送范围", ShadowToast.getTextOfLatestToast());
        tap(d, 31.30, 121.50);
        tap(d, 31.30, 121.40);
        // A fifth point is added and then undone, so four points remain.
        tap(d, 31.35, 121.45);
        d.findViewById(R.id.txt_undo).performClick();
        d.findViewById(R.id.txt_save).performClick();
        assertEquals(1, shadowOf(d).getResultCode());
        ArrayList<String> points = shadowOf(d).getResultIntent().getStringArrayListExtra("dpoilst");
        // Points come back in tap order, formatted from the doubles, so 31.20 shows as 31.2.
        assertEquals(Arrays.asList("31.2,121.4", "31.2,121.5", "31.3,121.5", "31.3,121.4"), points);

        shadowOf(a).receiveResult(draw, 1, shadowOf(d).getResultIntent());
        assertEquals("已绘制", text(a, R.id.txt_store_draw));
        a.findViewById(R.id.txt_confirm).performClick();
        // A drawn range gives dsty 2 in the result, where the intent had 1.
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("dsty"));
        assertEquals(points, shadowOf(a).getResultIntent().getStringArrayListExtra("dpoilst"));
    }

    /** A drawn range of three points is a polygon: it is saved and handed back. */
    @Test
    public void rangeOfThreePointsIsSaved() {
        // Started directly, with only the poi extra.
        T_DispachRangeDrawActivity d = start(T_DispachRangeDrawActivity.class, new Intent().putExtra("poi", "31.23,121.47"));
        tap(d, 31.20, 121.40);
        tap(d, 31.20, 121.50);
        tap(d, 31.30, 121.50);
        d.findViewById(R.id.txt_save).performClick();
        assertEquals(1, shadowOf(d).getResultCode());
        assertEquals(Arrays.asList("31.2,121.4", "31.2,121.5", "31.3,121.5"),
                shadowOf(d).getResultIntent().getStringArrayListExtra("dpoilst"));
    }

    private static void tap(T_DispachRangeDrawActivity d, double lat, double lng) {
        // Uses the draw screen's tencentMap field.
        tap(d.tencentMap, lat, lng);
    }

    /** A tap as the map SDK reports it: its click listener gets the LatLng. */
    static void tap(TencentMap map, double lat, double lng) {
        try {
            // The listener is read from the private field onMapClickListener; if that field can't
            // be found or read, the AssertionError below fails the test.
            Field f = TencentMap.class.getDeclaredField("onMapClickListener");
            f.setAccessible(true);
            ((TencentMap.OnMapClickListener) f.get(map)).onMapClick(new LatLng(lat, lng));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void addressPicksCityAndCountyPinsAndSaves() throws Exception {
        // City 2 and county 2813 are the only entries offered.
        server.reply("stn/qcity", "{\"code\":\"0\",\"result\":[{\"areaid\":\"2\",\"areaname\":\"上海市\"}]}");
        server.reply("stn/qcounty", "{\"code\":\"0\",\"result\":[{\"areaid\":\"2813\",\"areaname\":\"黄浦区\"}]}");
        T_StoreAddressActivity a = start(T_StoreAddressActivity.class, new Intent().putExtra("area", "示例路1号"));
        a.findViewById(R.id.layout_city).performClick();
        StubBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Reset clears the latest dialog, so the next wait passes only once the county dialog
        // appears.
        ShadowAlertDialog.reset();
        a.findViewById(R.id.layout_county).performClick();
        StubBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The county query must send the chosen city's areaid as cid.
        assertTrue(body("stn/qcounty").contains("\"cid\":\"2\""));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        a.findViewById(R.id.layout_poi).performClick();
        Intent pin = shadowOf(a).getNextStartedActivity();
        T_AddressChooseActivity c = Robolectric.buildActivity(T_AddressChooseActivity.class, pin).setup().get();
        c.findViewById(R.id.txt_confirm).performClick();
        // Confirming before any tap on the map is refused with a toast.
        assertEquals("请点击地图标记门店位置", ShadowToast.getTextOfLatestToast());
        tap(c.tencentMap, 31.5, 121.5);
        c.findViewById(R.id.txt_confirm).performClick();
        // The pin screen's result is handed to the address screen with code 1.
        shadowOf(a).receiveResult(pin, 1, shadowOf(c).getResultIntent());

        a.findViewById(R.id.txt_save).performClick();
        String body = body("stn/eaddress");
        // cid and coid go out as numbers although the areaid values were strings; poi is the
        // tapped point written as 31.5,121.5; area keeps the intent's value.
        assertTrue(body, body.contains("\"cid\":2") && body.contains("\"coid\":2813") && body.contains("\"poi\":\"31.5,121.5\"")
                && body.contains("\"area\":\"示例路1号\""));
        savedWithResult(a);
    }

    @Test
    public void autoAcceptAndWaybillScreens() {
        // iar 1 arrives, so one switch tap sends iar 2.
        T_AutoTakeOrderSetActivity a = start(T_AutoTakeOrderSetActivity.class, new Intent().putExtra("iar", 1));
        a.findViewById(R.id.img_switch).performClick();
        assertTrue(body("stn/esi").contains("\"iar\":2"));

        // No BD number is passed, so the call entry only shows a toast.
        T_FaceOrderActivity f = start(T_FaceOrderActivity.class, new Intent().putExtra("ls", "电子面单"));
        assertEquals("电子面单", text(f, R.id.txt_face_order));
        f.findViewById(R.id.txt_call_bd).performClick();
        assertEquals("暂无BD联系方式", ShadowToast.getTextOfLatestToast());
    }
}
