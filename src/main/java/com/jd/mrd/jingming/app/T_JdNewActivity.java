/*
 * Abstract base activity that holds paging state (currPage starts at 1, perPage is fixed at 10)
 * and flags that subclasses read. onCreate reads the isTest resource and copies isShowLeft into
 * isShowLeftMenu. onDestroy asks DialogTools to cancel its dialog for this activity.
 */
package com.jd.mrd.jingming.app;

import android.os.Bundle;
import android.widget.ImageView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.view.dialog.JMLoadingDialog;
import com.weltetia.common.utils.DialogTools;

public abstract class T_JdNewActivity extends BaseActivity {
	protected  ImageView imgLogcat;
	/** 多数Activity加载时加载数据 */
	protected boolean isLoaded = false;
	/** 部分Activity加载时是否执行onLoad,有些Activity等待登录后再执行onLoad */
	protected boolean needLoadOnStart = true;

	/** Activity 是否显示左侧menu */
	public boolean isShowLeft = false;

	/**
	 * 当前为第几页
	 */
	protected int currPage = 1;

	/**
	 * 总页数
	 */
	protected int totalPage;

	/**
	 * 每页显示10行
	 */
	protected final int perPage = 10;
	/**
	 * 是否为测试版本
	 */
	protected  boolean isTest;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isTest becomes true only when the string resource is exactly "true"; the match is
		// case-sensitive.
		isTest = getString(R.string.isTest).equals("true");
		// The copy happens once, so a subclass must set isShowLeft before this line runs.
		isShowLeftMenu = isShowLeft;
	}

	/**
	 * Static, so one dialog reference is shared by every instance of every subclass.
	 */
	protected static JMLoadingDialog mDialog;
	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onStart() {

		super.onStart();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogTools.getInstance().cancleDialog(this);
	}
}
