/*
 * Shows the update dialog for a downloaded package. onCreate reads the "updateBean" and "path"
 * extras, treats a missing bean as not forced, and shows either the cancel and install choice or
 * the single force button. Both install buttons run the same steps: clear CommonUtil.isUpdate, ask
 * the system to open the file at path as an Android package in a new task, and finish. Cancel only
 * finishes.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.UpdateBean;
import com.jd.mrd.jingming.util.CommonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

/**
 * Offers to install a version downloaded in the background (extras "updateBean" and "path").
 * A forced update shows only the install button and cannot be dismissed.
 */
public class UpdateDialogActivity extends BaseActivity {
	/**
	 * Kept from the extra so that the install listeners can read it at click time.
	 */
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
		// An empty or missing description leaves the layout's own text in place.
		if (updateBean != null && !TextUtils.isEmpty(updateBean.discrible)) {
			txt_update_content.setText(updateBean.discrible);
		}
		// A forced update ignores taps outside the dialog; onBackPressed below blocks back as
		// well.
		setFinishOnTouchOutside(!force);
		layout_update_choice.setVisibility(force ? View.GONE : View.VISIBLE);
		btn_update_force.setVisibility(force ? View.VISIBLE : View.GONE);
		btn_update_cancel.setOnClickListener(new CancelClickListener(this));
		btn_update_install.setOnClickListener(new InstallClickListener(this));
		btn_update_force.setOnClickListener(new ForceInstallClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// The force button's visibility, set from force in onCreate, serves as the forced flag
		// here: back works only when that button is hidden.
		if (btn_update_force.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	@NBSInstrumented
	static class CancelClickListener implements View.OnClickListener {
		final UpdateDialogActivity activity;

		CancelClickListener(UpdateDialogActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			this.activity.finish();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class InstallClickListener implements View.OnClickListener {
		final UpdateDialogActivity activity;

		InstallClickListener(UpdateDialogActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			CommonUtil.isUpdate = false;
			// ACTION_VIEW with the package-archive MIME type hands the file at path to the
			// system's package installer.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(this.activity.path)), "application/vnd.android.package-archive");
			// NEW_TASK starts the installer in its own task, so it does not depend on this dialog,
			// which finishes right after.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
			this.activity.finish();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class ForceInstallClickListener implements View.OnClickListener {
		final UpdateDialogActivity activity;

		ForceInstallClickListener(UpdateDialogActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// These are the same steps as InstallClickListener; only which button is shown
			// differs.
			CommonUtil.isUpdate = false;
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(this.activity.path)), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
			this.activity.finish();
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
