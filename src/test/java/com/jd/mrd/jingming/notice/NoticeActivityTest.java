/*
 * Checks the notice list and notice detail screens against a stubbed backend. The list is filled
 * from stn/ntl; tapping a row starts NoticeInfoActivity with the notice's id, and that screen
 * shows the text it gets from stn/ndet.
 */
package com.jd.mrd.jingming.notice;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /** The notices of stn/ntl are listed; a tap opens the notice, whose text comes from stn/ndet. */
    @Test
    public void listsTheNoticesAndOpensOne() throws Exception {
        StubServer server = StubBackend.fresh();
        // Two notices, 101 and 102; the second one is the one opened below.
        server.reply("stn/ntl", "{\"code\":\"0\",\"result\":{\"nc\":1,\"nlst\":["
                + "{\"nid\":101,\"title\":\"春节期间配送安排\",\"time\":\"2026-12-10\",\"sty\":1,\"ipt\":false,\"ir\":false},"
                + "{\"nid\":102,\"title\":\"商家活动报名\",\"time\":\"2026-12-08\",\"sty\":1,\"ipt\":false,\"ir\":true}]}}");
        server.reply("stn/ndet", "{\"code\":\"0\",\"result\":{\"nid\":102,\"title\":\"商家活动报名\",\"con\":\"新一期活动开放报名。\"}}");
        NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvwListView)).getRefreshableView();
        // Only two notices are stubbed, yet at least three entries are awaited and position 2
        // opens notice 102, so the adapter holds at least one row ahead of the notices.
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The numeric nid 102 is passed on as the string extra "102".
        assertEquals("102", opened.getStringExtra("notice_id"));

        NoticeInfoActivity info = Robolectric.buildActivity(NoticeInfoActivity.class, opened).setup().get();
        StubBackend.waitFor(() -> "新一期活动开放报名。".equals(((TextView) info.findViewById(R.id.txt_notice_content)).getText().toString()));
        // The detail request has to carry the id that was passed in the intent.
        assertTrue(server.requests("stn/ndet").get(0).body.contains("102"));
    }
}
