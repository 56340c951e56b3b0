package com.jd.mrd.jingming.tools;

import android.os.Bundle;
import android.widget.TextView;

import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.NetUtils;

/**
 * The debug panel's function check: shows whether the network is up, the host the app talks to
 * and the store it works for.
 */
public class FunctionsCheckActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText("网络：" + (NetUtils.isNetworkAvailable() ? "可用" : "不可用")
                + "\n服务器：" + JMApp.getInstance().urlhost
                + "\n门店：" + CommonBase.getStoreId());
        setContentView(text);
    }
}
