// Stand-in for the Tencent XG push SDK's manager: no push service here, so registering does nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context) {
    }

    public static void unregisterPush(Context context) {
    }
}
