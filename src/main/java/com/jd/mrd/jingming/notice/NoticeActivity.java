/*
 * Hosts the notice list fragment on a titled screen with a back button, keeps a reference to that
 * fragment, and asks it to refresh when a result for request 1221 arrives.
 */
package com.jd.mrd.jingming.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.notice.fragment.NoticeFragment;

/** The store's notices (NoticeFragment); a notice read here refreshes its row on return. */
public class NoticeActivity extends BaseActivity {

    private Fragment noticeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the Bluetooth screen layout, so that layout must keep title_txt, imgback and
        // framgent_content, or the calls below get a null view.
        setContentView(R.layout.activity_bluetooth);
        ((TextView) findViewById(R.id.title_txt)).setText("公告");
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noticeFragment = NoticeFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framgent_content, noticeFragment)
                .commit();
    }

    /** A notice opened from the list (request 1221) has been read: its row is refreshed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the refresh runs whenever request 1221 returns, even
        // after a cancel; the instanceof test also rules out a null fragment.
        if (requestCode == 1221 && noticeFragment instanceof NoticeFragment) {
            ((NoticeFragment) noticeFragment).refresh();
        }
    }
}
