/*
 * Checks the automatic-printing setup screen with one bound cloud printer: its row test-prints,
 * then unbinds the printer after a confirm dialog. Before the confirm, the order/qbp reply is
 * replaced by an empty list, so the reload after unbinding finds no printer. The test then expects
 * the auto-print flag in CommonBase to have gone from 1 to 0.
 */
package com.jd.mrd.jingming.print;

import android.widget.ListView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoPrintSetupActivityTest {

    /** The bound cloud printer (order/qbp) test-prints (order/ptaodr) and, the only one, unbinds (order/ubprt) into local printing. */
    @Test
    public void testPrintsAndUnbindsTheOnlyPrinter() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("order/qbp", "{\"code\":\"0\",\"result\":[\"JDPRT00000000001\"]}");
        // Auto printing starts on, so the final check can see that the unbind turned it off.
        CommonBase.setIsAutoPrint(1);
        AutoPrintSetupActivity activity = Robolectric.setupActivity(AutoPrintSetupActivity.class);
        StubBackend.waitFor(() -> activity.printerNum == 1);
        ListView list = activity.findViewById(R.id.list_printer);

        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_print_test).performClick();
        StubBackend.waitFor(() -> server.requests("order/ptaodr").size() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_cancle_bind).performClick();
        assertEquals("解绑打印机", activity.centerTitleDialog.getTitle());
        // Replaced before confirming, so the qbp request sent after unbinding gets no printers
        // back.
        server.reply("order/qbp", "{\"code\":\"0\",\"result\":[]}");
        activity.centerTitleDialog.btnOkOnClick();
        // The two qbp requests are the one sent on start and the one sent after the unbind.
        StubBackend.waitFor(() -> activity.printerNum == 0 && server.requests("order/qbp").size() == 2);

        assertTrue(server.requests("order/ubprt").get(0).body.contains("JDPRT00000000001"));
        assertTrue(server.requests("order/ptaodr").get(0).body.contains("JDPRT00000000001"));
        assertEquals(0, CommonBase.getIsAutoPrint());
    }
}
