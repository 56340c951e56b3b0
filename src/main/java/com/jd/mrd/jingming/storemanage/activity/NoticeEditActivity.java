package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * Edits the store notice (at most 100 characters, with a countdown) and saves it through stn/esi.
 * A successful save returns result code 1 so the profile reloads.
 */
public class NoticeEditActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    EditText edit_notice;
    @InjectView
    TextView txt_num_notice;
    @InjectView
    TextView txt_save;

    ShowTools mShowTools = new ShowTools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_edit);
        title_txt.setText("门店公告");
        imgback.setOnClickListener(new NoticeEditActivity$1(this));
        txt_save.setOnClickListener(new NoticeEditActivity$2(this));
        edit_notice.addTextChangedListener(new NoticeEditActivity$3(this));
        String notice = getIntent().getStringExtra("notice");
        edit_notice.setText(notice == null ? "" : notice);
        edit_notice.setSelection(edit_notice.getText().length());
    }

    void requestSaveNoticeText(String text) {
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(ServiceProtocol.saveNoticeText(text),
                BaseHttpResponse.class, new SaveAndReturnListener(this));
    }
}
