package com.jd.mrd.jingming.app;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application: the server host, build flags and version, the in-memory session and the list
 * of open screens. onCreate reads the host setting first, since ServiceProtocol.BASE_URL and
 * ApiUrlConstant.URL_HOST copy it when they load.
 */
public class JMApp extends Application {
    private static JMApp instance;
    private static UserInfo userInfo = new UserInfo();

    public String urlhost;
    public boolean isTest;
    public boolean isDebugLog;
    public String version = "";
    public String clientOs = "android";
    public String clientVersion = "";
    public String updateversion = "";
    public Map<String, Object> session = new HashMap<String, Object>();
    public List<Activity> activityManager = new CopyOnWriteArrayList<Activity>();

    public static JMApp getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void onCreate() {
        instance = this;
        urlhost = getString(R.string.urlhost);
        super.onCreate();
        isTest = "true".equals(getString(R.string.isTest));
        updateversion = getString(R.string.updateversion);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
            clientVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleKeepAlive();
    }

    /** Applies isTest and isDebugLog: the host comes from the host setting. */
    public void resetOptions() {
        urlhost = getString(R.string.urlhost);
    }

    /** JobSchedulerService restarts the order-listening service when it is gone. */
    private void scheduleKeepAlive() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(1, new ComponentName(this, "com.weltetia.common.service.JobSchedulerService"))
                .setPeriodic(15 * 60 * 1000).build();
        try {
            scheduler.schedule(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
