package com.jd.mrd.jingming.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import cn.salesuite.saf.eventbus.EventBus;

import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.EventBusManager;

/**
 * Base of the app's fragments: the hosting screen as mContext, the app, its prefs and the event
 * bus (registered from onCreate to onDestroy). Subclasses build their views in initView, load in
 * processBiz and attach listeners in setListener.
 */
public class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    public BaseActivity mContext;
    public JMApp app;
    public AppPrefs appPrefs;
    public EventBus eventBus;
    public Handler mHandler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mContext = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = JMApp.getInstance();
        appPrefs = AppPrefs.get(app);
        eventBus = EventBusManager.getInstance();
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    protected void initView(View view) {
    }

    protected void processBiz() {
    }

    protected void setListener() {
    }

    public void toast(String msg) {
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
    }
}
