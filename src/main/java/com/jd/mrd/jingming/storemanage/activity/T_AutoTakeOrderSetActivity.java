/*
 * Shows one on/off switch for automatic order acceptance and saves each flip with a request. The
 * starting state comes from the iar extra, where only 1 counts as on. The switch listener flips
 * isOpen and the icon at once and then sends the new value, and SaveListener sets result code 1
 * once the request succeeds. The screen stays open after a save and is closed only by back.
 */
package com.jd.mrd.jingming.storemanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * Turns auto-accept of orders on (iar 1) or off (iar 2) through stn/esi.
 */
public class T_AutoTakeOrderSetActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    ImageView img_switch;

    /**
     * Shared by onCreate and the switch listener. It changes before the server replies and is not
     * rolled back when the request fails.
     */
    boolean isOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_take_order);
        title_txt.setText("自动接单");
        // Any other value, including a missing extra (0) or 2, starts the switch off.
        isOpen = getIntent().getIntExtra("iar", 0) == 1;
        img_switch.setImageResource(isOpen ? R.drawable.icon_tigger_open : R.drawable.icon_tigger_close);
        imgback.setOnClickListener(new BackClickListener(this));
        img_switch.setOnClickListener(new SwitchClickListener(this));
    }

    /**
     * iar is passed straight to ServiceProtocol.setAutoReceiveOrder. The only callers here pass 1
     * for on and 2 for off.
     */
    void requestSavesetAutoReceiveOrder(int iar) {
        new JmDataRequestTask<BaseHttpResponse>(mContext).execute(ServiceProtocol.setAutoReceiveOrder(iar),
                BaseHttpResponse.class, new SaveListener());
    }

    /**
     * Non-static so it can call the activity's setResult. Each flip sends its own request, and
     * each success sets result 1 again.
     */
    class SaveListener implements JmDataRequestTask.JmRequestListener<BaseHttpResponse> {
        @Override
        public boolean onSuccess(BaseHttpResponse response) {
            new ShowTools().toast("操作成功");
            // The result is only recorded, and the screen does not finish. The caller receives it
            // when back later closes the activity.
            setResult(1);
            return true;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            // Nothing is changed on failure, so isOpen and the icon keep the flipped state.
            return false;
        }
    }

    /**
     * Back button of the auto-accept settings screen. It closes the screen, and nothing is saved.
     */
    @NBSInstrumented
    static class BackClickListener
      implements View.OnClickListener
    {
      final T_AutoTakeOrderSetActivity activity;

      BackClickListener(T_AutoTakeOrderSetActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Finishing keeps any result 1 set by an earlier successful save. With no save, the caller
        // gets the default canceled result.
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
      }
    }

    @NBSInstrumented
    static class SwitchClickListener
      implements View.OnClickListener
    {
      final T_AutoTakeOrderSetActivity activity;

      SwitchClickListener(T_AutoTakeOrderSetActivity activity)
      {
        this.activity = activity;
      }

      public void onClick(View view)
      {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The flag and the switch icon flip first, then the request is sent without waiting for a
        // reply. The request uses 1 for on and 2 for off.
        if (this.activity.isOpen)
        {
          this.activity.isOpen = false;
          this.activity.img_switch.setImageResource(R.drawable.icon_tigger_close);
          this.activity.requestSavesetAutoReceiveOrder(2);
        }
        else
        {
          this.activity.isOpen = true;
          this.activity.img_switch.setImageResource(R.drawable.icon_tigger_open);
          this.activity.requestSavesetAutoReceiveOrder(1);
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    }
}
