package com.jd.mrd.jingming.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import cn.salesuite.saf.log.L;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.weltetia.common.test.DLog;

public class UntreatedToneService extends Service {
    private static final String TAG = "UntreatedToneService";
    public static final String ACTION = "com.jd.mrd.service.UntreatedToneService";
    private AudioManager mAudioManager;
    private int maxVolume, volume;
    private MediaPlayer player = null;
    private int playCount = 0;

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        L.d(TAG, "onCreate()");
        // Raises the media stream to its maximum before the tone plays; the earlier level stays in
        // volume and is put back once the last tone ends. Flag 0 shows no volume panel and plays no
        // feedback sound.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                maxVolume, 0);
        DLog.e(TAG,"maxVolume: " +maxVolume+", volume: "+volume);
        // The tone plays only in onCreate; onStart is empty, so starting a service that is already
        // running plays nothing.
        play();
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    private void play() {
        // Each of the five passes builds a fresh player from R.raw.untreated; the player is released
        // when its tone completes and the next pass starts then, so no player is kept between passes.
        if (playCount >= 5) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            return;
        }
        playCount++;
        try {
            player = MediaPlayer.create(JMApp.getInstance(), R.raw.untreated);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    player = null;
                    play();
                }
            });
            player.start();
        } catch (Exception e) {
            L.e("play is error", e);
            e.printStackTrace();
            if (player != null) {
                player.release();
                player = null;
            }
            play();
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        if (player != null) {
            player.release();
            player = null;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        super.onDestroy();

    }


}
