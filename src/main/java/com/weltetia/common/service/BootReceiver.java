/*
 * Records a "BOOT_COMPLETED" click data point and then starts CommonService; the action is not
 * checked, so any broadcast delivered here does both.
 */
package com.weltetia.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.mrd.jingming.util.DataPointUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DataPointUtils.sendPointClick(context, "BOOT_COMPLETED");
        //开机启动服务
        Intent intents = new Intent(context, CommonService.class);
        context.startService(intents);
    }
}
