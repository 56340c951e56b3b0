/*
 * Loads one notice by the id in the intent and, when the detail request returns, fills the title,
 * time and text views, reading the text as HTML. The read button shows only when the ipt extra is
 * true. Tapping it sends the read request, saves the nc value from the reply, and closes the
 * screen with RESULT_OK so the caller can refresh. Both requests use the same nid taken in
 * onCreate.
 */
package com.jd.mrd.jingming.notice;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.notice.data.NoticeInfo;
import com.jd.mrd.jingming.notice.data.NoticeInfoData;
import com.jd.mrd.jingming.util.CommonBase;
import com.weltetia.common.service.ServiceProtocol;

/**
 * One notice (extra notice_id): its title, time and text from stn/ndet. An unread important
 * notice (extra ipt) is acknowledged with the read button (stn/nrd).
 */
public class NoticeInfoActivity extends BaseActivity {

    /**
     * These are bound in onCreate before the detail request starts, so DetailListener always has
     * views to write to.
     */
    TextView txt_notice_title;
    TextView txt_notice_time;
    TextView txt_notice_content;

    /** Reply of stn/ndet. */
    public static class NoticeDetailResponse extends BaseHttpResponse {
        public NoticeInfo result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_info);
        ((TextView) findViewById(R.id.title_txt)).setText("公告详情");
        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_help).setVisibility(View.GONE);
        // The id is final so the click handler and the detail request share one value; a missing
        // extra gives null, and that null is passed on unchanged.
        final String nid = getIntent().getStringExtra("notice_id");
        View txt_read = findViewById(R.id.txt_read);
        txt_read.setVisibility(getIntent().getBooleanExtra("ipt", false) ? View.VISIBLE : View.GONE);
        txt_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new JmDataRequestTask<NoticeInfoData>(mContext, true).execute(
                        ServiceProtocol.setNoticeRead(nid), NoticeInfoData.class, new ReadListener());
            }
        });
        txt_notice_title = (TextView) findViewById(R.id.txt_notice_title);
        txt_notice_time = (TextView) findViewById(R.id.txt_notice_time);
        txt_notice_content = (TextView) findViewById(R.id.txt_notice_content);
        new JmDataRequestTask<NoticeDetailResponse>(mContext, true).execute(
                ServiceProtocol.setNoticeDetail(nid),
                NoticeDetailResponse.class, new DetailListener());
    }

    private class ReadListener implements JmDataRequestTask.JmRequestListener<NoticeInfoData> {
        @Override
        public boolean onSuccess(NoticeInfoData response) {
            // The count is saved only when the reply carries a result, but the screen closes with
            // RESULT_OK either way.
            if (response != null && response.result != null) {
                CommonBase.saveImportentNo(response.result.nc);
            }
            setResult(RESULT_OK);
            finish();
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            // On failure no result is set and the screen stays open, so the read button can be
            // tapped again.
            return false;
        }
    }

    private class DetailListener implements JmDataRequestTask.JmRequestListener<NoticeDetailResponse> {
        @Override
        public boolean onSuccess(NoticeDetailResponse response) {
            if (response != null && response.result != null) {
                txt_notice_title.setText(response.result.title);
                txt_notice_time.setText(response.result.time);
                // A null body shows as empty text, so Html.fromHtml is only ever given non-null
                // content.
                txt_notice_content.setText(response.result.con == null ? "" : Html.fromHtml(response.result.con));
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }
}
