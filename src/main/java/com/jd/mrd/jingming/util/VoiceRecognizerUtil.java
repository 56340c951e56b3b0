/*
 * Drives one shared speech recognizer through a session and mirrors its progress on a
 * VoiceChangeView overlay. preInitVoiceRecognizer stops any running session, sets the silence time
 * and listener, initializes and then starts recognition. The other methods take the recognizer's
 * result, state, volume and error code and update or close the overlay. The static mRecoState and
 * activity are shared by every call, and activity is set only by preInitVoiceRecognizer, so that
 * call comes before the others.
 */
package com.jd.mrd.jingming.util;

import android.app.Activity;
import android.widget.Toast;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.constant.VoiceErrorEnum;
import com.jd.mrd.jingming.view.VoiceChangeView;
import com.weltetia.common.utils.ShowTools;
import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;

public class VoiceRecognizerUtil {

	private static VoiceRecordState mRecoState = VoiceRecordState.Canceled;

	private static Activity activity = null;

	private static final int mMicNum = 7;
	private static final int FREE_STATE = 0; // 空闲状态

	private static final String screKey = "YOUR_VOICE_RECOGNIZER_KEY";

	public static void preInitVoiceRecognizer(
			VoiceRecognizerListener voiceRecognizerListener, Activity act) {
		// A session still marked Start is stopped before the listener and init are redone, so the
		// new setup does not run on top of it.
		if (mRecoState == VoiceRecordState.Start) {
			VoiceRecognizer.shareInstance().stop();
			mRecoState = VoiceRecordState.Canceled;
		}
		int mInitSucc = -1;
		try {
			activity = act;
			VoiceRecognizer.shareInstance().setSilentTime(1000);
			VoiceRecognizer.shareInstance().setListener(voiceRecognizerListener);
			mInitSucc = VoiceRecognizer.shareInstance().init(act, screKey);
			// A nonzero init result only shows a toast, and startRecognizer still runs afterwards.
			if (mInitSucc!=0) {
				new ShowTools().toastInThreadBottom(act,"语音识别初始化失败");
			}
			startRecognizer();
		} catch (Exception e) {
			new ShowTools().toastInThreadBottom(act,"当前设备不支持语音识别");
		}
	}
	
	public static void startRecognizer(){
		// Only a return of 0 counts as a started session; only then is the overlay shown and the
		// state set to Start, which is what lets changedImage react.
		if (VoiceRecognizer.shareInstance().start() == FREE_STATE) {
			VoiceChangeView.show(activity);
			mRecoState = VoiceRecordState.Start;
		} else {
			new ShowTools().toastInThreadBottom(activity, "语音启动失败");
		}
	}

	/**
	 * Joins every word's text, removing spaces and "。"; for example, words "打开 " and "订单。" give
	 * "打开订单". A null result or null word list gives "", yet the overlay is still dismissed and the
	 * state reset, so each call ends the session.
	 */
	public static String getRusultString(VoiceRecognizerResult mRecognizerResult) {
		String result = "";
		if (mRecognizerResult != null && mRecognizerResult.words != null) {
			int num = mRecognizerResult.words.size();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < num; i++) {
				VoiceRecognizerResult.Word item = (VoiceRecognizerResult.Word) mRecognizerResult.words.get(i);
				if (item != null && item.text != null) {
					sb.append(item.text.replace(" ", "").replace("。", ""));
				}
			}
			result = sb.toString();
		}
		VoiceChangeView.dismiss(activity);
		mRecoState = VoiceRecordState.Canceled;

		return result;
	}

	/**
	 * States other than these four leave the status text unchanged.
	 */
	public static void setVoiceStatusTxt(VoiceRecordState reco_state) {
		if (reco_state == VoiceRecordState.Start) {
			VoiceChangeView.setVoiceStatusTxt("语音已开启，请说话…");
		} else if (reco_state == VoiceRecordState.Complete) {
			VoiceChangeView.setVoiceStatusTxt("识别中...");
		} else if (reco_state == VoiceRecordState.Canceling) {
			VoiceChangeView.setVoiceStatusTxt("正在取消");
		} else if (reco_state == VoiceRecordState.Canceled) {
			VoiceChangeView.setVoiceStatusTxt("点击开始说话");
		}
	}

	/**
	 * The volume is clamped into 0..6 to index the seven images; for example, -3 gives micro_big,
	 * 4 gives microphone4 and 9 gives microphone6. Nothing changes unless the session state is
	 * Start.
	 */
	public static void changedImage(int vol) {
		if (VoiceRecordState.Start == mRecoState) {
			int num = vol;
			if (num < 0) {
				num = 0;
			} else if (num >= mMicNum) {
				num = mMicNum - 1;
			}
			int[] mMicResIds = { R.drawable.micro_big, R.drawable.microphone1,
					R.drawable.microphone2, R.drawable.microphone3,
					R.drawable.microphone4, R.drawable.microphone5,
					R.drawable.microphone6 };
			VoiceChangeView.setVoiceChangeImage(mMicResIds[num]);
		}
	}

	/**
	 * A code with no enum entry is shown as "ErrorCode: " plus the number; afterwards the session
	 * is closed just as a finished result closes it.
	 */
	public static void showErrorCode(int errorCode) {
		VoiceErrorEnum voiceErrorEnum = VoiceErrorEnum
				.getVoiceErrorEnum(errorCode);
		Toast.makeText(
				activity,
				voiceErrorEnum == null ? "ErrorCode: " + errorCode
						: voiceErrorEnum.getValue(), Toast.LENGTH_SHORT).show();
		VoiceChangeView.dismiss(activity);
		mRecoState = VoiceRecordState.Canceled;
	}
}
