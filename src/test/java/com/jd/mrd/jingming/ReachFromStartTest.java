/*
 * Walks the My tab of the home screen into three places, checking what each shows once the stub
 * server's data has loaded. Grid entries are found by permission name through cell, which taps the
 * view built for that entry via tap. tap first drains the host's earlier started intents, so the
 * intent it returns is the one the tap caused, and next builds that screen with StartRun.next.
 */
package com.jd.mrd.jingming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.jingming.activity.SplashActivity;
import com.jd.mrd.jingming.activity.T_StoreInfolActivity;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.material.activity.MaterialActivity;
import com.jd.mrd.jingming.myinfo.SettingsActivity;
import com.jd.mrd.jingming.myinfo.data.MyInfoPermission;
import com.jd.mrd.jingming.storemanage.activity.NoticeEditActivity;
import com.jd.mrd.jingming.testutil.StartRun;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the stand-in's start data, the My page that the start reaches leads on as a user goes: its
 * grid to the store profile and to material applications, its settings to the
 * download-QR dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachFromStartTest {

    @Test
    public void myPageGridAndSettingsReachTheirScreens() throws Exception {
        StubServer server = StartRun.startData();
        MainActivity main = StartRun.home();

        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        // The My tab is the tab bar's last child.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        View my = main.getCurrentFragment().getView();
        GridView grid = my.findViewById(R.id.myinfo_gridview);

        T_StoreInfolActivity store = (T_StoreInfolActivity) next(cell(main, grid, "门店管理"));
        // The store screen loads its profile asynchronously, so the test waits until the name view
        // shows the store name from the data.
        StubBackend.waitFor(() -> "示例便利店".equals(((TextView) store.findViewById(R.id.store_name_tv)).getText().toString()));
        store.findViewById(R.id.layout_store_notice).performClick();
        // The notice row starts its editor for a result, so the intent is read from the for-result
        // queue; it carries the current notice text as the extra notice.
        Intent notice = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(NoticeEditActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("欢迎光临", notice.getStringExtra("notice"));

        MaterialActivity material = (MaterialActivity) next(cell(main, grid, "物料申请"));
        ListView list = material.findViewById(R.id.material_listview);
        // The adapter is set only once data arrives, hence the null check before counting the two
        // material rows.
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        SettingsActivity settings = (SettingsActivity) next(tap(main, my.findViewById(R.id.myinfo_setting)));
        settings.findViewById(R.id.update_setup).performClick();
        // The update row shows a dialog rather than a screen, so the latest dialog is taken from
        // ShadowDialog, and its close view must dismiss it.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        qr.findViewById(R.id.image_qrcode_close).performClick();
        assertFalse(qr.isShowing());
    }

    /** Taps the grid entry of the name and gives what it starts. */
    private static Intent cell(Activity host, GridView grid, String name) {
        // Entries are matched by permission name, not position; a missing name fails with an
        // AssertionError naming it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MyInfoPermission) grid.getAdapter().getItem(i)).getName())) {
                return tap(host, grid.getAdapter().getView(i, null, grid));
            }
        }
        throw new AssertionError("no grid entry " + name);
    }

    /** Taps the view and gives the screen it starts, earlier starts aside. */
    private static Intent tap(Activity host, View view) {
        // getNextStartedActivity pops one intent per call, so this drains the queue and the intent
        // read after the click is the tap's own.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // screens started before the tap, such as the start's notice popup
        }
        view.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static Activity next(Intent intent) throws Exception {
        return StartRun.next(intent).get();
    }
}
