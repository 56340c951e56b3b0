/*
 * Runs a subclass's background work as an AsyncTask, wrapped in a loading dialog and a network
 * check. onPreExecute shows the optional dialog. doInBackground calls onExecute only when the
 * network is up, and turns any exception into a null result. onPostExecuteTemplate then dismisses
 * the dialog and reports whether a usable result arrived.
 */
package com.jd.mrd.jingming.app;

import android.app.Dialog;
import android.os.AsyncTask;

import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.SAFUtils;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Process, Result> {
	/**
	 * 加载圈dialog
	 */
	protected Dialog mDialog;
	public BaseAsyncTask() {

	}
	public BaseAsyncTask(Dialog dialog) {

		mDialog = dialog;

	}

	/*
	 * 先执行一次
	 */
	@Override
	protected void onPreExecute() {
		// 加载圈
		if (mDialog != null) {
			mDialog.show();
		}
		super.onPreExecute();
	}


	@Override
	protected Result doInBackground(Params... params) {

		Result result = null;
		try {
			// When the network check fails, onExecute is skipped and null is returned, which
			// onPostExecuteTemplate treats as failure.
			if (doCheck()) {
				result = onExecute(params);
			}
		} catch (Exception e) {
			// Any exception from onExecute, RestException included, is only logged, so the caller
			// sees the same null result as when offline.
			e.printStackTrace();
			L.e("BaseAsyncTask.doInBackground is error");

		}

		return result;
	}

	protected abstract Result onExecute(Params... params) throws RestException;
	private boolean doCheck() {
		boolean bNetWork = SAFUtils.checkNetworkStatus(JMApp.getInstance());
		return bNetWork;
	}
	/*
	 * 回调
	 */
	@Override
	protected void onPostExecute(Result result) {
		if (!onPostExecuteTemplate(result)) {

		}
	}

	/**
	 * onPostExecute模板
	 *
	 * @param result
	 * @return
	 */
	protected boolean onPostExecuteTemplate(Result result) {
		// The result is true only when the result is non-null and the task was not cancelled. The
		// dialog is nulled after dismissal, so a repeated call does not dismiss it again.
		boolean bResostr = false;
		// 加载圈消失

		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		super.onPostExecute(result);
		if (result != null && !isCancelled()) {
			bResostr = true;
		}
		return bResostr;
	}

	/**
	 * 始终返回 null
	 *
	 * @param objs
	 * @return
	 */
	public static BaseAsyncTask newInstance(Object...objs) {
		BaseAsyncTask newInstance = null;
		return newInstance;
	}


}
