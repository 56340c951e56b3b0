/*
 * Fetches one help article when the screen opens and fills three text views from the reply; the
 * back button only finishes. The request starts once, from onCreate, with the id read from the
 * intent, and DetailListener is the only code that writes the title, time and body. A failed
 * request changes nothing on screen, so the views keep whatever the layout gave them.
 */
package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.HelpInfoResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.ServiceProtocol;

/**
 * One help text (extra "notice_id") from stn/hdet: its title, time and text.
 */
public class T_HelpInfoActivity extends BaseActivity {
	@InjectView
	ImageView imgback;
	@InjectView
	TextView title_txt;
	@InjectView
	TextView txt_help_title;
	@InjectView
	TextView txt_help_time;
	@InjectView
	TextView txt_help_content;

	/** Reply of stn/hdet. */
	public static class HelpDetailResponse extends BaseHttpResponse {
		/**
		 * Carries the title, time and con fields the listener copies to the screen.
		 */
		public HelpInfoResponse.HelpInfo result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_info);
		title_txt.setText("培训及帮助");
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// getStringExtra yields null when "notice_id" is absent, and that null is passed on as is
		// to setHelpDetail.
		new JmDataRequestTask<HelpDetailResponse>(mContext, true).execute(
				ServiceProtocol.setHelpDetail(getIntent().getStringExtra("notice_id")),
				HelpDetailResponse.class, new DetailListener());
	}

	private class DetailListener implements JmDataRequestTask.JmRequestListener<HelpDetailResponse> {
		@Override
		public boolean onSuccess(HelpDetailResponse response) {
			// A null reply, or one without a result, leaves all three views untouched.
			if (response != null && response.result != null) {
				txt_help_title.setText(response.result.title);
				txt_help_time.setText(response.result.time);
				// A missing body shows as empty text; otherwise con is parsed as HTML so its tags
				// render as styled text instead of raw markup.
				txt_help_content.setText(response.result.con == null ? "" : Html.fromHtml(response.result.con));
			}
			return false;
		}

		@Override
		public boolean onFail(ErrorMessage errorMessage) {
			return false;
		}
	}
}
