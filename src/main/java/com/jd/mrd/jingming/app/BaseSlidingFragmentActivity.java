/*
 * Base sliding-menu activity that adds itself to the application's activityManager and registers
 * with the shared EventBus on create. It undoes both on destroy.
 */
package com.jd.mrd.jingming.app;

import android.os.Bundle;

import cn.salesuite.saf.eventbus.EventBus;

import com.jd.mrd.jingming.util.EventBusManager;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity {

	private JMApp app;

	/**
	 * 事件管理器
	 */
	protected EventBus eventBus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (JMApp) this.getApplication();
		app.activityManager.add(this);

		// 事件管理
		eventBus = EventBusManager.getInstance();
		eventBus.register(this);

	}

	/**
	 * super is not called, so neither the activity nor its views write anything into the bundle.
	 */
	@Override
	
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The activity is removed from the manager before it unregisters and before
		// super.onDestroy runs.
		app.activityManager.remove(this);
		// 注销事件
		if (eventBus != null) {
			eventBus.unregister(this);
		}
		super.onDestroy();
	}

}
