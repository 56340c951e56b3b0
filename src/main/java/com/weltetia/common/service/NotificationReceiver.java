/*
 * Handles a tap on a push notification: records a click data point with the push type, then opens
 * the target the intent names. Skip type 20 opens a URL in the in-app web page, and 21 opens it in
 * an outside app. Any other type saves a pending jump in CommonBase and then does one of three
 * things: brings the running app task forward, starts the jump screen directly, or launches
 * SplashActivity when the app is not running.
 */
package com.weltetia.common.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jd.mrd.jingming.activity.SplashActivity;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;

import java.util.HashMap;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    private int skip_type;

    private String dataPoint;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing extra gives 0, which later counts as no jump.
            skip_type = intent.getIntExtra("welcome_skip_type", 0);

            dataPoint = intent.getStringExtra("dataPoint");

            // Only a non-empty dataPoint extra is reported, under the key pushType.
            if (dataPoint != null && !dataPoint.equals("")) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("pushType", dataPoint);
                DataPointUtils.sendPointClick(context, "pushclick", hashMap);
            }
        }

        if (skip_type == 20) {
            // 应用内网页
            String url = intent.getStringExtra("welcome_skip_extend");
            if (url != null && !"".equals(url)) {
                Intent mIntent = new Intent(context, WebNewActivity.class);
                mIntent.putExtra("cordova_url", url);
                mIntent.putExtra("title", "京东到家商家版");
                mIntent.putExtra("title_type", true);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // Activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        } else if (skip_type == 21) {
            // 外部浏览器
            String url = intent.getStringExtra("welcome_skip_extend");
            if (url != null && !"".equals(url)) {
                Intent intentss = new Intent();
                // ACTION_VIEW with the URL as data lets the system choose an app that can view it.
                intentss.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intentss.setData(content_url);
                intentss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentss);
            }
        } else {
            // 0 and 100 both mean no jump. Any other value, e.g. 5, sets the skip flag and stores
            // 5 as the skip ID.
            if (skip_type != 0 && skip_type != 100) {
                CommonBase.saveIsSkip(true);
                CommonBase.saveSkipID(skip_type);
            } else {
                CommonBase.saveIsSkip(false);
            }

            if (isAppAlive(context)) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Scans up to 30 tasks for one whose top activity is in the app package; the break
                // means only the first match is handled.
                List<ActivityManager.RunningTaskInfo> recentList = am.getRunningTasks(30);
                for (ActivityManager.RunningTaskInfo info : recentList) {
                    if (info.topActivity.getPackageName().equals("com.jd.mrd.jingming")) {
                        // With no pending jump, the existing task is simply brought forward.
                        if (!CommonBase.getIsSkip()) {
                            am.moveTaskToFront(info.id, 0);
                        } else {
                            // If MainActivity is already on top, or the jump target resolves to
                            // MainActivity, bringing the task forward is enough, and the skip flag
                            // is left set.
                            if (info.topActivity.getClassName().equals("com.jd.mrd.jingming.main.MainActivity")) {
                                am.moveTaskToFront(info.id, 0);
                            } else {
                                if (CommonUtil.getSkipClass(CommonBase.getSkipID()).equals(MainActivity.class)) {
                                    am.moveTaskToFront(info.id, 0);
                                } else {
                                    // The flag is cleared here, so the stored jump is used up by
                                    // this start. If no intent can be built for the skip ID, the
                                    // task is brought forward instead.
                                    CommonBase.saveIsSkip(false);
                                    //跳转
                                    Intent intents = new Intent();
                                    intents = CommonUtil.getSkipIntent(intents, CommonUtil.getSkipID(), context);
                                    if (intents != null) {
                                        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intents);
                                    } else {
                                        am.moveTaskToFront(info.id, 0);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            } else {
                Intent mainIntent = new Intent(context, SplashActivity.class);
                // The skip type is passed to SplashActivity only when a jump was saved above.
                if (intent != null && CommonBase.getIsSkip()) {
                    mainIntent.putExtra("skip_type", intent.getIntExtra("welcome_skip_type", 0));
                }
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
    }

    /**
     * Counts the app as alive only when some task, among up to 100, has both its top and base
     * activity in the app package. A task whose base belongs to another package does not count.
     */
    private boolean isAppAlive(Context context) {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals("com.jd.mrd.jingming") && info.baseActivity.getPackageName().equals("com.jd.mrd.jingming")) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    private Class getCurrentActivityName(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        ComponentName componentInfo = runningTaskInfo.topActivity;
        return componentInfo.getClass();
    }
}
