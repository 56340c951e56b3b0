/*
 * Queues one click point through the DataPointUpdata handle and polls the stub server until a
 * logging request shows up. Then it checks the form parameters of the first post.
 */
package com.jd.mrd.jingming.util;

import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataPointUpdataTest {

    /** A click point is queued and posted to the logging URL of the stand-in. */
    @Test
    public void postsAQueuedClickPoint() throws Exception {
        StubServer server = StubBackend.fresh();

        // Queueing may post later on the main looper, so nothing is expected to have arrived at
        // this point.
        DataPointUpdata.getHandle().sendDJPointClick("rank");
        List<StubServer.Request> posted = server.requests("/v1/logging");
        // At most 20 rounds, each advancing the looper clock by one second and sleeping 50 ms of
        // real time.
        for (int i = 0; i < 20 && posted.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
            posted = server.requests("/v1/logging");
        }

        // If nothing arrived, get(0) throws here, and that is how the test fails.
        assertEquals("Jingming", posted.get(0).params.get("logType"));
        assertTrue(posted.get(0).params.get("json").startsWith("["));
    }
}
