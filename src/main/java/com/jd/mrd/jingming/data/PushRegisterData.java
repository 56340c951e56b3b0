package com.jd.mrd.jingming.data;

import android.content.Context;

import com.tencent.android.tpush.XGPushManager;

/**
 * Registers this device with the push service (new-order pushes) and unregisters it.
 */
public class PushRegisterData {
    private static PushRegisterData instance;
    private Context context;
    private boolean registered;

    public static synchronized PushRegisterData getInstance() {
        if (instance == null) {
            instance = new PushRegisterData();
        }
        return instance;
    }

    /** force registers again even when already registered. */
    public void PushRegister(Context context, boolean force) {
        if (registered && !force) {
            return;
        }
        this.context = context.getApplicationContext();
        XGPushManager.registerPush(this.context);
        registered = true;
    }

    public void unPushRegister() {
        if (context != null) {
            XGPushManager.unregisterPush(context);
        }
        registered = false;
    }
}
