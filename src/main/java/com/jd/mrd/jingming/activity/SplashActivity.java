package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telpo.tps550.api.system.TPSystem;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.InitUtil;
import com.jd.mrd.jingming.util.UpdateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;

/**
 * The launcher. Shows the splash (the server's picture when one is set, with a skip button, or
 * the video variant), checks for a new version and, once that check is done, moves on through
 * InitUtil.goNext.
 */
public class SplashActivity extends BaseActivity {
    boolean isClick = false;
    Handler handler = new Handler();
    View iv_skipdown;
    /** Moves on once the update check has finished (InitUtil.setDone). */
    Runnable runnable = new WaitUpdateCheck();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDevice();
        AppPrefs prefs = AppPrefs.get(this);
        if (prefs.getIsSplash() && prefs.getSplashType() == 2 && !TextUtils.isEmpty(prefs.getSplashVideoUrl())) {
            startActivity(new Intent(this, SplashVideoActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        iv_skipdown = findViewById(R.id.iv_skipdown);
        if (prefs.getIsSplash() && !TextUtils.isEmpty(prefs.getSplashUrl())) {
            Glide.with(this).load(prefs.getSplashUrl()).into((ImageView) findViewById(R.id.iv_splash));
            iv_skipdown.setVisibility(View.VISIBLE);
            iv_skipdown.setOnClickListener(new SkipClickListener(this));
        }
        InitUtil.checkUpdateState = false;
        new UpdateUtil(this).checkUpdate(true);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * What the screens need before any of them opens, as WelcomeActivity sets it: the screen size
     * in Constant, and printing through the POS's own printer on a supported POS unless Bluetooth
     * printing was chosen, else through Bluetooth.
     */
    private void initDevice() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        Constant.width = metric.widthPixels;
        Constant.height = metric.heightPixels;
        Constant.density = metric.density;
        boolean pos = (WeiposImpl.IsWeiposDevice() || TPSystem.valid()) && !CommonUtil.getIsBluePrint();
        CommonUtil.setIsBluePrint(!pos);
        CommonUtil.setIsPOSPrint(pos);
    }

    void waitUpdateCheck() {
        if (isClick) {
            return;
        }
        if (InitUtil.checkUpdateState) {
            isClick = true;
            new InitUtil(this).goNext();
        } else {
            handler.postDelayed(runnable, 200);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    class WaitUpdateCheck implements Runnable {
        @Override
        public void run() {
            waitUpdateCheck();
        }
    }

    @NBSInstrumented
    static class SkipClickListener implements View.OnClickListener {
        final SplashActivity splashActivity;

        SkipClickListener(SplashActivity splashactivity) {
            splashActivity = splashactivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Marks the skip as taken and drops the pending runnable before navigating, so only this
            // tap leads on.
            splashActivity.isClick = true;
            splashActivity.handler.removeCallbacks(splashActivity.runnable);
            CommonBase.saveIsSkip(true);
            // The skip id comes from the stored splash skip type.
            CommonBase.saveSkipID(AppPrefs.get(JMApp.getInstance()).getSplashSkipType());
            (new InitUtil(splashActivity)).goNext();
            // Disabled after navigating so that later taps are ignored, since this listener has no
            // isClick check of its own.
            splashActivity.iv_skipdown.setEnabled(false);
            splashActivity.iv_skipdown.setClickable(false);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
