// Stand-in for the Tencent X5 (TBS) web core SDK: no X5 core is ever loaded here, so the app uses the system WebView.
package com.tencent.smtt.sdk;

public class QbSdk {

    public static boolean isTbsCoreInited() {
        return false;
    }
}
