/*
 * Schedules one-shot AlarmManager broadcasts for two jobs. One is a sound reminder about unhandled
 * orders, sent to MyBroadcastReceiver under request code 102. The other is order-count polling,
 * sent to OrderNumReceiver under request code 101. Each cancel method rebuilds the same intent and
 * request code, so it matches the PendingIntent that was scheduled. The reminder delay depends on
 * the type from CommonUtil.remindNoHandleSound, and CommonBase.saveRemond records whether a
 * reminder is pending so checkOrderType can start one once and reschedule only when the type
 * changes.
 */
package com.jd.mrd.jingming.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.weltetia.common.service.MyBroadcastReceiver;
import com.weltetia.common.service.OrderNumReceiver;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmUtils {

    /**
     * Reminder type used the last time checkOrderType scheduled; it starts at 0 in each process.
     */
    private static int lastRemindType = 0;

    /**
     * 铃声提醒
     */
    @SuppressLint("NewApi")
    public static void invokeTimerPOIService() {

        // Type 0 means no reminder is wanted, so any pending one is cancelled and the flag is
        // cleared.
        if(com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound()==0){
            cancleAlarmManager();
        }else {
            Intent intent = null;
            PendingIntent alarmSender = null;
            intent = new Intent(JMApp.getInstance(), MyBroadcastReceiver.class);
            try {
                alarmSender = PendingIntent.getBroadcast(JMApp.getInstance(), 102, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Exception e) {
            }
            AlarmManager am = (AlarmManager) JMApp.getInstance().getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // Delay in seconds, read from the preference that matches the type; for example, type
            // 2 with getUntreated() returning 60 fires 60 seconds from now.
            int timeSum = 0;
            if (com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound() == 1) {
                timeSum = AppPrefs.get(JMApp.getInstance()).getUnordertake();
            } else if (com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound() == 2) {
                timeSum = AppPrefs.get(JMApp.getInstance()).getUntreated();
            } else if (com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound() == 3) {
                timeSum = AppPrefs.get(JMApp.getInstance()).getApplyCancelTime();
            } else if (com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound() == 4) {
                timeSum = AppPrefs.get(JMApp.getInstance()).getPickupFailureTime();
            } else if (com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound() == 5) {
                timeSum = AppPrefs.get(JMApp.getInstance()).getUnCheckAfterOrderTime();
            } else if (com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound() == 6) {
                timeSum = AppPrefs.get(JMApp.getInstance()).getApplyDispatchTime();
            } else {
                // Unknown types schedule nothing and leave the pending flag as it was.
                return;
            }

            calendar.add(Calendar.SECOND, timeSum);
            // From KitKat on, set() may be deferred and batched by the system, so setExact() is
            // used to fire at the requested time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
            }
            // Marks a reminder as pending so checkOrderType does not schedule it again.
            com.jd.mrd.jingming.util.CommonBase.saveRemond(true);
        }
    }

    /**
     * 取消闹铃AlarmManager
     */

    public static void cancleAlarmManager() {
        // The flag is cleared first so that a later checkOrderType schedules afresh.
        com.jd.mrd.jingming.util.CommonBase.saveRemond(false);
        Intent intent = null;
        PendingIntent pendingIntent = null;
        intent = new Intent(JMApp.getInstance(), MyBroadcastReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), 102, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) JMApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

    /**
     * 5分钟请求一次订单数字
     */
    @SuppressLint("NewApi")
    public static void invokeRequestOrderNum() {
        Intent intent = null;
        PendingIntent alarmSender = null;
        try {
            intent = new Intent(JMApp.getInstance(), OrderNumReceiver.class);
            // Uses the same request code 101 as the first-request alarm, so scheduling here
            // replaces any pending 3-second alarm for OrderNumReceiver.
            alarmSender = PendingIntent.getBroadcast(JMApp.getInstance(), 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) JMApp.getInstance()
                    .getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            /**
             * 规定5分钟请求一次
             */
            calendar.add(Calendar.SECOND, 300);
            // Each call fires only once; repeated polling needs this method to be called again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmSender);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次请求订单数字，3秒后触发
     */
    @SuppressLint("NewApi")
    public static void invokeFirstRequestOrderNum() {
        Intent intent = null;
        PendingIntent alarmSender = null;
        intent = new Intent(JMApp.getInstance(), OrderNumReceiver.class);
        try {
            alarmSender = PendingIntent.getBroadcast(JMApp.getInstance(), 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {

        }
        AlarmManager am = (AlarmManager) JMApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Fires 3000 ms from now; a later call to either order-count method replaces it because
        // both use request code 101.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (3 * 1000), alarmSender);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (3 * 1000), alarmSender);
        }
    }

    /**
     * 取消闹铃AlarmManager5分钟
     */
    public static void cancleRequestOrderNum() {
        // This also clears the reminder-pending flag, so the next checkOrderType schedules the
        // sound reminder again even though only the code-101 alarm is cancelled here.
        com.jd.mrd.jingming.util.CommonBase.saveRemond(false);
        Intent intent = null;
        PendingIntent pendingIntent = null;
        intent = new Intent(JMApp.getInstance(), OrderNumReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) JMApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }

    /**
     * 未启动提醒时启动提醒闹铃；提醒类型变化时重置提醒闹铃
     */
    public static void checkOrderType() {
        // With no reminder pending, the first call schedules one and records its type.
        if (!com.jd.mrd.jingming.util.CommonBase.getRemond()) {
            invokeTimerPOIService();
            lastRemindType = com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound();
        } else {
            // Example: with last type 1 and current type 3, the pending alarm is cancelled and a
            // new one uses getApplyCancelTime(); an unchanged type leaves the pending alarm alone.
            if (lastRemindType != com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound()) {
                lastRemindType = com.jd.mrd.jingming.util.CommonUtil.remindNoHandleSound();
                cancleAlarmManager();
                invokeTimerPOIService();
            }
        }
    }

}
