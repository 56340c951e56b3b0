/*
 * Checks that the print dialog screen shows its title extra, and that its close button posts one
 * connect-done event, starts the Bluetooth settings and finishes the screen.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.event.BlueConnectDoneEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.salesuite.saf.eventbus.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintDialogActivityTest {

    /**
     * Counts the BlueConnectDoneEvent posts that reach onDone once the test is registered on the
     * screen's event bus.
     */
    private int done;

    @Subscribe
    public void onDone(BlueConnectDoneEvent event) {
        done++;
    }

    /** The Bluetooth-off alert shows its title; closing it ends the connect attempt and opens the Bluetooth settings. */
    @Test
    public void closingTheBluetoothAlertOpensTheSettings() {
        PrintDialogActivity activity = Robolectric.buildActivity(PrintDialogActivity.class,
                new Intent().putExtra("print_title", "请先打开手机蓝牙")).setup().get();
        // Registered after setup, so only events posted from the click onward are counted.
        activity.eventBus.register(this);
        assertEquals("请先打开手机蓝牙", ((TextView) activity.findViewById(R.id.alert_title)).getText().toString());

        activity.findViewById(R.id.alert_close).performClick();

        // Exactly one event for one close click.
        assertEquals(1, done);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
