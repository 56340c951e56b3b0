/*
 * Resets the VoiceUtil singleton, sets the ringer to silent and calls the three volume readers. It
 * then checks that the ringer mode is still silent.
 */
package com.jd.mrd.jingming.util;

import android.content.Context;
import android.media.AudioManager;

import com.jd.mrd.jingming.app.JMApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VoiceUtilTest {

    /** Reading the volume leaves a silenced phone silent. */
    @Test
    public void readingTheVolumeKeepsTheRingerSilent() throws Exception {
        // Clearing the static instance makes getInstance build a fresh VoiceUtil, so state left by
        // an earlier test is not reused.
        Field instance = VoiceUtil.class.getDeclaredField("voiceUtil");
        instance.setAccessible(true);
        instance.set(null, null);
        AudioManager audio = (AudioManager) JMApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Set before getInstance, so the new instance starts on a silenced phone.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        VoiceUtil.getInstance().getCurrentVolume();
        VoiceUtil.getInstance().getMaxVolume();
        VoiceUtil.getInstance().voiceIsBig();

        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }
}
