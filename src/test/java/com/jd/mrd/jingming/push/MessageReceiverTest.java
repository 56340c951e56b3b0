package com.jd.mrd.jingming.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jd.mrd.jingming.activity.WelcomeActivity;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    /** A push text of type "1" counts a new order and raises the notification whose tap opens the app. */
    @Test
    public void newOrderPushCountsAndNotifies() {
        Context app = RuntimeEnvironment.getApplication();
        int before = CommonBase.getNewOrderCount() + CommonBase.getWaitPrintNum();

        new MessageReceiver().onReceive(app, new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("content", "{\"type\":\"1\",\"msg\":\"您有新订单\"}"));

        assertEquals(before + 1, CommonBase.getNewOrderCount() + CommonBase.getWaitPrintNum());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(notification);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
