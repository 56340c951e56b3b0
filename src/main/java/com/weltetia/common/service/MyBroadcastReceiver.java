/*
 * On each broadcast, reads the current reminder type, plays the matching voice prompt and arms the
 * timer again through AlarmUtils. Types 1 and 2 also send a click data point before playing.
 */
package com.weltetia.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.mrd.jingming.util.AlarmUtils;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.VoiceUtil;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        remindSound(context);
    }

    /*
     * 语音播报
     */
    private void remindSound(Context context) {
        // 按提醒类型播放对应语音，然后重新调度定时器
        if (CommonUtil.remindNoHandleSound() != 0) {
            if (CommonUtil.remindNoHandleSound() == 1) {
                DataPointUtils.sendPointClick(context, "order_taking_voice");
                VoiceUtil.getInstance().playVoice(VoiceUtil.WAITORDER);
            } else if (CommonUtil.remindNoHandleSound() == 3) {
                VoiceUtil.getInstance().playVoice(VoiceUtil.APPLYCANCEL);
            } else if (CommonUtil.remindNoHandleSound() == 6) {
                VoiceUtil.getInstance().playVoice(VoiceUtil.APPLYDISPATCH);
            } else if (CommonUtil.remindNoHandleSound() == 2) {
                DataPointUtils.sendPointClick(context, "order_unfinished_voice");
                VoiceUtil.getInstance().playVoice(VoiceUtil.UNTREATED);
            } else if (CommonUtil.remindNoHandleSound() == 4) {
                VoiceUtil.getInstance().playVoice(VoiceUtil.PICKUPFAIL);
            } else if (CommonUtil.remindNoHandleSound() == 5) {
                VoiceUtil.getInstance().playVoice(VoiceUtil.UNCHECKORDER);
            }
            // Runs for every nonzero type, including values outside 1 to 6 that play no voice.
            AlarmUtils.invokeTimerPOIService();
        }
    }
}
