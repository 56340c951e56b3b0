package com.jd.mrd.jingming.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.test.DLog;

public class VoiceTip {

	/**
	 * Offers a link to sound settings when media volume is at or below half. A null context or
	 * one that is no BaseActivity returns silently, because the dialog needs a BaseActivity.
	 */
	public static void detection(final Context context) {
		if (context == null || !(context instanceof BaseActivity)) {
			return;
		}
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		DLog.e("voice", "volume:" + volume + ",max volume:" + max);
		// max >> 1 is half, rounded down: with max 15 the limit is 7, so volume 7 prompts and 8
		// does not.
		if (volume > (max >> 1)) {
			DLog.e("voice", ">50%");
		} else {
			DLog.e("voice", "<50%");
			final CommonDialog cd = new CommonDialog((BaseActivity) context,
					"当前手机的音量太低，请提升音量，以免错过订单语音提醒", "去设置", "取消", new CommonDialog.DialogCallback() {
						@Override
						public void onClickOK(String data) {
							Intent intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
							context.startActivity(intent);
						}

						@Override
						public void onClickCancel() {
						}
					});
			// Showing a dialog on a finishing Activity can fail because its window is going away.
			if (!((Activity) context).isFinishing()) {
				cd.showDialog();
			}

		}
	}
}
