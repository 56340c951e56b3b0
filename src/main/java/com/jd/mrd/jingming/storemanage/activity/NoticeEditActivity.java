/*
 * Fills an edit box with the notice passed in the intent, keeps a remaining-characters counter in
 * step with the text, and sends the text to the server when save is tapped. The watcher does the
 * counting on every change. The save click only decides whether to send or to ask for text; the
 * request and its reply handling sit in JmDataRequestTask and SaveAndReturnListener.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * Edits the store notice (at most 100 characters, with a countdown) and saves it through stn/esi.
 * A successful save returns result code 1 so the profile reloads.
 */
public class NoticeEditActivity extends BaseActivity {
    /**
     * The annotated views are used in onCreate right after setContentView, so they must be bound
     * by that point.
     */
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
        imgback.setOnClickListener(new BackClickListener(this));
        txt_save.setOnClickListener(new SaveClickListener(this));
        // The watcher is added before the text is set, so filling in the incoming notice fires it
        // and the counter starts at the right value. For example, a 30-character notice shows 70.
        edit_notice.addTextChangedListener(new NoticeWatcher(this));
        String notice = getIntent().getStringExtra("notice");
        // A missing extra becomes an empty string rather than null.
        edit_notice.setText(notice == null ? "" : notice);
        // Places the cursor after the last character, so typing continues the notice.
        edit_notice.setSelection(edit_notice.getText().length());
    }

    void requestSaveNoticeText(String text) {
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(ServiceProtocol.saveNoticeText(text),
                BaseHttpResponse.class, new SaveAndReturnListener(this));
    }

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final NoticeEditActivity activity;

      BackClickListener(NoticeEditActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class SaveClickListener
      implements View.OnClickListener
    {
      final NoticeEditActivity activity;

      SaveClickListener(NoticeEditActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the empty string is refused with a toast; whitespace-only text is sent as it is.
        if (!"".equals(this.activity.edit_notice.getText().toString()))
          this.activity.requestSaveNoticeText(this.activity.edit_notice.getText().toString());
        else
          this.activity.mShowTools.toast("请输入门店公告");
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    static class NoticeWatcher
      implements TextWatcher
    {
      final NoticeEditActivity activity;

      NoticeWatcher(NoticeEditActivity activity)
      {
        this.activity = activity;
      }

      public void afterTextChanged(Editable s)
      {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Grey when the remaining count is 100 (empty) or 0 (exactly 100 characters), orange
        // otherwise. For example, 30 characters gives 70 in orange, and 120 characters gives -20
        // in orange.
        if ((100 - s.length() == 100) || (100 - s.length() == 0))
          this.activity.txt_num_notice.setTextColor(Color.parseColor("#999999"));
        else
          this.activity.txt_num_notice.setTextColor(Color.parseColor("#ff6600"));
        this.activity.txt_num_notice.setText("" + (100 - s.length()));
      }
    }
}
