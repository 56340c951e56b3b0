package com.jd.mrd.jingming.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.weltetia.common.service.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

    /** A14, newer codes: type "101" counts a new order; the notification's tap reaches NotificationReceiver with the push's skip type. */
    @Test
    public void newOrderCodeCountsAndItsTapCarriesTheSkipType() {
        Context app = RuntimeEnvironment.getApplication();
        int before = CommonBase.getNewOrderCount();

        PushUtils.getInstance().handlePushMessage(app, "{\"type\":\"101\",\"msg\":\"新订单\",\"jump\":\"3\",\"extend\":\"https://x/n\"}",
                EventBusManager.getInstance());

        assertEquals(before + 1, CommonBase.getNewOrderCount());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals(3, tap.getIntExtra("welcome_skip_type", 0));
        assertEquals("https://x/n", tap.getStringExtra("welcome_skip_extend"));
    }
}
