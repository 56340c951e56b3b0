/*
 * Runs the device list screen and the register screen against a stub server. It covers the
 * wl/mrtls list with one printer row, an edit of that row sent as wl/et, and a new device sent as
 * wl/add. It also checks that the list reloads when the list screen resumes.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store devices: the list, editing a row's type and serial, registering a new one. */
@RunWith(RobolectricTestRunner.class)
public class T_MaterialSignActivityTest {
    @Test
    public void devicesAreListedEditedAndRegistered() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("wl/mrtls", "{\"code\":\"0\",\"result\":[{\"id\":\"7\",\"mn\":\"打印机\",\"sn\":\"PRN-1\",\"sc\":1}],\"pg\":{\"tp\":1}}");
        ActivityController<T_MaterialSignActivity> c = Robolectric.buildActivity(T_MaterialSignActivity.class).setup();
        T_MaterialSignActivity a = c.get();
        ListView list = a.listview.getRefreshableView();
        // Counts only data rows, leaving out the header and footer views of the pull-to-refresh
        // list.
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The first data row sits right after the header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("PRN-1", ((TextView) row.findViewById(R.id.material_sign_seq)).getText().toString());

        row.findViewById(R.id.material_sign_edit).performClick();
        // Choosing the POS option sends mn "2" in the edit, and once saved the row label switches
        // to the matching type name.
        row.findViewById(R.id.linearlayout_pos).performClick();
        ((EditText) row.findViewById(R.id.edittext_material)).setText("POS-9");
        row.findViewById(R.id.matersign_save).performClick();
        StubBackend.waitFor(() -> server.requests("wl/et").size() == 1);
        String edit = server.requests("wl/et").get(0).body;
        assertTrue(edit, edit.contains("\"id\":\"7\"") && edit.contains("\"mn\":\"2\"") && edit.contains("\"sn\":\"POS-9\""));
        // The row's sc goes back with the edit, unchanged.
        assertTrue(edit, edit.contains("\"sc\":\"1\""));
        StubBackend.waitFor(() -> "Pos机".equals(((TextView) row.findViewById(R.id.material_sign_name)).getText().toString()));

        // The title's right image must be laid out with a height, not just present, before it is
        // clicked.
        assertTrue(a.findViewById(R.id.imgright).getHeight() > 0);
        a.findViewById(R.id.imgright).performClick();
        Intent reg = shadowOf(a).getNextStartedActivity();
        T_MaterialRegActivity r = Robolectric.buildActivity(T_MaterialRegActivity.class, reg).setup().get();
        // The first save comes before a type or serial is chosen. The test then picks the SIM
        // option, which is sent as mn "3", and saves again.
        r.findViewById(R.id.matersign_save).performClick();
        r.findViewById(R.id.linearlayout_sim).performClick();
        ((EditText) r.findViewById(R.id.edittext_material)).setText("SIM-3");
        r.findViewById(R.id.matersign_save).performClick();
        StubBackend.waitFor(r::isFinishing);
        String add = server.requests("wl/add").get(0).body;
        assertTrue(add, add.contains("\"mn\":\"3\"") && add.contains("\"sn\":\"SIM-3\""));
        // The request count taken before resuming lets the wait detect the reload that pausing and
        // resuming the list screen triggers.
        int before = server.requests("wl/mrtls").size();
        c.pause().resume();
        StubBackend.waitFor(() -> server.requests("wl/mrtls").size() > before);
    }
}
