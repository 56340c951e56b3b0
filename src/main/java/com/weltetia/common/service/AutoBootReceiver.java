/*
 * Starts CommonService on any broadcast this receiver gets; the intent's action is not checked, so
 * every delivery triggers a start.
 */
package com.weltetia.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        remindSound(context);
    }

    /*
     * 启动常驻服务
     */
    private void remindSound(Context context) {

        Intent intent = new Intent(context, CommonService.class);
        context.startService(intent);
    }
}
