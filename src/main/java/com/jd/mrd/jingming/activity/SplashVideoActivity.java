/*
 * Runs the video splash and decides when to leave it. onCreate starts the stored video, clears
 * InitUtil.checkUpdateState, starts UpdateUtil's check and posts the first poll. Each poll calls
 * InitUtil.goNext only when videoDone and checkUpdateState are both true, and otherwise posts
 * itself again. VideoEnd sets videoDone, and the skip listener bypasses both conditions. isClick
 * is shared by the poll and the skip button so that goNext runs once.
 */
package com.jd.mrd.jingming.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.VideoView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.InitUtil;
import com.jd.mrd.jingming.util.UpdateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The splash as a video (AppPrefs splash video url). Like SplashActivity it checks for a new
 * version and moves on once the video has ended and the check is done; the skip button moves on
 * at once.
 */
public class SplashVideoActivity extends BaseActivity {
    /**
     * Set before goNext on either path; after that, polls return at once and further skip taps are
     * ignored.
     */
    boolean isClick = false;
    boolean videoDone = false;
    Handler handler = new Handler();
    VideoView videoview;
    Runnable runnable = new WaitUpdateCheck();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_video);
        videoview = (VideoView) findViewById(R.id.videoview);
        findViewById(R.id.iv_skipdown).setOnClickListener(new SkipClickListener(this));
        VideoEnd end = new VideoEnd();
        videoview.setOnCompletionListener(end);
        videoview.setOnErrorListener(end);
        videoview.setVideoURI(Uri.parse(AppPrefs.get(this).getSplashVideoUrl()));
        videoview.start();
        // Cleared before the check starts, so a true value left from an earlier check cannot let
        // the first poll pass.
        InitUtil.checkUpdateState = false;
        new UpdateUtil(this).checkUpdate(true);
        // The first poll runs after 1000 ms and then every 200 ms. For example, with the check
        // already done, a video that ends at 3.1 s moves on at the 3.2 s poll.
        handler.postDelayed(runnable, 1000);
    }

    void waitUpdateCheck() {
        if (isClick) {
            return;
        }
        if (videoDone && InitUtil.checkUpdateState) {
            isClick = true;
            new InitUtil(this).goNext();
        } else {
            handler.postDelayed(runnable, 200);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending poll so that it cannot call goNext after the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    class WaitUpdateCheck implements Runnable {
        @Override
        public void run() {
            waitUpdateCheck();
        }
    }

    /** The video has ended or failed to play; either way the splash may move on. */
    class VideoEnd implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoDone = true;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            videoDone = true;
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion; videoDone is set here instead.
            return true;
        }
    }

    @NBSInstrumented
    static class SkipClickListener implements View.OnClickListener {
        final SplashVideoActivity splashVideoActivity;

        SkipClickListener(SplashVideoActivity splashvideoactivity) {
            splashVideoActivity = splashvideoactivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (!splashVideoActivity.isClick) {
                if (splashVideoActivity.videoview != null) {
                    // The video is paused before moving on, so it stops playing while goNext runs.
                    splashVideoActivity.videoview.pause();
                }
                splashVideoActivity.handler.removeCallbacks(splashVideoActivity.runnable);
                splashVideoActivity.isClick = true;
                CommonBase.saveIsSkip(true);
                CommonBase.saveSkipID(AppPrefs.get(JMApp.getInstance()).getSplashSkipType());
                (new InitUtil(splashVideoActivity)).goNext();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
