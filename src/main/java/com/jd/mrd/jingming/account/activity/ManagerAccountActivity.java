/*
 * Shows the account list through AccountListViewModel, which loads data from the network. A pull
 * gesture and the first setup both call requestNetworkData. The view model's callbacks start and
 * stop the pull indicator. The create button opens CreateAccountActivity with request code 10086,
 * and a RESULT_OK coming back reloads the list.
 */
package com.jd.mrd.jingming.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.account.view.AccountListViewModel;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.test.DLog;

public class ManagerAccountActivity extends BaseActivity {
	private PullToRefreshListView pull_to_refresh;
	private ListView mListView;
	/**
	 * Holds this activity so the anonymous click listener can build its Intent.
	 */
	private ManagerAccountActivity instance;
	private AccountListViewModel listViewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_account);
		instance = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("账号管理");
		findViewById(R.id.create_account).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DataPointUtils.sendPointClick(mContext, "account_create");
				// The request code must match the check in onActivityResult, or a created account
				// will not trigger a reload.
				startActivityForResult(new Intent(instance, CreateAccountActivity.class), 10086);
			}
		});

		pull_to_refresh = (PullToRefreshListView) findViewById(R.id.manager_account);
		mListView = pull_to_refresh.getRefreshableView();
		listViewModel = new AccountListViewModel(this, mListView, TAG);
		// The view model drives the pull-to-refresh indicator, so the indicator also shows during
		// loads not started by a pull.
		listViewModel.setOnRefreshListener(new AccountListViewModel.OnRefreshListener() {

			@Override
			public void startRefresh() {
				pull_to_refresh.setRefreshing(true);
			}

			@Override
			public void finishRefresh() {
				pull_to_refresh.onRefreshComplete();
			}
		});

		pull_to_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				listViewModel.requestNetworkData();
			}
		});
		// Loads the list once on creation, with no pull needed.
		listViewModel.requestNetworkData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DLog.e("result", "requestCode:"+requestCode+", resultCode: "+resultCode);
		// Cancelled or failed creations return other codes and leave the list as it is.
		if(requestCode == 10086 && resultCode == RESULT_OK) {
			listViewModel.requestNetworkData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
