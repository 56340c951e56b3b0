package com.weltetia.common.service;

import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.PrintDialogActivity;
import com.jd.mrd.jingming.activity.UpdateDialogActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.event.AlertPrintEvent;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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

        // A printer alert posted on the bus opens the alert dialog over whatever is showing.
        service.eventBus.post(new AlertPrintEvent());
        assertEquals(PrintDialogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A2 in the background: on wifi the service downloads a newer version, then offers to install it. */
    @Test
    public void downloadsANewerVersionAndOffersIt() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("download/app.apk", "APK");
        server.reply("version/checkVersion", "{\"code\":\"0\",\"result\":{\"newest\":false,\"currentVersion\":\"V9.0\","
                + "\"discrible\":\"新版本\",\"newestDownloadUrl\":\"" + JMApp.getInstance().urlhost + "/download/app.apk\"}}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Robolectric.buildService(CommonService.class).create().startCommand(0, 1);
        StubBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertEquals(1, server.requests("/download/app.apk").size());
        assertEquals(UpdateDialogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
