/*
 * The screen keeps its choice in the print mode stored through CommonUtil and shows it with two
 * mark views. onCreate reads the stored mode once to set the marks. Each choice's listener saves
 * its own mode, then sets the marks from the stored value. Back only finishes the activity. The
 * listeners are static nested classes that hold the activity so they can reach its mark views.
 */
package com.jd.mrd.jingming.print;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/** Chooses the code printed on Bluetooth receipts: a barcode (mode 2) or a QR image (mode 1). */
public class AdvanceSettingActivity extends BaseActivity {

    /**
     * The marks of the barcode and image choices. They are package-private so the nested listeners
     * can change them, and they stay in step: one VISIBLE, the other GONE.
     */
    View img_use_code;
    View img_use_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_setting);
        ((TextView) findViewById(R.id.title_txt)).setText("高级设置");
        img_use_code = findViewById(R.id.img_use_code);
        img_use_img = findViewById(R.id.img_use_img);
        findViewById(R.id.imgback).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.ll_use_code).setOnClickListener(new UseCodeClickListener(this));
        findViewById(R.id.ll_use_img).setOnClickListener(new UseImageClickListener(this));
        // Only mode 2 marks the barcode. Any other stored value, such as 1, marks the image, so
        // the image is the default. For example, a stored 1 gives barcode false, which hides
        // img_use_code and shows img_use_img.
        boolean barcode = CommonUtil.getPrintMode() == 2;
        img_use_code.setVisibility(barcode ? View.VISIBLE : View.GONE);
        img_use_img.setVisibility(barcode ? View.GONE : View.VISIBLE);
    }

    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final AdvanceSettingActivity activity;

      BackClickListener(AdvanceSettingActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        // The NBSEventTraceEngine enter and exit calls wrap the body of the click handler, and
        // exit runs last.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class UseCodeClickListener
      implements View.OnClickListener
    {
      final AdvanceSettingActivity activity;

      UseCodeClickListener(AdvanceSettingActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Saves mode 2, then reads the stored mode back so the marks show what was actually saved.
        // Exactly one mark shows.
        CommonUtil.savePrintMode(2);
        if (CommonUtil.getPrintMode() == 2)
        {
          this.activity.img_use_code.setVisibility(View.VISIBLE);
          this.activity.img_use_img.setVisibility(View.GONE);
        }
        else
        {
          this.activity.img_use_code.setVisibility(View.GONE);
          this.activity.img_use_img.setVisibility(View.VISIBLE);
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class UseImageClickListener
      implements View.OnClickListener
    {
      final AdvanceSettingActivity activity;

      UseImageClickListener(AdvanceSettingActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The marks follow what getPrintMode returns after the save, not the 1 just written. If it
        // still returns 2, the barcode mark stays shown.
        CommonUtil.savePrintMode(1);
        if (CommonUtil.getPrintMode() == 2)
        {
          this.activity.img_use_code.setVisibility(View.VISIBLE);
          this.activity.img_use_img.setVisibility(View.GONE);
        }
        else
        {
          this.activity.img_use_code.setVisibility(View.GONE);
          this.activity.img_use_img.setVisibility(View.VISIBLE);
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
