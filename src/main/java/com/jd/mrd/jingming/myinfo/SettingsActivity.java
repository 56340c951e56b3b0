package com.jd.mrd.jingming.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.fragment.T_SetUpFragment;

/**
 * Settings, opened from the my page: hosts the settings hub T_SetUpFragment and hands it the
 * results of the screens it starts on this activity (printer settings).
 */
public class SettingsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.settings_content, new T_SetUpFragment()).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_content);
		// Requests the fragment started itself (code above 16 bits) were handed over by super.
		if (fragment != null && (requestCode >> 16) == 0) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
