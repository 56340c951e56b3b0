package com.jd.mrd.jingming.app;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import cn.salesuite.saf.route.Router;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.UserInfo;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.weltetia.common.service.JobSchedulerService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application: the server host, build flags and version, the in-memory session and the list
 * of open screens. The host setting is read first, when the context is attached, since ServiceProtocol.BASE_URL and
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

    /** The instance and the host are there before any component is made, receivers included. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        urlhost = getString(R.string.urlhost);
    }

    @Override
    public void onCreate() {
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
        RouterMapping.setRouterMapping(Router.getInstance());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APPID", isTest);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        CyanSdk.register(this, "YOUR_CYAN_APPID", "YOUR_CYAN_APPKEY", urlhost, CyanSdk.config);
        scheduleKeepAlive();
    }

    /** Applies isTest and isDebugLog: the host comes from the host setting. */
    public void resetOptions() {
        urlhost = getString(R.string.urlhost);
    }

    /** JobSchedulerService restarts the order-listening service when it is gone. */
    private void scheduleKeepAlive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(1, new ComponentName(this, JobSchedulerService.class))
                .setPeriodic(15 * 60 * 1000).build();
        try {
            scheduler.schedule(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
