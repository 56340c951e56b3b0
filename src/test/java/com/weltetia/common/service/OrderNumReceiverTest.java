/*
 * Robolectric test of the order-count alarm cycle. After StartRun.startData and StartRun.home, an
 * alarm must be due within 3 s. Firing that alarm must save the five counts from the canned
 * ol/getHandleAllTypeNum1 reply and schedule the next alarm about five minutes ahead.
 */
package com.weltetia.common.service;

import android.app.AlarmManager;
import android.content.Context;

import com.jd.mrd.jingming.testutil.StartRun;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderNumReceiverTest {

    /** Once a store is chosen the counts are asked for within seconds, saved, and asked for again in 5 minutes. */
    @Test
    public void startsAfterTheStoreIsChosenSavesTheCountsAndRearms() throws Exception {
        StubServer server = StartRun.startData();
        // npn 7, eotal 2, wpn 4, acn 1 and asc 3 are distinct, so each getter asserted below shows
        // which reply field fed it.
        server.reply("ol/getHandleAllTypeNum1", "{\"code\":\"0\",\"result\":{\"npn\":7,\"eotal\":2,\"wpn\":4,\"acn\":1,\"asc\":3}}");
        StartRun.home();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // Trigger time is measured against the wall clock. At most 3000 ms means the first query
        // is set almost immediately after home.
        assertTrue(first.getTriggerAtMs() - System.currentTimeMillis() <= 3000);
        // fireAlarm delivers the alarm's PendingIntent by hand, because Robolectric does not fire
        // scheduled alarms on its own.
        alarms.fireAlarm(first);
        StubBackend.waitFor(() -> CommonBase.getNewOrderCount() == 7);

        assertEquals(2, CommonBase.getErrorTotalOrderCount());
        assertEquals(4, CommonBase.getStockCount());
        assertEquals(1, CommonBase.getApplyCancelOrderNum());
        assertEquals(3, CommonBase.getAfterOrderNum());
        long next = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // 300_000 ms is five minutes. The remaining time only shrinks after the alarm is set, so
        // the lower bound of 290_000 allows up to 10 s between setting and measuring.
        assertTrue(String.valueOf(next), next > 290_000 && next <= 300_000);
    }
}
