/*
 * Opens T_HomeActivity with checks set to false, waits for the two stores from the stn/gst1 reply
 * to fill the store list, then feeds words through VoiceRecognizer.shareInstance().speak and
 * presses complete. After the main looper idles, the search field has to hold the words and the
 * list has to show one store.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_HomeActivity;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.qq.wx.voice.recognizer.VoiceRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class T_ChgStoreFragmentVoiceTest {

    /** Spoken words fill the store search, which keeps only the stores whose names hold them. */
    @Test
    public void spokenWordsFilterTheStores() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("stn/gst1", "{\"code\":\"0\",\"result\":[{\"sn\":\"101\",\"snm\":\"朝阳店\"},{\"sn\":\"102\",\"snm\":\"海淀店\"}]}");
        // A session cookie is set on the current user before the screen starts its store request.
        User.currentUser().setCookie("sid=abc");
        T_HomeActivity home = Robolectric.buildActivity(T_HomeActivity.class,
                new Intent().putExtra("checks", false)).setup().get();
        ListView list = home.findViewById(R.id.chg_store_listview);
        // The stores arrive asynchronously; polling stops once the adapter exists and holds both.
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // speak gets "海淀" and "。"; the test expects the field to end up holding only the first
        // argument.
        VoiceRecognizer.shareInstance().speak("海淀", "。");
        home.findViewById(R.id.complete).performClick();
        // Runs main-looper work posted within the next 1500 ms so the filtering finishes before
        // the assertions.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        assertEquals("海淀", ((EditText) home.findViewById(R.id.edit)).getText().toString());
        // Only one of the two stores has a name containing the words, so the count drops from 2 to
        // 1.
        assertEquals(1, list.getAdapter().getCount());
    }
}
