/*
 * Takes a printer SN typed by the user and sends a bind request through PrintRequests once it is
 * exactly 16 characters long. A text watcher greys out and disables the bind button until the
 * length is 16, and the click handler checks the length again before sending. Only a successful
 * bind sets RESULT_OK and closes the screen; a failed one leaves the user here with the typed SN
 * to retry.
 */
package com.jd.mrd.jingming.print;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/** Binds a cloud printer by typing its 16-character SN; returns RESULT_OK to the scan screen once bound. */
public class BindPrinterActivity extends BaseActivity {

    EditText edit_sn;
    TextView txt_bind;
    /**
     * The SN read on the last bind click, kept so that the request uses exactly the text whose
     * length was checked.
     */
    String sn;
    int printerNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_printer);
        // Defaults to 0 when the caller sends no count.
        printerNum = getIntent().getIntExtra("printerNum", 0);
        ((TextView) findViewById(R.id.title_txt)).setText("绑定打印机");
        edit_sn = (EditText) findViewById(R.id.edit_sn);
        txt_bind = (TextView) findViewById(R.id.txt_bind);
        // Starts grey to match the disabled state; SnWatcher always switches the colour and
        // clickability together.
        txt_bind.setBackgroundColor(Color.parseColor("#cccccc"));
        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        txt_bind.setOnClickListener(new BindClickListener(this));
        // This must follow setOnClickListener, which makes a view clickable. In the other order,
        // the button would start enabled before any SN is typed.
        txt_bind.setClickable(false);
        edit_sn.addTextChangedListener(new SnWatcher(this));
        findViewById(R.id.img_help).setOnClickListener(new HelpClickListener(this));
    }

    void bindPrinterRequest(String sn) {
        PrintRequests.bind(mContext, sn, new BindListener());
    }

    void requestUrl() {
        PrintRequests.openPrintHelp(mContext);
    }

    class BindListener implements PrintRequests.Result<Boolean> {
        @Override
        public void onDone(Boolean ok) {
            // On false nothing happens here, so the screen stays open with the typed SN.
            if (ok) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final BindPrinterActivity activity;

      BackClickListener(BindPrinterActivity activity)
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
    static class BindClickListener
      implements View.OnClickListener
    {
      final BindPrinterActivity activity;

      BindClickListener(BindPrinterActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if ((this.activity.edit_sn.getText() != null) && (this.activity.edit_sn.getText().toString() != null))
        {
          this.activity.sn = this.activity.edit_sn.getText().toString();
          // Second length check: a 15-character SN shows a toast asking for 16 characters and
          // sends nothing.
          if (this.activity.sn.length() != 16)
            ToastUtils.showShort(this.activity.mContext, "请输入16位sn码");
          else
            this.activity.bindPrinterRequest(this.activity.sn);
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    static class SnWatcher
      implements TextWatcher
    {
      final BindPrinterActivity activity;

      SnWatcher(BindPrinterActivity activity)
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
        // Runs on every edit. Exactly 16 characters turns the button blue and clickable; going to
        // 15 or 17 turns it grey and unclickable again.
        if (s.length() == 16)
        {
          this.activity.txt_bind.setBackgroundColor(Color.parseColor("#1275dd"));
          this.activity.txt_bind.setClickable(true);
          return;
        }
        this.activity.txt_bind.setBackgroundColor(Color.parseColor("#cccccc"));
        this.activity.txt_bind.setClickable(false);
      }
    }

    @NBSInstrumented
    static class HelpClickListener
      implements View.OnClickListener
    {
      final BindPrinterActivity activity;

      HelpClickListener(BindPrinterActivity activity)
      {
        this.activity = activity;
      }

      /**
       * Opens the print help page through the activity's requestUrl().
       */
      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.requestUrl();
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
