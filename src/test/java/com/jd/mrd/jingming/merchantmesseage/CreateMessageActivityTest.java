/*
 * Tests the merchant message screen: sending a message with a chosen tag and phone, refusing empty
 * text, and reaching the screen from the older feedback screen. The tags are loaded from a stubbed
 * feedback/tag reply; sends are read back from the stub's recorded feedback/add requests.
 */
package com.jd.mrd.jingming.merchantmesseage;

import android.widget.EditText;
import android.widget.GridView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.businessmessage.activity.BusinessMessageActivity;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateMessageActivityTest {

    /**
     * Two tags with ids 1 and 2; the first test picks index 1, so id 2 is what it expects to see
     * sent.
     */
    private static final String TAGS = "{\"code\":\"0\",\"result\":[{\"id\":1,\"name\":\"订单问题\"},{\"id\":2,\"name\":\"打印问题\"}]}";

    /** A message with a chosen tag and an 11-digit phone is sent with feedback/add. */
    @Test
    public void sendsTheMessageWithItsTagAndPhone() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("feedback/tag", TAGS);
        CreateMessageActivity activity = Robolectric.setupActivity(CreateMessageActivity.class);
        // The tags arrive asynchronously, and the tag must be in the adapter before a row can be
        // built and clicked.
        StubBackend.waitFor(() -> activity.tagAdapter.getCount() == 2);

        ((EditText) activity.findViewById(R.id.edit_message)).setText("打印机无法连接");
        GridView tags = activity.findViewById(R.id.gridview_tag);
        // Clicking the name view of the row built for index 1 selects that tag; it goes out as
        // "tags":"2".
        activity.tagAdapter.getView(1, null, tags).findViewById(R.id.txt_tag_name).performClick();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000000");
        activity.findViewById(R.id.txt_commit).performClick();
        // The screen finishes after a successful send, so once it is finishing the feedback/add
        // request has been recorded.
        StubBackend.waitFor(activity::isFinishing);

        String body = server.requests("feedback/add").get(0).body;
        assertTrue(body, body.contains("打印机无法连接") && body.contains("\"tags\":\"2\"") && body.contains("13800000000"));
    }

    /** Empty text is refused with the screen's own message and nothing is sent. */
    @Test
    public void emptyTextIsRefused() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("feedback/tag", TAGS);
        CreateMessageActivity activity = Robolectric.setupActivity(CreateMessageActivity.class);

        // No text was entered, so the check fails before any request is built.
        activity.findViewById(R.id.txt_commit).performClick();

        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("feedback/add").size());
    }

    /** The older feedback screen, which nothing starts, opens the message screen with 留言. */
    @Test
    public void olderFeedbackScreenOpensTheMessageScreen() throws Exception {
        StubBackend.fresh();
        BusinessMessageActivity older = Robolectric.setupActivity(BusinessMessageActivity.class);
        // Only checks which activity is started; the message screen itself is not built here.
        older.findViewById(R.id.leave_message).performClick();
        assertEquals(CreateMessageActivity.class.getName(), shadowOf(older).getNextStartedActivity().getComponent().getClassName());
    }
}
