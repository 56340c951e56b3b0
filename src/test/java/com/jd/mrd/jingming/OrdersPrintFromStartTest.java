package com.jd.mrd.jingming;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.activity.SplashActivity;
import com.jd.mrd.jingming.activity.T_BluetoothPrintActivity;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.print.AutoPrintSetupActivity;
import com.jd.mrd.jingming.print.PrinterSettingActivity;
import com.jd.mrd.jingming.testutil.StartRun;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.print.PrintResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cn.zenvavan.pos.sdk.impl.PrinterImpl;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the stand-in's start data, the home screen that the start reaches leads on as a user goes:
 * an order row of the order tab to its detail and its print button, the My page's print settings to the bound
 * cloud printers, and the settings' print row to the Bluetooth printer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersPrintFromStartTest {

    @After
    public void noPos() {
        System.clearProperty("standin.pos");
    }

    @Test
    public void orderTabAndPrintSettingsReachTheirScreens() throws Exception {
        StubServer server = StartRun.startData();
        MainActivity main = StartRun.home();
        Activity detail = firstOrder(main);
        assertTrue(server.requests("od/det1").get(0).body.contains("100000001"));
        assertTrue(detail.findViewById(R.id.ll_refresh).isShown());
        detail.findViewById(R.id.ll_refresh).performClick();
        StubBackend.waitFor(() -> !server.requests("od/print").isEmpty());
        assertTrue(server.requests("od/print").get(0).body.contains("100000001"));

        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        View my = main.getCurrentFragment().getView();
        PrinterSettingActivity print = (PrinterSettingActivity) next(tap(main, my.findViewById(R.id.rl_print)));
        AutoPrintSetupActivity cloud = (AutoPrintSetupActivity) next(tap(print, print.findViewById(R.id.ll_auto_print)));
        AdapterView<?> printers = cloud.findViewById(R.id.list_printer);
        StubBackend.waitFor(() -> printers.getAdapter().getCount() == 1);
        assertEquals("JDPRT00000000001", printers.getAdapter().getItem(0));

        Activity settings = next(tap(main, my.findViewById(R.id.myinfo_setting)));
        assertTrue(next(tap(settings, settings.findViewById(R.id.point_setup))) instanceof T_BluetoothPrintActivity);
    }

    /** On a Weipos POS: the start picks the POS print route and the detail's print button prints the receipt on the POS printer. */
    @Test
    public void posSettingPrintsTheReceiptOnThePos() throws Exception {
        System.setProperty("standin.pos", "weipos");
        // PrintResponse keeps the printer manager an earlier screen made, without a device.
        PrintResponse.destoryPrintManager();
        StartRun.startData();
        Activity detail = firstOrder(StartRun.home());
        assertTrue(CommonUtil.getIsPOSPrint());
        PrinterImpl pos = (PrinterImpl) WeiposImpl.as().openPrinter();
        detail.findViewById(R.id.ll_refresh).performClick();
        StubBackend.waitFor(() -> pos.getPrinted().contains("订单号：1000000001"));
    }

    /** The order tab's first order, tapped: its detail, once the order is loaded. */
    private static Activity firstOrder(MainActivity main) throws Exception {
        View orders = main.getCurrentFragment().getView();
        StubBackend.waitFor(() -> shownList(orders) != null);
        ListView list = shownList(orders);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tap, such as the start's notice popup
        }
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("100000001", open.getStringExtra("orderId"));
        Activity detail = next(open);
        // The print button works on the loaded order: wait until the detail shows it.
        java.lang.reflect.Field loaded = OrderDetailActivity.class.getDeclaredField("orderDetail");
        loaded.setAccessible(true);
        StubBackend.waitFor(() -> {
            try {
                return loaded.get(detail) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return detail;
    }

    /** The shown list that holds rows besides its header and footer. */
    private static ListView shownList(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() != null
                && ((ListView) view).getAdapter().getCount() > 2) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = shownList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps the view and gives the screen it starts, earlier starts aside. */
    private static Intent tap(Activity host, View view) {
        while (shadowOf(host).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        view.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static Activity next(Intent intent) throws Exception {
        return StartRun.next(intent).get();
    }
}
