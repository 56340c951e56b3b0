// Stand-in for the WeChat voice recognizer SDK: there is no speech service here, so a started session hears the words given to speak() (then hands them over as its result), or nothing and reports error -301 (no speech).
package com.qq.wx.voice.recognizer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VoiceRecognizer {

    /** The error reported when nothing was recognized. */
    public static final int ERROR_NO_SPEECH = -301;

    private static final VoiceRecognizer INSTANCE = new VoiceRecognizer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VoiceRecognizerListener listener;
    private int silentTime;
    private String[] spoken;

    /** The words the next session hears (this host has no microphone). */
    public void speak(String... words) {
        spoken = words;
    }

    public static VoiceRecognizer shareInstance() {
        return INSTANCE;
    }

    public void setSilentTime(int millis) {
        silentTime = millis;
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    /** 0 when ready. */
    public int init(Activity activity, String key) {
        return 0;
    }

    /** Starts a session (0 = started); after the silent time the listener hears that nothing was said. */
    public int start() {
        final VoiceRecognizerListener l = listener;
        if (l == null) {
            return -1;
        }
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onGetVoiceRecordState(VoiceRecordState.Start);
            }
        });
        final String[] heard = spoken;
        spoken = null;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onGetVoiceRecordState(VoiceRecordState.Complete);
                if (heard == null || heard.length == 0) {
                    l.onGetError(ERROR_NO_SPEECH);
                    return;
                }
                VoiceRecognizerResult result = new VoiceRecognizerResult();
                for (String text : heard) {
                    VoiceRecognizerResult.Word word = new VoiceRecognizerResult.Word();
                    word.text = text;
                    result.words.add(word);
                }
                l.onGetResult(result);
            }
        }, silentTime);
        return 0;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
