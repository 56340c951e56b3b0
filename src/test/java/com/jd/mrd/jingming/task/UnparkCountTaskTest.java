/*
 * Registers the test on the app's event bus, gives the stub server a two-entry count reply, starts
 * PollingService under Robolectric and runs the main looper until a count event arrives. The count
 * field is the only state shared between the bus callback and the test body. The event
 * subscription must exist before the service starts. Afterwards the test checks which count was
 * posted and what the request body carried.
 */
package com.jd.mrd.jingming.task;

import com.jd.mrd.jingming.domain.event.CountUnparkNumEvent;
import com.jd.mrd.jingming.service.PollingService;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.EventBusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.eventbus.Subscribe;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Started, PollingService returns at once, and its first pass asks for the unhandled count and posts the first entry's count. */
@RunWith(RobolectricTestRunner.class)
public class UnparkCountTaskTest {
    /**
     * Integer rather than int, so null means no event has arrived yet; waitFor polls for that.
     */
    private Integer count;

    @Subscribe
    public void onCount(CountUnparkNumEvent event) {
        count = event.count;
    }

    @Test
    public void postsTheUnhandledCount() throws Exception {
        StubServer server = StubBackend.fresh();
        String path = "/V3/orderlist/getAllRightOrdersCountByStatus.json";
        // With entries 4 and 9, the expected 4 rules out both the second entry and the sum, 13.
        server.reply(path, "{\"code\":\"0\",\"result\":[{\"count\":4},{\"count\":9}]}");
        CommonBase.setStoreId("1001");
        // fresh() clears EventBusManager's bus field, so this registration has to come after it.
        EventBus eventBus = EventBusManager.getInstance();
        eventBus.register(this);

        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<PollingService> polling = Robolectric.buildService(PollingService.class).create().startCommand(0, 1);

        // Fails the test after about ten seconds if no event has set the count.
        StubBackend.waitFor(() -> count != null);
        assertTrue(count == 4);
        String body = server.requests(path).get(0).body;
        // Passing the body as the message shows the whole request when the check fails.
        assertTrue(body, body.contains("1,2,3") && body.contains("1001"));
        // destroy() runs the service's onDestroy before the next test.
        polling.destroy();
    }
}
