package com.jd.mrd.jingming.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.inject.Injector;

import com.jd.mrd.jingming.activity.T_HomeActivity;
import com.jd.mrd.jingming.activity.WelcomeActivity;
import com.jd.mrd.jingming.util.EventBusManager;

/**
 * Base of the app's screens: injects the @InjectView fields once the content view is set, keeps
 * the screen in JMApp.activityManager and on the event bus while it lives.
 */
public class BaseActivity extends FragmentActivity {
    protected String TAG = getClass().getSimpleName();
    public BaseActivity mContext;
    public EventBus eventBus;
    /** Whether this screen shows the left menu. */
    public boolean isShowLeftMenu = false;
    /** True from onCreate until onDestroy: dialogs show only on a live screen. */
    public boolean isactive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isactive = true;
        JMApp.getInstance().activityManager.add(this);
        eventBus = EventBusManager.getInstance();
        eventBus.register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Injector.injectInto(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Injector.injectInto(this);
    }

    @Override
    protected void onDestroy() {
        isactive = false;
        JMApp.getInstance().activityManager.remove(this);
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Finishes every open screen except the store choice and the welcome screen. */
    public void clearOnExit() {
        for (Activity activity : JMApp.getInstance().activityManager) {
            if (!(activity instanceof T_HomeActivity) && !(activity instanceof WelcomeActivity)) {
                activity.finish();
                JMApp.getInstance().activityManager.remove(activity);
            }
        }
    }

    /** Finishes every open screen that is left. */
    public void clearWelcome() {
        for (Activity activity : JMApp.getInstance().activityManager) {
            activity.finish();
        }
    }
}
