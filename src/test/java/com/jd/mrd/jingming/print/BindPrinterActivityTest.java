/*
 * Types two serial numbers into the bind screen. A 15-character one leaves the bind button
 * unclickable, and a click only shows a toast. A 16-character one makes the button clickable,
 * sends order/bprt with the number and finishes the screen with RESULT_OK.
 */
package com.jd.mrd.jingming.print;

import android.app.Activity;
import android.widget.EditText;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPrinterActivityTest {

    /** A 15-character SN is refused with the screen's message; 16 characters bind the printer (order/bprt). */
    @Test
    public void bindsOnlyASixteenCharacterSn() throws Exception {
        StubServer server = StubBackend.fresh();
        BindPrinterActivity activity = Robolectric.setupActivity(BindPrinterActivity.class);
        EditText sn = activity.findViewById(R.id.edit_sn);

        sn.setText("JDPRT0000000001");
        assertFalse(activity.findViewById(R.id.txt_bind).isClickable());
        // performClick still runs the click listener on a view that is not clickable, so the toast
        // shows that the screen's length check ran.
        activity.findViewById(R.id.txt_bind).performClick();
        assertEquals("请输入16位sn码", ShadowToast.getTextOfLatestToast());

        sn.setText("JDPRT00000000001");
        assertTrue(activity.findViewById(R.id.txt_bind).isClickable());
        activity.findViewById(R.id.txt_bind).performClick();
        // Binding finishes the activity once the reply is handled, so the request and result
        // checks come only after that.
        StubBackend.waitFor(activity::isFinishing);

        assertEquals(1, server.requests("order/bprt").size());
        assertTrue(server.requests("order/bprt").get(0).body.contains("JDPRT00000000001"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
