/*
 * Hosts T_SetUpFragment in a plain BaseActivity, added with commitNow, and clicks through it by
 * view id. The first test opens the message reminder screen, picks the third threshold option,
 * then checks the update dialog's QR image and the material-sign launch; the second enters the
 * reminder screen and goes back, checking the title and which containers are visible.
 */
package com.jd.mrd.jingming.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_MaterialSignActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub and its unhandled-order reminder threshold. */
@RunWith(RobolectricTestRunner.class)
public class T_SetUpFragmentTest {
    @Test
    public void hubOpensTheReminderThresholdAndTheDeviceList() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new T_SetUpFragment()).commitNow();
        host.findViewById(R.id.message_setup).performClick();
        // Runs work the reminder screen posted to the main looper before message_setup2 is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        host.findViewById(R.id.message_setup2).performClick();
        assertTrue(((CheckBox) host.findViewById(R.id.message_checkbox3)).isChecked());
        // Picking message_setup2 must both check message_checkbox3 and store 10 as the
        // untreated-order threshold in AppPrefs.
        assertEquals(10, AppPrefs.get(JMApp.getInstance()).getUntreated());

        host.findViewById(R.id.update_setup).performClick();
        // The latest dialog is the one update_setup opened; a non-null drawable shows an image was
        // set on image_qrcode.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.image_qrcode);
        assertNotNull(qr.getDrawable());

        host.findViewById(R.id.material_sign).performClick();
        // getNextStartedActivity returns the intent the click started without running that
        // activity.
        assertEquals(T_MaterialSignActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backIconLeavesTheReminderScreen() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new T_SetUpFragment()).commitNow();
        host.findViewById(R.id.message_setup).performClick();
        assertEquals("消息提醒", ((TextView) host.findViewById(R.id.txtName)).getText().toString());
        host.findViewById(R.id.imgback).performClick();
        assertEquals("设置", ((TextView) host.findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.update_setup1).getVisibility());
        // Going back must show the hub again: update_setup1 visible and the framgent_content
        // container gone.
        assertEquals(View.GONE, host.findViewById(R.id.framgent_content).getVisibility());
    }
}
