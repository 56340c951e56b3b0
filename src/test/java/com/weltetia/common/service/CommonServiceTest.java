/*
 * Robolectric tests of CommonService. Each test takes a server from StubBackend.fresh, gives it
 * canned replies per path, starts the service and polls with StubBackend.waitFor until the
 * asynchronous result appears. The first test checks that the service saves fetched order counts,
 * shows a foreground notification and reacts to a bus event. The second checks that, on wifi with
 * storage mounted, it downloads a newer APK and opens UpdateDialogActivity. The third checks that,
 * with the standin.pos property set to telpo, it posts the terminal's IMEI and SIM.
 */
package com.weltetia.common.service;

import android.app.Notification;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.PrintDialogActivity;
import com.jd.mrd.jingming.activity.UpdateDialogActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.event.AlertPrintEvent;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {

    /**
     * Clears standin.pos after every test, so the telpo setting made in reportsThePosTerminal
     * cannot reach the tests that run after it.
     */
    @After
    public void noPos() {
        System.clearProperty("standin.pos");
    }

    /** Started, the service shows its foreground notification and saves the counts it asks for. */
    @Test
    public void showsItsNotificationAndSavesTheCounts() throws Exception {
        StubServer server = StubBackend.fresh();
        // npn 5, asc 2 and wpc 1 are read back below through getNewOrderCount, getAfterOrderNum
        // and getWaitPrintNum.
        server.reply("ol/getHandleAllTypeNum1", "{\"code\":\"0\",\"result\":{\"npn\":5,\"asc\":2,\"wpc\":1}}");
        CommonBase.setStoreId("1001");

        // startCommand(0, 1) passes no flags and start id 1. get returns the service so its shadow
        // and eventBus can be inspected.
        CommonService service = Robolectric.buildService(CommonService.class).create().startCommand(0, 1).get();
        // Waits on the new-order count alone. The other two counts come from the same reply, so
        // they are asserted once this one has arrived.
        StubBackend.waitFor(() -> CommonBase.getNewOrderCount() == 5);

        assertEquals(2, CommonBase.getAfterOrderNum());
        assertEquals(1, CommonBase.getWaitPrintNum());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so that the
        // text of its R.id.title view can be read.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView title = notification.contentView.apply(RuntimeEnvironment.getApplication(), parent).findViewById(R.id.title);
        assertEquals("京明管家-未登录", title.getText().toString());

        // A printer alert posted on the bus opens the alert dialog over whatever is showing.
        service.eventBus.post(new AlertPrintEvent());
        // The test runs on Robolectric's main looper thread, so EventBus.post delivers at once and
        // the started activity can be checked straight away.
        assertEquals(PrintDialogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** In the background: on wifi the service downloads a newer version, then offers to install it. */
    @Test
    public void downloadsANewerVersionAndOffersIt() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("download/app.apk", "APK");
        // newest false plus a download URL built from JMApp's urlhost sends the fetch of
        // /download/app.apk to the server that holds the canned APK reply.
        server.reply("version/checkVersion", "{\"code\":\"0\",\"result\":{\"newest\":false,\"currentVersion\":\"V9.0\","
                + "\"discrible\":\"新版本\",\"newestDownloadUrl\":\"" + JMApp.getInstance().urlhost + "/download/app.apk\"}}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network, and below it mounted external storage, are the two conditions
        // under which this test expects the download to run.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Robolectric.buildService(CommonService.class).create().startCommand(0, 1);
        // peekNextStartedActivity only looks, leaving the intent queued for getNextStartedActivity
        // to pop in the assertion below.
        StubBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // Exactly one download request: the APK is fetched once.
        assertEquals(1, server.requests("/download/app.apk").size());
        assertEquals(UpdateDialogActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a Telpo POS the service reports the terminal's IMEI and SIM once, two minutes after it starts. */
    @Test
    public void reportsThePosTerminal() throws Exception {
        // Set before the service is created. noPos clears it after the test.
        System.setProperty("standin.pos", "telpo");
        StubServer server = StubBackend.fresh();
        CommonBase.setStoreId("1001");
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Fixed IMEI and subscriber id that are searched for verbatim in the request bodies below.
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setSubscriberId("460000000000001");

        // Only create is called, not startCommand, so the report must come from creation alone
        // once the clock moves.
        Robolectric.buildService(CommonService.class).create();
        // Advances the main looper's clock by two minutes, running every task posted with a delay
        // up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Two wl/add requests are expected. Their bodies are joined because the IMEI, the 天波POS
        // label and the SIM may be spread over both.
        StubBackend.waitFor(() -> server.requests("wl/add").size() == 2);

        String sent = server.requests("wl/add").get(0).body + server.requests("wl/add").get(1).body;
        assertTrue(sent, sent.contains("860000000000001") && sent.contains("天波POS") && sent.contains("460000000000001"));
    }
}
