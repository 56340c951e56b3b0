/*
 * Wraps a click so that it starts voice-recognizer setup through VoiceRecognizerUtil, passing
 * along the listener and activity given at construction. The NBSEventTraceEngine enter and exit
 * calls bracket the handler so the tracing agent can record the click.
 */
package com.jd.mrd.jingming.listener;

import android.app.Activity;
import android.view.View;

import com.jd.mrd.jingming.util.VoiceRecognizerUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecordState;

@NBSInstrumented
public class VoiceRecognizerOnClickListener implements View.OnClickListener {

	private VoiceRecognizerListener listener;

	private Activity activity;

	/**
	 * mRecoState is never assigned or read in this class.
	 */
	private VoiceRecordState mRecoState;

	public VoiceRecognizerOnClickListener(VoiceRecognizerListener listener, Activity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The same listener and activity are passed on every click, so each click starts the setup
		// again with them.
		VoiceRecognizerUtil.preInitVoiceRecognizer(listener, activity);
		NBSEventTraceEngine.onClickEventExit();
	}

}
