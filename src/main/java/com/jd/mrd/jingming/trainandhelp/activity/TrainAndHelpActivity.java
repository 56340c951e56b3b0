/*
 * Shows a titled screen whose content area holds the SetupHelpActivity fragment, with a back image
 * that closes the screen.
 */
package com.jd.mrd.jingming.trainandhelp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.SetupHelpActivity;
import com.jd.mrd.jingming.app.BaseActivity;

/**
 * The training and help screen (my grid "virt_training", settings "help"): hosts the help list
 * SetupHelpActivity.
 */
public class TrainAndHelpActivity extends BaseActivity {
	@InjectView
	ImageView imgback;
	@InjectView
	TextView title_txt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cordova);
		title_txt.setText("培训及帮助");
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only on a fresh start: after a recreation the fragment manager restores the fragment
		// itself, and replacing it again would drop the restored one's state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, new SetupHelpActivity()).commit();
		}
	}
}
