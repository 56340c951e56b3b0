/*
 * Checks that the freight settings screen, reached from the store info screen, shows amounts in
 * yuan when the server sends fen and sends typed yuan back in fen. A second test builds the screen
 * straight from intent extras and checks that a cleared freight is refused on the device.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery fee, minimum order and free shipping: shown in yuan, sent in fen. */
@RunWith(RobolectricTestRunner.class)
public class T_FreightSetUpActivityTest {
    @Test
    public void amountsAreShownInYuanAndSentInFen() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("stn/gsn", "{\"code\":\"0\",\"result\":{\"nam\":\"示例便利店\",\"csl\":2,\"tcost\":\"500\",\"stap\":\"2000\","
                + "\"istap\":true,\"isf\":true,\"iftf\":false,\"fp\":\"\"}}");
        T_StoreInfolActivity store = Robolectric.buildActivity(T_StoreInfolActivity.class).setup().get();
        // A recorded request does not mean the reply is bound yet, so the main looper is idled
        // before the fee row is clicked.
        StubBackend.waitFor(() -> server.requests("stn/gsn").size() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        store.findViewById(R.id.store_expressfee).performClick();
        // The store screen passes the loaded values to the freight screen in this intent.
        Intent intent = shadowOf(store).getNextStartedActivity();
        T_FreightSetUpActivity a = Robolectric.buildActivity(T_FreightSetUpActivity.class, intent).setup().get();
        // tcost "500" fen shows as 5, and stap "2000" shows as 20.
        assertEquals("5", ((EditText) a.findViewById(R.id.edit_freight)).getText().toString());
        assertEquals("20", ((EditText) a.findViewById(R.id.edit_freight_begin)).getText().toString());

        // Turns on free shipping, which iftf false had left off; committing without an amount then
        // gives the empty-amount toast.
        a.findViewById(R.id.layout_freight_free).performClick();
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("满免金额不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_free)).setText("29.9");
        a.findViewById(R.id.btn_commit).performClick();
        StubBackend.waitFor(a::isFinishing);
        String body = server.requests("stn/sfre").get(0).body;
        // 29.9 yuan goes out as fp "2990", the unchanged fee and minimum keep their fen values,
        // and iftf is now true.
        assertTrue(body, body.contains("\"tcost\":\"500\"") && body.contains("\"stap\":\"2000\"")
                && body.contains("\"fp\":\"2990\"") && body.contains("\"iftf\":true"));
        assertEquals(1, shadowOf(a).getResultCode());
    }

    /** An editable freight (csl 2) that the user clears is refused, not saved as 0. */
    @Test
    public void clearedEditableFreightIsRefused() throws Exception {
        StubServer server = StubBackend.fresh();
        T_FreightSetUpActivity a = Robolectric.buildActivity(T_FreightSetUpActivity.class, new Intent().putExtra("csl", 2)
                .putExtra("tcost", "500").putExtra("stap", "2000").putExtra("istap", true).putExtra("isf", true)).setup().get();
        ((EditText) a.findViewById(R.id.edit_freight)).setText("");
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("运费不能为空", ShadowToast.getTextOfLatestToast());
        // The looper is idled so that any queued request would be recorded before the empty check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.requests("stn/sfre").isEmpty());
    }
}
