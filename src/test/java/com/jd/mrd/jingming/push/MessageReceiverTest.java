/*
 * Feeds push-message intents with JSON content straight into MessageReceiver.onReceive, then
 * inspects the counters in CommonBase and the notifications held by the shadowed
 * NotificationManager. Type "1" must raise the sum of new-order and wait-print counts by one. Type
 * "101" with jump "20" must route its tap through NotificationReceiver to WebNewActivity, carrying
 * the extend URL. A later type "200" push without extend must not carry the earlier URL. Counters
 * are read before each push, so counts left by other tests don't matter. The notifications are
 * read by the ids 0, 1 and 11.
 */
package com.jd.mrd.jingming.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.activity.WelcomeActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.weltetia.common.service.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    /** A push text of type "1" counts a new order and raises the notification whose tap opens the app. */
    @Test
    public void newOrderPushCountsAndNotifies() {
        Context app = RuntimeEnvironment.getApplication();
        // The sum is compared, so the test holds whichever of the two counters the push raises.
        int before = CommonBase.getNewOrderCount() + CommonBase.getWaitPrintNum();

        new MessageReceiver().onReceive(app, new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("content", "{\"type\":\"1\",\"msg\":\"您有新订单\"}"));

        assertEquals(before + 1, CommonBase.getNewOrderCount() + CommonBase.getWaitPrintNum());
        // Id 0 is where this push's notification is expected.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(notification);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A newer code ("101") is handed to PushUtils: it counts the order, and the notification's tap (skip type 20) opens the page it names. */
    @Test
    public void newerCodeNotifiesAndItsTapOpensThePageOfItsSkipType() {
        Context app = RuntimeEnvironment.getApplication();
        int before = CommonBase.getNewOrderCount();

        new MessageReceiver().onReceive(app, new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("content", "{\"type\":\"101\",\"msg\":\"新订单\",\"jump\":\"20\",\"extend\":\"http://127.0.0.1/o.html\"}"));

        assertEquals(before + 1, CommonBase.getNewOrderCount());
        // Id 1 is where the type "101" push's notification is expected.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        // Delivering the tap's saved intent to NotificationReceiver runs what a user's tap would
        // run.
        new NotificationReceiver().onReceive(app, tap);
        // The page is read from the application's shadow, not an activity's, because the receiver
        // starts it from the application context.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/o.html", opened.getStringExtra("cordova_url"));
    }

    /** A marketing push without an extend, after one that had it, is still notified, and its tap carries no page of the earlier push. */
    @Test
    public void marketingPushWithoutExtendIsNotifiedWithoutTheEarlierPage() {
        Context app = RuntimeEnvironment.getApplication();
        // This first push sets an extend URL, so the second push can show that the URL is not
        // carried over.
        new MessageReceiver().onReceive(app, new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("content", "{\"type\":\"101\",\"msg\":\"新订单\",\"jump\":\"20\",\"extend\":\"http://127.0.0.1/o.html\"}"));

        new MessageReceiver().onReceive(app, new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("content", "{\"type\":\"200\",\"msg\":\"周末满减活动\",\"jump\":\"20\"}"));

        // Id 11 is the notification read for the type "200" push.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
        assertNotNull(notification);
        // welcome_skip_extend must be absent rather than holding the first push's URL.
        assertNull(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("welcome_skip_extend"));
    }
}
