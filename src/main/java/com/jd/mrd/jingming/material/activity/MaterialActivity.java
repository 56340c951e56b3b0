/*
 * Shows the material application screen by putting MaterialFragment into framgent_content and
 * wiring the title bar. The back arrow and the title text both close the screen. The help icon,
 * placed in the refresh slot, asks the server for the explanation page's address, and UrlListener
 * opens it in CordovaWebActivity once a usable reply arrives. Nothing is cached, so each help tap
 * sends a new request.
 */
package com.jd.mrd.jingming.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.jd.mrd.jingming.material.fragment.MaterialFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * Material applications: hosts MaterialFragment; the help icon opens the explanation page whose
 * address comes from order/itn type 3.
 */
public class MaterialActivity extends BaseActivity {
    @InjectView
    ImageView imgback;
    @InjectView
    TextView title_txt;
    @InjectView
    LinearLayout ll_refresh;
    @InjectView
    ImageView img_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        // replace runs on every onCreate, including re-creation after a configuration change, so a
        // fresh fragment takes the place of any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.framgent_content, new MaterialFragment()).commit();
        title_txt.setText("物料申请");
        // The refresh slot is reused for help: it is made visible and given the help drawable
        // instead of a refresh icon.
        ll_refresh.setVisibility(View.VISIBLE);
        img_refresh.setImageResource(R.drawable.help_info_white);
        imgback.setOnClickListener(new BackClickListener(this));
        title_txt.setOnClickListener(new TitleClickListener(this));
        img_refresh.setOnClickListener(new HelpClickListener(this));
    }

    /**
     * Called from HelpClickListener; the page opens later, in UrlListener, not here.
     */
    void requestNetworkUrl() {
        new JmDataRequestTask<MarketDesData>(this, false).execute(ServiceProtocol.getUrl("3"), MarketDesData.class, new UrlListener());
    }

    class UrlListener implements JmDataRequestTask.JmRequestListener<MarketDesData> {
        @Override
        public boolean onSuccess(MarketDesData response) {
            // The page opens only when the reply, its result and a non-empty url are all present;
            // any missing piece toasts instead.
            if (response != null && response.result != null && !TextUtils.isEmpty(response.result.url)) {
                Intent intent = new Intent(MaterialActivity.this, CordovaWebActivity.class);
                intent.putExtra("cordova_url", response.result.url);
                // The page title is fixed here rather than taken from result.con.
                intent.putExtra("title", "物料申请说明");
                startActivity(intent);
            } else {
                new ShowTools().toast("无法获取物料申请说明地址");
            }
            return false;
        }

        @Override
        public boolean onFail(ErrorMessage errorMessage) {
            return false;
        }
    }

    /**
     * 返回
     */
    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final MaterialActivity activity;

        BackClickListener(MaterialActivity activity) {
            this.activity = activity;
        }

        /**
         * Finishes without a result; tapping the title text does the same.
         */
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 返回
     */
    @NBSInstrumented
    static class TitleClickListener implements View.OnClickListener {
        final MaterialActivity activity;

        TitleClickListener(MaterialActivity activity) {
            this.activity = activity;
        }

        /**
         * Same action as the back arrow: tapping the title text also closes the screen.
         */
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Opens the material application help page.
     */
    @NBSInstrumented
    static class HelpClickListener implements View.OnClickListener {
        final MaterialActivity activity;

        HelpClickListener(MaterialActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Only starts the request; the page appears after the reply arrives.
            activity.requestNetworkUrl();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
