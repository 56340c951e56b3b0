package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/**
 * Feature guide shown after init when sale or stock was never set up (extra "state": 1 the sale
 * guide in two pages, 3 the stock guide). A tap on the preview shows the guide; its button turns
 * the page or finishes with the next skip.
 */
public class GuideActivity extends BaseActivity {
	int state;
	ImageView bg;
	ImageView guide;
	ImageView btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		state = getIntent().getIntExtra("state", 1);
		bg = (ImageView) findViewById(R.id.guide_bg);
		guide = (ImageView) findViewById(R.id.guide);
		btn = (ImageView) findViewById(R.id.guide_btn);
		findViewById(R.id.preview).setOnClickListener(new GuideActivity$1(this));
		btn.setOnClickListener(new GuideActivity$2(this));
		new Handler().post(new GuideActivity$3(this));
	}

}
