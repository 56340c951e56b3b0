/*
 * Checks how NoticeInform handles the stn/imnote reply. The test object subscribes itself to an
 * activity's event bus and keeps the NoticeResultEvent it receives; the first test then checks the
 * count, the list title and the popup's title. The second test goes through the main shell, clicks
 * the look button in the popup, and only afterwards expects WebNewActivity with the notice's
 * extend value as its cordova_url extra.
 */
package com.jd.mrd.jingming.main;

import android.content.Intent;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.print.AdvanceSettingActivity;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.salesuite.saf.eventbus.Subscribe;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeInformTest {

    /**
     * Set by onNotice when the event arrives on the bus; it stays null until then, which is what
     * the first test waits on.
     */
    private NoticeResultEvent result;

    @Subscribe
    public void onNotice(NoticeResultEvent event) {
        result = event;
    }

    /** An important notice from stn/imnote pops up and its count reaches the badges. */
    @Test
    public void importantNoticePopsUpAndCounts() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("stn/imnote", "{\"code\":\"0\",\"result\":{\"nc\":2,\"nflst\":[{\"title\":\"春节期间配送安排\"}],"
                + "\"notice\":{\"nid\":101,\"title\":\"春节期间配送安排\",\"con\":\"配送时间调整\",\"ipt\":true,\"type\":1,\"sty\":1}}}");
        AdvanceSettingActivity host = Robolectric.setupActivity(AdvanceSettingActivity.class);
        // Registered before the inform is created and asked to load, so the event it posts cannot
        // be missed.
        host.eventBus.register(this);
        NoticeInform inform = new NoticeInform(host, host.eventBus);

        inform.showImportantInform();
        StubBackend.waitFor(() -> result != null);

        assertEquals(2, result.nc);
        assertEquals("春节期间配送安排", result.nflst.get(0).getTitle());
        assertTrue(inform.isPupWinShowing());
        assertEquals("春节期间配送安排", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.txt_notice_title)).getText().toString());
    }

    /** On the home screen, 查看 on an important notice with jump 20 opens the notice's page in WebNewActivity once the popup has closed. */
    @Test
    public void lookOpensTheNoticesPage() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("stn/imnote", "{\"code\":\"0\",\"result\":{\"nc\":1,\"nflst\":[{\"title\":\"春节活动\"}],"
                + "\"notice\":{\"nid\":102,\"title\":\"春节活动\",\"ipt\":true,\"type\":1,\"jump\":20,\"extend\":\"https://notice.example/spring\"}}}");
        MainActivity main = MainShellTest.mainWithTabs("menu_exception_manage");
        StubBackend.waitFor(() -> main.noticeInform.isPupWinShowing());
        main.noticeInform.window.getContentView().findViewById(R.id.img_toLook).performClick();
        // Window focus is returned by hand, as the closed popup would do in the app, and the page
        // is started only after this call.
        main.onWindowFocusChanged(true);

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://notice.example/spring", page.getStringExtra("cordova_url"));
    }
}
