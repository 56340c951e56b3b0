/*
 * Robolectric tests of two receivers. A boot-completed broadcast must start CommonService. A
 * notification intent with skip type 20 and a URL extra must open WebNewActivity with that URL
 * under cordova_url.
 */
package com.weltetia.common.service;

import android.app.Application;
import android.content.Intent;

import com.jd.mrd.jingming.activity.WebNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootAndNotificationReceiverTest {

    /** At boot the order-listening service is started. */
    @Test
    public void bootStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // getNextStartedService pops the next service intent Robolectric recorded on the
        // application, so only the first start the receiver made is checked.
        assertEquals(CommonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A notification of skip type 20 opens its page in the app's web screen. */
    @Test
    public void webPageNotificationOpensTheWebScreen() {
        Application app = RuntimeEnvironment.getApplication();

        new NotificationReceiver().onReceive(app, new Intent()
                .putExtra("welcome_skip_type", 20)
                .putExtra("welcome_skip_extend", "http://127.0.0.1/notice.html"));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), opened.getComponent().getClassName());
        // The string passed as welcome_skip_extend must come back unchanged as the cordova_url
        // extra of the opened activity.
        assertEquals("http://127.0.0.1/notice.html", opened.getStringExtra("cordova_url"));
    }
}
