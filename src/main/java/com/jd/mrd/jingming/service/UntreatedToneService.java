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

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        L.d(TAG, "onCreate()");
        // Raises the media stream to its maximum before the tone plays; the earlier level stays in
        // volume. Flag 0 shows no volume panel and plays no feedback sound.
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
        // Each of the five passes builds a fresh player from R.raw.untreated and releases it in
        // finally, so no player is kept between passes.
        for (int i = 0; i < 5; i++) {
            try {


                player = MediaPlayer.create(JMApp.getInstance(), R.raw.untreated);
                player.start();
            } catch (Exception e) {
                L.e("play is error", e);
                e.printStackTrace();
            } finally {
                player.reset();
                player.release();
                player = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();

    }


}
