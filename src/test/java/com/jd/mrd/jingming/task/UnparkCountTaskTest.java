package com.jd.mrd.jingming.task;

import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.event.CountUnparkNumEvent;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.EventBusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.utils.AsyncTaskExecutor;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** One pass of PollingService's loop asks for the unhandled count and posts the first entry's count. */
@RunWith(RobolectricTestRunner.class)
public class UnparkCountTaskTest {
    private Integer count;

    @Subscribe
    public void onCount(CountUnparkNumEvent event) {
        count = event.count;
    }

    @Test
    public void postsTheUnhandledCount() throws Exception {
        StubServer server = StubBackend.fresh();
        String path = "/V3/orderlist/getAllRightOrdersCountByStatus.json";
        server.reply(path, "{\"code\":\"0\",\"result\":[{\"count\":4},{\"count\":9}]}");
        CommonBase.setStoreId("1001");
        EventBus eventBus = EventBusManager.getInstance();
        eventBus.register(this);

        AsyncTaskExecutor.executeAsyncTask(new UnparkCountTask(JMApp.getInstance(), eventBus), new String());

        StubBackend.waitFor(() -> count != null);
        assertTrue(count == 4);
        String body = server.requests(path).get(0).body;
        assertTrue(body, body.contains("1,2,3") && body.contains("1001"));
    }
}
