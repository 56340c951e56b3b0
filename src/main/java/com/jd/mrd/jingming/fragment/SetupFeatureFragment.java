/*
 * Shows a settings row that, when tapped, opens WebViewSku with a fixed page address passed in the
 * "skuUrl" extra.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.WebViewSku;
import com.jd.mrd.jingming.app.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Description 功能介绍
 */
public class SetupFeatureFragment extends BaseFragment {
    @InjectView(id = R.id.feature_setup)
    private RelativeLayout feature_setup;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_feature, container, false);
        // Must run before the listener is set, because feature_setup stays null until the
        // InjectView field is filled from this view.
        Injector.injectInto(this, view);
        feature_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace enter and exit calls wrap the whole click body, including the
                // startActivity call.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(getActivity(), WebViewSku.class);
                // The address is assembled from two string literals and handed to WebViewSku under
                // the key it reads, "skuUrl".
                intent.putExtra("skuUrl", "http://mp.weixin.qq" +
                        ".com/s?__biz=MzA4MjgxNDc2Mw==&mid=207116115&idx=1&sn=7fd0a55ed10df8a0e82eb35302067dbb#rd");
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }
}
