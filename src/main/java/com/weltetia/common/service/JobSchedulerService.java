/*
 * Scheduled job that checks whether CommonService is among the running services and starts it if
 * it is not. onStartJob runs the check and returns false, so the job counts as finished at once.
 * onStopJob returns false, so a stopped job is not rescheduled.
 */
package com.weltetia.common.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import java.util.List;

@TargetApi(21)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        isServiceLive();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private void isServiceLive() {
        boolean isCommonServiceLive = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        // Integer.MAX_VALUE asks for every running service, and the match is made on the full
        // class name string.
        List<ActivityManager.RunningServiceInfo> activityManager = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : activityManager) {
            if ("com.weltetia.common.service.CommonService".equals(service.service.getClassName())) {
                isCommonServiceLive = true;
                break;
            }
        }
        if (!isCommonServiceLive) {
            try {
                Intent intent = new Intent(this, CommonService.class);
                // Any exception from startService is swallowed, so the job still ends normally.
                startService(intent);
            } catch (Exception e) {
            }
        }

    }
}
