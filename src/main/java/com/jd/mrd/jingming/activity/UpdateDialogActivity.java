package com.jd.mrd.jingming.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.UpdateBean;

/**
 * Offers to install a version downloaded in the background (extras "updateBean" and "path").
 * A forced update shows only the install button and cannot be dismissed.
 */
public class UpdateDialogActivity extends BaseActivity {
	String path;
	@InjectView
	TextView txt_update_content;
	@InjectView
	TextView btn_update_cancel;
	@InjectView
	TextView btn_update_install;
	@InjectView
	TextView btn_update_force;
	@InjectView
	View layout_update_choice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_dialog);
		UpdateBean updateBean = (UpdateBean) getIntent().getSerializableExtra("updateBean");
		path = getIntent().getStringExtra("path");
		boolean force = updateBean != null && updateBean.forceUpdate;
		if (updateBean != null && !TextUtils.isEmpty(updateBean.discrible)) {
			txt_update_content.setText(updateBean.discrible);
		}
		setFinishOnTouchOutside(!force);
		layout_update_choice.setVisibility(force ? View.GONE : View.VISIBLE);
		btn_update_force.setVisibility(force ? View.VISIBLE : View.GONE);
		btn_update_cancel.setOnClickListener(new UpdateDialogActivity$1(this));
		btn_update_install.setOnClickListener(new UpdateDialogActivity$2(this));
		btn_update_force.setOnClickListener(new UpdateDialogActivity$3(this));
	}

	@Override
	public void onBackPressed() {
		if (btn_update_force.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}
}
