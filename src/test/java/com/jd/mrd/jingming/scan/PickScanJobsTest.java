/*
 * Follows a scan-to-pick flow from MainActivity's order tab. With sweep picking on, a tap on the
 * floating helper starts PickScanActivity for a result. A scanned waybill is turned into an order
 * id by orderstatus/getOrderIdByDeliveryNo, and that id is sent by orderstatus/packOrder.
 * Finishing the scanner makes the order list send ol/ols1 a second time.
 */
package com.jd.mrd.jingming.scan;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pick helper on the order tab opens the pick scanner; each scanned waybill's order is marked picked and the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class PickScanJobsTest {

    @Test
    public void scannedWaybillIsPicked() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("orderstatus/getOrderIdByDeliveryNo", "{\"code\":\"0\",\"result\":{\"orderId\":\"100000001\"}}");
        // Sweep picking is switched on before MainActivity starts.
        CommonBase.setSweepPicking(true);
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_order_manage\",\"title\":\"订单\"}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first ol/ols1 request marks the initial load; the second is awaited at the end.
        StubBackend.waitFor(() -> server.requests("ol/ols1").size() == 1);
        View helper = main.findViewById(R.id.assistant);
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        // The touch point is 2 pixels inside the right edge and just below mid-height, where the
        // helper is expected; on a 1080 by 1920 display that is 1078, 962.
        float x = dm.widthPixels - 2, y = dm.heightPixels / 2 + 2;
        // A down and an up at the same point, 10 ms apart, form a tap without a drag.
        helper.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        helper.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The scanner is started for a result, so the next activity started for a result is read.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PickScanActivity.class.getName(), intent.getComponent().getClassName());
        PickScanActivity scanner = Robolectric.buildActivity(PickScanActivity.class, intent).setup().get();
        // onScanned is called directly with a waybill number in place of a camera scan.
        scanner.onScanned("YD888");
        // The pick's reply has come back (its result shows) before 完成 is tapped.
        StubBackend.waitFor(() -> scanner.refreshflag);
        // The packOrder body carries the order id resolved from the waybill.
        assertEquals("100000001", JSON.parseObject(server.requests("orderstatus/packOrder").get(0).body).getString("orderId"));
        scanner.findViewById(R.id.tv_done).performClick();
        assertTrue(scanner.isFinishing());
        // The shown order list is asked for again without a pull.
        StubBackend.waitFor(() -> server.requests("ol/ols1").size() == 2);
    }
}
