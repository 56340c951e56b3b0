/*
 * Runs the Bluetooth print settings against a shadow adapter that has one bonded, named printer,
 * whose name and address are saved as the chosen device. The test waits for the disconnected state
 * and clicks it to connect. It then waits for the connected state, prints a test page and reads
 * the bytes written to the shadow socket. Finally it checks that the device was reported to
 * wl/add.
 */
package com.jd.mrd.jingming.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.print.BluetoothConnector;
import com.jd.mrd.jingming.util.print.BluetoothUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class T_BluetoothPrintActivityTest {

    /** The print settings connect the paired printer, report it once (wl/add) and print a test page on it. */
    @Test
    public void connectsThePairedPrinterAndPrintsATestPage() throws Exception {
        StubServer server = StubBackend.fresh();
        // Both statics are cleared so that no connector or device from an earlier test is used.
        BluetoothUtils.bluetoothConnector = null;
        BluetoothUtils.bluetoothDevice = null;
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(printer).setName("Printer001");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        CommonBase.saveBlueDevice("Printer001");
        CommonBase.saveBlueDeviceMAC("00:11:22:33:44:66");
        T_BluetoothPrintActivity activity = Robolectric.setupActivity(T_BluetoothPrintActivity.class);
        // Lets work posted to the main thread run for 500 ms before the state label is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TextView state = activity.findViewById(R.id.point_connect_connect);
        StubBackend.waitFor(() -> "未连接".equals(state.getText().toString()));

        state.performClick();
        StubBackend.waitFor(() -> "已连接".equals(state.getText().toString()));
        activity.findViewById(R.id.setup_test).performClick();

        // getInstance is called with the printer and adapter set up above, and the shadow of its
        // underlying socket exposes what was written as an input stream.
        InputStream sink = shadowOf(BluetoothConnector.getInstance(printer, adapter).bluetoothSocket
                .getUnderlyingSocket()).getOutputStreamSink();
        StubBackend.waitFor(() -> {
            try {
                // Waits until more than 8 bytes are buffered; an error while checking counts as
                // not ready yet.
                return sink.available() > 8;
            } catch (Exception e) {
                return false;
            }
        });
        byte[] out = new byte[sink.available()];
        sink.read(out);
        // The written bytes are decoded as GB2312 before the text is searched.
        assertTrue(new String(out, "GB2312").contains("打印成功！"));
        assertEquals("Printer001", ((TextView) activity.findViewById(R.id.point_connect_name)).getText().toString());
        StubBackend.waitFor(() -> !server.requests("wl/add").isEmpty());
        assertTrue(server.requests("wl/add").get(0).body.contains("00:11:22:33:44:66"));
    }
}
