package com.weltetia.common.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderNumReceiverTest {

    /** The 5-minute alarm asks for the counts, saves what the server returns, and is set again. */
    @Test
    public void savesTheCountsAndRearms() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("ol/getHandleAllTypeNum1", "{\"code\":\"0\",\"result\":{\"npn\":7,\"eotal\":2,\"wpn\":4,\"acn\":1,\"asc\":3}}");
        CommonBase.setStoreId("1001");
        Context app = RuntimeEnvironment.getApplication();

        new OrderNumReceiver().onReceive(app, new Intent());
        StubBackend.waitFor(() -> CommonBase.getNewOrderCount() == 7);

        assertEquals(2, CommonBase.getErrorTotalOrderCount());
        assertEquals(4, CommonBase.getStockCount());
        assertEquals(1, CommonBase.getApplyCancelOrderNum());
        assertEquals(3, CommonBase.getAfterOrderNum());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }
}
