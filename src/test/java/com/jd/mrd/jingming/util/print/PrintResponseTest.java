/*
 * Drives PrintResponse against canned print replies and a Bluetooth printer paired under
 * Robolectric. A helper thread reads the bytes written to the connector's socket. The tests then
 * search those bytes for expected markers and check their order. One test enables image output in
 * the advanced settings first. Another checks the cloud path: with Bluetooth disabled and
 * auto-print mode 1, only order/paodr is requested.
 */
package com.jd.mrd.jingming.util.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.print.AdvanceSettingActivity;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintResponseTest {

    /**
     * Expected text is encoded with GB2312, so it only matches if the receipt bytes use the same
     * encoding.
     */
    private static final Charset GB = Charset.forName("GB2312");

    /** An order receipt goes through od/print to the paired Bluetooth printer: title, barcode, rule, in order. */
    @Test
    public void orderReceiptReachesTheBluetoothSocketInOrder() throws Exception {
        // Print mode 2 is saved. The three lines are a text title (tp 1, fs 3), a code line (tp 2)
        // and an empty tp 3 line that the test expects to come out as a rule.
        byte[] out = printOnBluetooth("00:11:22:33:44:55", 2, "{\"code\":\"0\",\"result\":["
                + "{\"con\":\"京东到家 #12\",\"sy\":{\"tp\":1,\"fs\":3,\"gy\":2,\"st\":2}},"
                + "{\"con\":\"1000000001\",\"sy\":{\"tp\":2,\"fs\":1,\"gy\":2,\"st\":1}},"
                + "{\"con\":\"\",\"sy\":{\"tp\":3,\"fs\":1,\"gy\":1,\"st\":1}}]}");

        // Each index is -1 when its marker is missing from the output.
        int title = indexOf(out, "京东到家 #12".getBytes(GB));
        int bigSize = indexOf(out, BluetoothByteTools.fontSizeSetBig(3));
        int barcode = indexOf(out, BluetoothByteTools.printCode2("1000000001"));
        int rule = indexOf(out, "-------------------------------".getBytes(GB));
        int cut = indexOf(out, BluetoothByteTools.feedPaperCutPartial());
        // The chain forces every marker to be present: bigSize ≥ 0 and each later index is larger
        // than the one before it.
        assertTrue("big size before the title", 0 <= bigSize && bigSize < title);
        assertTrue("title, barcode, rule, cut in order", title < barcode && barcode < rule && rule < cut);
    }

    /** With the QR image chosen in the advanced settings, a code line prints as a raster image, not a barcode. */
    @Test
    public void qrModeFromTheAdvancedSettingsPrintsAnImage() throws Exception {
        // fresh() runs before the settings screen opens, so the click writes to this test's
        // preferences.
        StubBackend.fresh();
        AdvanceSettingActivity settings = Robolectric.setupActivity(AdvanceSettingActivity.class);
        // The helper gets print mode 0 below, so it keeps the mode this click stored.
        settings.findViewById(R.id.ll_use_img).performClick();

        byte[] out = printOnBluetooth("00:11:22:33:44:77", 0, "{\"code\":\"0\",\"result\":["
                + "{\"con\":\"1000000001\",\"sy\":{\"tp\":2,\"fs\":1,\"gy\":2,\"st\":1}}]}");

        // The fixed four-byte sequence must appear, and the barcode encoding of the same number
        // must not.
        assertTrue(indexOf(out, new byte[]{0x1D, 0x76, 0x30, 0x00}) >= 0);
        assertTrue(indexOf(out, BluetoothByteTools.printCode2("1000000001")) < 0);
    }

    /** An after-sale receipt is asked for with cs/aprint (its roid and atyp) and printed like an order's. */
    @Test
    public void afterSaleReceiptReachesTheBluetoothSocket() throws Exception {
        // Takes the after-sale branch of the helper, which sends roid R900 and atyp 2.
        byte[] out = printOnBluetooth("00:11:22:33:44:88", 2, "cs/aprint", "{\"code\":\"0\",\"result\":["
                + "{\"con\":\"售后单 R900\",\"sy\":{\"tp\":1,\"fs\":1,\"gy\":1,\"st\":1}}]}");

        assertTrue(indexOf(out, "售后单 R900".getBytes(GB)) >= 0);
    }

    /**
     * Order receipts default to the od/print reply.
     */
    private static byte[] printOnBluetooth(String mac, int printMode, String json) throws Exception {
        return printOnBluetooth(mac, printMode, "od/print", json);
    }

    /** Prints an order (od/print) or an after-sale order (cs/aprint) whose reply is json on a paired printer at mac (printMode 0 keeps the stored mode) and returns the socket's bytes. */
    private static byte[] printOnBluetooth(String mac, int printMode, String functionId, String json) throws Exception {
        // Every call starts on an empty server, which also lets the first test skip its own setup.
        StubServer server = StubBackend.fresh();
        server.reply(functionId, json);
        // Clears the static connector so the connection is built for this test's printer.
        BluetoothUtils.bluetoothConnector = null;
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(printer).setName("Gprinter GP-58");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The saved name and MAC select the bonded device. Auto-print 0 and the POS flag set to
        // false keep the job on Bluetooth.
        CommonBase.saveBlueDevice("Gprinter GP-58");
        CommonBase.saveBlueDeviceMAC(mac);
        CommonBase.setIsPOSPrint(false);
        CommonBase.setIsAutoPrint(0);
        // 0 means "don't overwrite", so a mode chosen earlier in the test survives.
        if (printMode != 0) {
            CommonBase.savePrintMode(printMode);
        }
        // Only supplies an Activity context for PrintResponse.
        Activity activity = Robolectric.setupActivity(AdvanceSettingActivity.class);
        OrderSearchListResponse.OrderSearchNewItem order = new OrderSearchListResponse.OrderSearchNewItem();
        order.oid = "1000000001";
        final OrderSearchListResponse.OrderSearchNewItem[] printed = {null};
        // The printer reads the socket while the job is written (a job can outgrow the socket's buffer).
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Polls getInstance every 10 ms until the connector has a socket, then drains the socket's
        // sink in 4 KB reads.
        Thread printerSide = new Thread(() -> {
            try {
                BluetoothConnector connector;
                while ((connector = BluetoothConnector.getInstance(printer, adapter)).bluetoothSocket == null) {
                    Thread.sleep(10);
                }
                InputStream in = shadowOf(connector.bluetoothSocket.getUnderlyingSocket()).getOutputStreamSink();
                byte[] buffer = new byte[4096];
                // Stops when read returns 0 or less, or when the read throws once the writer is
                // done.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception writerDone) {
                // the pipe ends once the printing thread has finished
            }
        });
        printerSide.start();

        // onFail records nothing, so a failed print shows up as a waitFor timeout.
        PrintResponse.PrintListener listener = new PrintResponse.PrintListener() {
            @Override
            public void onSuccess(OrderSearchListResponse.OrderSearchNewItem osi) {
                printed[0] = osi;
            }

            @Override
            public void onFail() {
            }
        };
        if (functionId.equals("od/print")) {
            PrintResponse.printContent(activity, order, listener);
        } else {
            // The after-sale id and type 2 are what the body check below expects.
            PrintResponse.printAfterSaleContent(activity, "R900", listener, 2);
        }
        StubBackend.waitFor(() -> printed[0] != null);
        // Waits up to 5 s for the reader; if it is still running, the bytes collected so far are
        // returned.
        printerSide.join(5000);

        String body = server.requests(functionId).get(0).body;
        // Order requests must carry the oid. After-sale requests must carry R900 and "atyp":2.
        assertTrue(body, functionId.equals("od/print") ? body.contains("1000000001") : body.contains("R900") && body.contains("\"atyp\":2"));
        return out.toByteArray();
    }

    /** With the cloud printer chosen (atyp 1) and no Bluetooth printer connected, the server is asked to print the order (order/paodr). */
    @Test
    public void cloudPrinterPrintsWhenNoBluetoothPrinterIsConnected() throws Exception {
        StubServer server = StubBackend.fresh();
        // No Bluetooth printer can connect while the adapter is disabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        CommonBase.setIsPOSPrint(false);
        // Auto-print mode 1 is the cloud printer choice described above.
        CommonBase.setIsAutoPrint(1);
        Activity activity = Robolectric.setupActivity(AdvanceSettingActivity.class);
        OrderSearchListResponse.OrderSearchNewItem order = new OrderSearchListResponse.OrderSearchNewItem();
        order.oid = "1000000002";

        // There is no listener, so completion is judged only by the server's request log.
        PrintResponse.printContent(activity, order, null);
        StubBackend.waitFor(() -> !server.requests("order/paodr").isEmpty());

        assertTrue(server.requests("order/paodr").get(0).body.contains("1000000002"));
        // The Bluetooth content request must not be sent as well.
        assertTrue(server.requests("od/print").isEmpty());
    }

    /**
     * Naive byte search returning the first match or -1. For example, data {1,2,3} and part {2,3}
     * give 1. An empty part matches at 0.
     */
    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
