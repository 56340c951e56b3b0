/*
 * Drives the order detail screen against a stub server, with one test for each job the screen
 * offers. Each test first calls open, which replaces the server, registers the detail and track
 * replies, grants the pick, cancel and update permissions, builds the screen and waits until the
 * goods row is bound. The tests then click buttons, rows or dialog views and confirm the latest
 * dialog where one appears. They wait until the server has recorded the expected request and check
 * its JSON body with fastjson.
 */
package com.jd.mrd.jingming.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.storemanage.activity.T_StandbyPhoneActivity;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.print.BluetoothUtils;
import com.weltetia.lib.zxing.client.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static com.jd.mrd.jingming.testutil.StartRun.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order detail: picked from the detail, delivered, change quantities, remark, cancel, bind a scanned waybill,
 * timeline, the courier's other orders, print and mark printed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobsTest {

    /**
     * Builds the od/det1 reply for one order with one goods line. The status is written both at
     * the top level and inside orderInfo, and cno is the only other field that varies. For
     * example, detail(2, "2") gives "stationStatusApp":2 in both places and "cno":"2", the case
     * where the tests expect the cyan button to finish picking.
     */
    static String detail(int status, String cno) {
        return "{\"code\":\"0\",\"msg\":\"\",\"foot\":{\"opt\":\"\"},\"result\":[{\"ftm\":\"12:00\",\"stationStatusApp\":" + status + ","
                + "\"orderInfo\":{\"oid\":\"100000001\",\"no\":12,\"olb\":\"待拣货\",\"sno\":\"10001\",\"cno\":\"" + cno + "\",\"cn\":\"达达\","
                + "\"dmn\":\"王师傅\",\"dmno\":\"D001\",\"dmp\":\"138\",\"mob\":\"139\",\"nam\":\"张三\",\"fad\":\"建国路88号\",\"ork\":\"不要辣\",\"act\":\"\","
                + "\"tcount\":3,\"pim\":1,\"ioe\":true,\"stationStatusApp\":" + status + ",\"otp\":61.5,\"opm\":56.5,\"fp\":5,\"vtm\":\"2026-12-31\"},"
                + "\"pli\":[{\"sid\":\"2001\",\"sn\":\"橙汁 1L\",\"it\":2,\"rlnnum\":1,\"jp\":12.5,\"aps\":[]}]}]}";
    }

    /**
     * The server and screen of the current test; open replaces both, so each test calls it before
     * using either.
     */
    StubServer server;
    OrderDetailActivity activity;

    /**
     * The permission flags are set before the screen is built, so they hold when it sets up. The
     * wait makes sure the detail reply has been bound before a test clicks anything, since the
     * goods name appears only after that.
     */
    void open(int status, String cno) throws Exception {
        server = StubBackend.fresh();
        server.reply("od/det1", detail(status, cno));
        server.reply("od/ostrack", "{\"code\":\"0\",\"result\":[{\"tit\":\"商家已接单\",\"time\":\"10:02\",\"opp\":\"店长\"}]}");
        CommonBase.setPermissionPickDone(true);
        CommonBase.setPermissionOrderCancel(true);
        CommonBase.setPermissionOrderUpdate(true);
        activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", "100000001")).setup().get();
        StubBackend.waitFor(() -> shown().contains("橙汁 1L"));
    }

    /** The texts of every row of the detail list (header, goods, footer), as its adapter binds them. */
    String shown() {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.orderlsit);
        StringBuilder sb = new StringBuilder();
        // The adapter is checked again on each pass, so before the list is bound the loop yields
        // an empty string instead of failing, which lets waitFor poll this method.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    @Test
    public void showsHeaderGoodsAndFees() throws Exception {
        open(2, "2");
        String shown = shown();
        assertTrue(shown.contains("100000001"));
        assertTrue(shown.contains("不要辣"));
        // The fees come from otp 61.5 and opm 56.5 in detail, shown with two decimals after the
        // yuan sign.
        assertTrue(shown.contains("¥ 61.50"));
        assertTrue(shown.contains("¥ 56.50"));
        // The expected title is '#' and no (12), then a full-width space and olb.
        assertEquals("#12　待拣货", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
    }

    @Test
    public void pickedSendsPackOrder() throws Exception {
        open(2, "2");
        // With status 2 and cno "2" the cyan button finishes picking; the click only opens a
        // confirm dialog, and the request goes out once its confirm button is pressed.
        Button cyan = (Button) activity.findViewById(R.id.btn_cyan);
        assertEquals("拣货完成", cyan.getText().toString());
        cyan.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        StubBackend.waitFor(() -> !server.requests("orderstatus/packOrder").isEmpty());
        assertEquals("100000001", JSON.parseObject(server.requests("orderstatus/packOrder").get(0).body).getString("orderId"));
    }

    @Test
    public void deliveredByTheStoreSendsSendOk() throws Exception {
        // Status 4 with cno "1" is the case where the same cyan button confirms delivery instead.
        open(4, "1");
        Button cyan = (Button) activity.findViewById(R.id.btn_cyan);
        assertEquals("确认送达", cyan.getText().toString());
        cyan.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        StubBackend.waitFor(() -> !server.requests("orderstatus/sendOK").isEmpty());
    }

    @Test
    public void scannedWaybillIsBound() throws Exception {
        open(3, "2");
        // With status 3 the cyan button starts the scanner for a result instead of sending
        // anything.
        activity.findViewById(R.id.btn_cyan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Robolectric does not run the scanner, so the test feeds back result code 1 with the
        // scanned text under scanResult; the screen then asks for confirmation, and the text is
        // sent as deliverNo.
        shadowOf(activity).receiveResult(scan, 1, new Intent().putExtra("scanResult", "YD888"));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        StubBackend.waitFor(() -> !server.requests("orderstatus/bandDeliveryNo").isEmpty());
        assertEquals("YD888", JSON.parseObject(server.requests("orderstatus/bandDeliveryNo").get(0).body).getString("deliverNo"));
    }

    @Test
    public void timelineTabListsTheTrack() throws Exception {
        open(2, "2");
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager_od)).setCurrentItem(1);
        android.widget.ListView track = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                activity.findViewById(R.id.lvwListView)).getRefreshableView();
        // The list holds a header row, and rows only once the track has loaded.
        StubBackend.waitFor(() -> track.getAdapter() != null && track.getAdapter().getCount() > 1
                && texts(track.getAdapter().getView(1, null, track)).contains("商家已接单"));
    }

    @Test
    public void cancelSendsTheChosenReason() throws Exception {
        open(2, "2");
        // The first grey button opens the cancel dialog. The second reason is chosen before
        // confirming, and its label is what goes to order/soc as crk.
        activity.findViewById(R.id.btn_grey1).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancle_rb_2).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        StubBackend.waitFor(() -> !server.requests("order/soc").isEmpty());
        assertEquals("顾客要求取消", JSON.parseObject(server.requests("order/soc").get(0).body).getString("crk"));
    }

    /** The goods group header of the detail list, bound by the list's own adapter. */
    View goodsHeader() {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.orderlsit);
        // Group 0 is the goods group. A null convertView makes the adapter build a new view, so
        // each call shows the header's current state, not the view from an earlier click.
        return list.getExpandableListAdapter().getGroupView(0, true, null, list);
    }

    @Test
    public void remarkIsSent() throws Exception {
        open(2, "2");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.orderlsit);
        // The last adapter row is the footer, which holds the remark button; the text typed into
        // the dialog goes to od/bm as bmk.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.btn_business_note).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_message)).setText("已电话联系");
        dialog.findViewById(R.id.btnOk).performClick();
        StubBackend.waitFor(() -> !server.requests("od/bm").isEmpty());
        assertEquals("已电话联系", JSON.parseObject(server.requests("od/bm").get(0).body).getString("bmk"));
    }

    @Test
    public void backupPhoneRowOpensItsScreen() throws Exception {
        open(2, "2");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.orderlsit);
        // The backup phone row also sits in the footer. Its bound text ends with a space, and the
        // phone screen opens only after the dialog shown by the click is confirmed.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.layout_standby_phone);
        assertEquals("备用电话 ", texts(row));
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        assertEquals(T_StandbyPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedQuantityIsSent() throws Exception {
        open(2, "2");
        // The modify button must be visible for this order. The first press enters editing, and
        // the second press submits after a confirm.
        View modify = goodsHeader().findViewById(R.id.btnShowStockFlag);
        assertEquals(View.VISIBLE, modify.getVisibility());
        modify.performClick();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.orderlsit);
        // One press of minus on the only goods line; the wait expects a modifyOrderDetail body for
        // sid 2001 with num 1.
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.imgMinus).performClick();
        goodsHeader().findViewById(R.id.btnShowStockFlag).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        // anyMatch lets the wait pass on any matching request, so other modifyOrderDetail calls do
        // not stop it.
        StubBackend.waitFor(() -> server.requests("order/modifyOrderDetail").stream()
                .anyMatch(r -> r.body.contains("\"sid\":\"2001\"") && r.body.contains("\"num\":1")));
    }

    @Test
    public void courierNameOpensTheirOrders() throws Exception {
        open(3, "2");
        // The courier's order list reply needs to be in place only before the courier screen
        // loads, so it is registered after open.
        server.reply("query/wod", "{\"code\":\"0\",\"result\":[{\"oid\":\"100000001\",\"no\":12},{\"oid\":\"100000004\",\"no\":15}]}");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.orderlsit);
        list.getAdapter().getView(0, null, list).findViewById(R.id.linear_diliverymanName).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen is started for a result, but Robolectric does not launch it, so the test
        // builds the courier screen from the recorded intent.
        DeliveryDetailActivity courier = Robolectric.buildActivity(DeliveryDetailActivity.class, intent).setup().get();
        // #15 is the second order's no, so the wait ends once that order is bound.
        StubBackend.waitFor(() -> texts(courier.getWindow().getDecorView()).contains("#15"));
        assertEquals("D001", JSON.parseObject(server.requests("query/wod").get(0).body).getString("dmno"));
    }

    @Test
    public void printedOrderIsMarked() throws Exception {
        // The print settings and the enabled, paired printer are set up before open, so the detail
        // screen sees them when it is built.
        StubBackend.fresh();
        CommonBase.saveListStyle(2);
        CommonBase.setIsPOSPrint(false);
        CommonBase.setIsAutoPrint(0);
        CommonBase.saveBlueDevice("GP-58");
        CommonBase.saveBlueDeviceMAC("00:11:22:33:44:66");
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(printer).setName("GP-58");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // Clearing the static connector keeps a connection left by another test from being reused.
        BluetoothUtils.bluetoothConnector = null;
        open(2, "2");
        // The print reply is registered after open, because open replaces the server.
        server.reply("od/print", "{\"code\":\"0\",\"result\":[]}");
        View print = activity.findViewById(R.id.ll_refresh);
        assertEquals(View.VISIBLE, print.getVisibility());
        // Pressing print leads to both od/print and updatePrintMark requests. The wait is on the
        // mark, and both requests must carry the order id.
        print.performClick();
        StubBackend.waitFor(() -> !server.requests("orderstatus/updatePrintMark").isEmpty());
        assertEquals("100000001", JSON.parseObject(server.requests("od/print").get(0).body).getString("oid"));
        assertEquals("100000001", JSON.parseObject(server.requests("orderstatus/updatePrintMark").get(0).body).getString("orderId"));
    }
}
