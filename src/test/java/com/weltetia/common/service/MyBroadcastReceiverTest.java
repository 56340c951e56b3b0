/*
 * Robolectric test of MyBroadcastReceiver. With the wait-food flag saved, one broadcast must
 * create a MediaPlayer on R.raw.ordertake. It must also leave an alarm scheduled whose
 * PendingIntent targets MyBroadcastReceiver again.
 */
package com.weltetia.common.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverTest {

    /** With orders waiting to be taken, the reminder alarm plays the take-order clip and sets itself again. */
    @Test
    public void playsTheClipOfTheReminderTypeAndRearms() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source gets a 1000 ms duration and no preparation delay, so players can
        // prepare under Robolectric. The create listener collects each new player's shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        CommonBase.sharedPreferences = null;
        CommonBase.saveWaitFoodNF(true);
        Context app = RuntimeEnvironment.getApplication();

        new MyBroadcastReceiver().onReceive(app, new Intent());

        List<Integer> clips = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            clips.add(player.getSourceResId());
        }
        // The list of source resource ids is printed on failure. contains is used so that other
        // players created by the receiver do not fail the check.
        assertTrue(clips.toString(), clips.contains(R.raw.ordertake));
        // peekNextScheduledAlarm reads the earliest alarm without removing it. The intent saved in
        // its PendingIntent shows which receiver the rearmed alarm will wake.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(MyBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
