package com.jd.mrd.jingming.util.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.print.AdvanceSettingActivity;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintResponseTest {

    private static final Charset GB = Charset.forName("GB2312");

    /** An order receipt goes through od/print to the paired Bluetooth printer: title, barcode, rule, in order. */
    @Test
    public void orderReceiptReachesTheBluetoothSocketInOrder() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("od/print", "{\"code\":\"0\",\"result\":["
                + "{\"con\":\"京东到家 #12\",\"sy\":{\"tp\":1,\"fs\":3,\"gy\":2,\"st\":2}},"
                + "{\"con\":\"1000000001\",\"sy\":{\"tp\":2,\"fs\":1,\"gy\":2,\"st\":1}},"
                + "{\"con\":\"\",\"sy\":{\"tp\":3,\"fs\":1,\"gy\":1,\"st\":1}}]}");
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Gprinter GP-58");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        CommonBase.saveBlueDevice("Gprinter GP-58");
        CommonBase.saveBlueDeviceMAC("00:11:22:33:44:55");
        CommonBase.setIsPOSPrint(false);
        CommonBase.setIsAutoPrint(0);
        CommonBase.savePrintMode(2);
        Activity activity = Robolectric.setupActivity(AdvanceSettingActivity.class);
        OrderSearchListResponse.OrderSearchNewItem order = new OrderSearchListResponse.OrderSearchNewItem();
        order.oid = "1000000001";
        final OrderSearchListResponse.OrderSearchNewItem[] printed = {null};

        PrintResponse.printContent(activity, order, new PrintResponse.PrintListener() {
            @Override
            public void onSuccess(OrderSearchListResponse.OrderSearchNewItem osi) {
                printed[0] = osi;
            }

            @Override
            public void onFail() {
            }
        });
        StubBackend.waitFor(() -> printed[0] != null);

        assertTrue(server.requests("od/print").get(0).body.contains("1000000001"));
        InputStream sink = shadowOf(BluetoothConnector.getInstance(printer, adapter).bluetoothSocket
                .getUnderlyingSocket()).getOutputStreamSink();
        byte[] out = new byte[sink.available()];
        sink.read(out);
        int title = indexOf(out, "京东到家 #12".getBytes(GB));
        int bigSize = indexOf(out, BluetoothByteTools.fontSizeSetBig(3));
        int barcode = indexOf(out, BluetoothByteTools.printCode2("1000000001"));
        int rule = indexOf(out, "-------------------------------".getBytes(GB));
        int cut = indexOf(out, BluetoothByteTools.feedPaperCutPartial());
        assertTrue("big size before the title", 0 <= bigSize && bigSize < title);
        assertTrue("title, barcode, rule, cut in order", title < barcode && barcode < rule && rule < cut);
    }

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
