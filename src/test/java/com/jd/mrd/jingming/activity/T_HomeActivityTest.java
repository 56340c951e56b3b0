/*
 * Checks the store choice after login: the stn/gst1 reply lists two stores, and tapping one saves
 * its id and name and sends pub/init for that store.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.widget.ListView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choose the store after login: the list of stn/gst1, a tap starts pub/init for that store. */
@RunWith(RobolectricTestRunner.class)
public class T_HomeActivityTest {

    @Test
    public void showsBothStoresAndInitialisesTheChosenOne() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("stn/gst1", "{\"code\":\"0\",\"result\":[{\"sn\":\"101\",\"snm\":\"朝阳店\"},{\"sn\":\"102\",\"snm\":\"海淀店\"}]}");
        User.currentUser().setCookie("sid=abc");
        T_HomeActivity home = Robolectric.buildActivity(T_HomeActivity.class,
                new Intent().putExtra("checks", false)).setup().get();
        ListView list = (ListView) home.findViewById(R.id.chg_store_listview);
        // Waits until both stores from the reply are bound.
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Position 1 with id 1 is the second store. Its number 102 and its name are saved at once,
        // before pub/init is answered, and the pub/init body carries sno 102.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("102", CommonBase.getStoreId());
        assertEquals("海淀店", CommonBase.getStoreName());
        StubBackend.waitFor(() -> !server.requests("pub/init").isEmpty());
        assertTrue(server.requests("pub/init").get(0).body.contains("\"sno\":\"102\""));
    }
}
