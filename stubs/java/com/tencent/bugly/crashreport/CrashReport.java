// Stand-in for Tencent Bugly crash reporting: reports nothing.
package com.tencent.bugly.crashreport;

public class CrashReport {

    public static void initCrashReport(android.content.Context context, String appId, boolean isDebug) {
    }

    public static void postCatchedException(Throwable thr) {
    }
}
