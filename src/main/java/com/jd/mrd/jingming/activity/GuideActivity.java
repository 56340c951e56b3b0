/*
 * Runs a small page machine over the intent's "state" extra. A tap on the preview reveals the
 * guide and picks its background. Each tap on the guide button either moves state 1 to 2, or from
 * 2 or 3 saves flags through CommonBase and closes the activity. The two listeners and the
 * runnable are static nested classes that hold the activity and read or write its state and image
 * fields directly.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.test.DLog;

/**
 * Feature guide shown after init when sale or stock was never set up (extra "state": 1 the sale
 * guide in two pages, 3 the stock guide). A tap on the preview shows the guide; its button turns
 * the page or finishes with the next skip.
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Current page, 1 when the extra is absent; only the button handler changes it, and only from
	 * 1 to 2.
	 */
	int state;
	ImageView bg;
	ImageView guide;
	ImageView btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// A value other than 1, 2 or 3 leaves the background unset on preview and makes the button
		// do nothing.
		state = getIntent().getIntExtra("state", 1);
		bg = (ImageView) findViewById(R.id.guide_bg);
		guide = (ImageView) findViewById(R.id.guide);
		btn = (ImageView) findViewById(R.id.guide_btn);
		findViewById(R.id.preview).setOnClickListener(new PreviewClickListener(this));
		btn.setOnClickListener(new GuideButtonClickListener(this));
		// Handler() binds to the looper of the calling thread, so the runnable runs after onCreate
		// returns rather than inside it.
		new Handler().post(new CountLogRunnable(this));
	}

	@NBSInstrumented
	static class PreviewClickListener implements View.OnClickListener {
		final GuideActivity guideActivity;

		PreviewClickListener(GuideActivity guideactivity) {
			guideActivity = guideactivity;
		}

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// The preview gives way to the guide.
			guideActivity.findViewById(com.jd.mrd.jingming.R.id.preview).setVisibility(View.GONE);
			guideActivity.findViewById(com.jd.mrd.jingming.R.id.guide).setVisibility(View.VISIBLE);
			if (guideActivity.state == 1) {
				guideActivity.bg.setImageResource(com.jd.mrd.jingming.R.drawable.gbg);
			} else if (guideActivity.state == 3) {
				guideActivity.bg.setImageResource(com.jd.mrd.jingming.R.drawable.g_four);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class GuideButtonClickListener implements View.OnClickListener {
		final GuideActivity guideActivity;

		GuideButtonClickListener(GuideActivity guideactivity) {
			guideActivity = guideactivity;
		}

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// The else-if chain makes one tap do one step: from 1 it only turns to page 2, so a
			// second tap is needed to reach the finishing branch.
			if (guideActivity.state == 1) {
				guideActivity.state = 2;
				guideActivity.guide.setImageResource(com.jd.mrd.jingming.R.drawable.g_two);
				guideActivity.btn.setImageResource(com.jd.mrd.jingming.R.drawable.g_two_bt);
			} else if (guideActivity.state == 2) {
				// Page 2 saves the sale flag with skip id 51, page 3 the stock flag with skip id
				// 10; both are written before finish() so they are stored when the activity
				// closes.
				CommonBase.saveIsale(true);
				CommonBase.saveIsSkip(true);
				CommonBase.saveSkipID(51);
				guideActivity.finish();
			} else if (guideActivity.state == 3) {
				CommonBase.saveIstock(true);
				CommonBase.saveIsSkip(true);
				CommonBase.saveSkipID(10);
				guideActivity.finish();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	static class CountLogRunnable implements Runnable {
		final GuideActivity guideActivity;
		int i;

		CountLogRunnable(GuideActivity guideactivity) {
			guideActivity = guideactivity;
			i = 0;
		}

		@Override
		public void run() {
			// Logs "i=1" through "i=10" under tag "es"; i is a field, so a second run on the same
			// instance logs nothing.
			while (i < 10) {
				i++;
				DLog.e("es", (new StringBuilder()).append("i=").append(i).toString());
			}
		}
	}
}
