/*
 * Exercises the comment screens: it opens CyanCommentActivity for a topic, posts through
 * CyanPostCommentActivity, reopens the topic to find the comment and vote on it, then reopens
 * again to see the count. Private views of CyanCommentActivity are reached by reflection on their
 * field names, so renaming those fields breaks the test. Each open() builds a new instance, so the
 * later assertions depend on posted comments and votes outliving the activity that made them.
 */
package com.jd.mrd.jingming.cysdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic's comments on the comment SDK's stand-in: post one, it is listed, and a vote counts. */
@RunWith(RobolectricTestRunner.class)
public class CyanCommentsTest {

    /**
     * Looks the name up on CyanCommentActivity only, so it works just for that class's own fields;
     * a renamed field throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = CyanCommentActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Starts the comment screen for a fixed topic id and title.
     */
    private static CyanCommentActivity open() throws Exception {
        CyanCommentActivity a = Robolectric.buildActivity(CyanCommentActivity.class,
                new Intent().putExtra("topicSourceId", "store-1001").putExtra("topicTitle", "留言")).setup().get();
        // Runs the work the screen posted to the main looper while loading, so the list is filled
        // before the caller reads it.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void postListAndVote() throws Exception {
        CyanCommentActivity a = open();
        ((ViewGroup) field(a, "toolbarll")).getChildAt(0).performClick();
        Intent post = shadowOf(a).getNextStartedActivity();
        CyanPostCommentActivity p = Robolectric.buildActivity(CyanPostCommentActivity.class, post).setup().get();
        p.findViewById(R.id.txt_send).performClick();
        // An empty comment is refused with a toast and the screen stays open.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.edit_comment)).setText("配送很快");
        p.findViewById(R.id.txt_send).performClick();
        // Lets the send finish on the main looper before checking that the post screen finished
        // with RESULT_OK.
        ShadowLooper.idleMainLooper();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

        CyanCommentActivity again = open();
        ListView list = (ListView) field(again, "cmtView");
        // The new comment is bound at adapter position 2 on a fresh screen.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("配送很快", ((TextView) row.findViewById(CyanCommentActivity.CONTENT_ID)).getText().toString());
        // Voting on the bound row; idling the looper afterwards lets the vote complete before the
        // next open.
        row.findViewById(CyanCommentActivity.DING).performClick();
        ShadowLooper.idleMainLooper();
        // Voted once, the comment is also the first hot comment (position 1) for the next reader.
        ListView third = (ListView) field(open(), "cmtView");
        View voted = third.getAdapter().getView(1, null, third);
        assertEquals("1", ((TextView) voted.findViewById(CyanCommentActivity.COUNT)).getText().toString());
    }
}
