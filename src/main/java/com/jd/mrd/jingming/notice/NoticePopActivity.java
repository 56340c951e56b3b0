/*
 * Shows the title and text from the intent extras as plain text, with no request; the close button
 * and the look button each get the same kind of listener.
 */
package com.jd.mrd.jingming.notice;

import android.os.Bundle;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;

/** An important notice as a popup (extras title, con); its close button ends it. */
public class NoticePopActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_pop);
        ((TextView) findViewById(R.id.txt_notice_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txt_notice_content)).setText(getIntent().getStringExtra("con"));
        // Each button gets its own listener instance, bound to this activity.
        findViewById(R.id.img_close).setOnClickListener(new NoticePopActivityCloseListener(this));
        findViewById(R.id.img_toLook).setOnClickListener(new NoticePopActivityCloseListener(this));
    }
}
