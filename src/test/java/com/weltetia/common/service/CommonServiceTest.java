package com.weltetia.common.service;

import android.app.Notification;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {

    /** Started, the service shows its foreground notification and saves the counts it asks for. */
    @Test
    public void showsItsNotificationAndSavesTheCounts() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("ol/getHandleAllTypeNum1", "{\"code\":\"0\",\"result\":{\"npn\":5,\"asc\":2,\"wpc\":1}}");
        CommonBase.setStoreId("1001");

        CommonService service = Robolectric.buildService(CommonService.class).create().startCommand(0, 1).get();
        StubBackend.waitFor(() -> CommonBase.getNewOrderCount() == 5);

        assertEquals(2, CommonBase.getAfterOrderNum());
        assertEquals(1, CommonBase.getWaitPrintNum());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView title = notification.contentView.apply(RuntimeEnvironment.getApplication(), parent).findViewById(R.id.title);
        assertEquals("京明管家-未登录", title.getText().toString());
    }
}
