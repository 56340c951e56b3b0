/*
 * Shows a printer-status message from the "print_title" extra. Closing by the button or the back
 * key posts a BlueConnectDoneEvent on eventBus and finishes. If the title is exactly the Bluetooth
 * prompt and WeiposImpl.IsWeiposDevice() is false, closing also opens the system Bluetooth
 * settings.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.event.BlueConnectDoneEvent;

public class PrintDialogActivity extends BaseActivity {

	@InjectView
	private TextView alert_title, alert_close;
	
	String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_print_activity);
		
		if(getIntent() != null){
			title = getIntent().getStringExtra("print_title");
			alert_title.setText(title);
		}
		
		alert_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Posted before the settings check, so it is sent whether or not settings open.
				eventBus.post(new BlueConnectDoneEvent());
				// An exact string match on the title extra; any other wording skips the settings
				// screen.
				if ("请先打开手机蓝牙".equals(title)
						&& !WeiposImpl.IsWeiposDevice()) {
					Intent intent = new Intent(
							android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
					startActivity(intent);
				}
				finish();
			}
		});
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; repeats and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			eventBus.post(new BlueConnectDoneEvent());
			// Back is consumed, the event is sent and the dialog closes.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
