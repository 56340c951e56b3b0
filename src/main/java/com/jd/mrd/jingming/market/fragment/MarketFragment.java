/*
 * Shows a pull-to-refresh list whose rows and network loading are handled by a
 * MarketListViewModel, configured with this fragment's type. The view model drives the
 * pull-to-refresh spinner through its refresh listener callbacks, while a user pull asks it to
 * load directly. An automatic load runs at most once per restartRequest, either from
 * onActivityCreated or from a visibility change. setType has to be called before onCreateView,
 * because type is handed to the view model only when the list is built.
 */
package com.jd.mrd.jingming.market.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.market.view.MarketListViewModel;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.test.DLog;

public class MarketFragment extends BaseFragment {
	private Activity activity;
	private PullToRefreshListView pull_to_refresh;
	private ListView mListView;
	private MarketListViewModel listViewModel;
	public int type;
	/**
	 * Set by refresh and cleared only by restartRequest, so automatic loading from the lifecycle
	 * and visibility paths fires once until restarted.
	 */
	private boolean isRequest = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_market, container, false);
		initListView(view);
		// Only type 1 reports a start-page data point, once each time the view is created.
		if(type == 1)
			DataPointUtils.sendStartPage(MarketFragment.this);
		return view;
	}
	
	private void initListView(View view) {
		pull_to_refresh = (PullToRefreshListView) view.findViewById(
				R.id.market_pull_to_refresh);
		mListView = pull_to_refresh.getRefreshableView();
		
		listViewModel = new MarketListViewModel(activity, mListView, TAG);
		listViewModel.setEventBus(eventBus);
		listViewModel.setOnRefreshListener(new MarketListViewModel.OnRefreshListener() {
			@Override
			public void finishRefresh() {
				pull_to_refresh.onRefreshComplete();
			}

			@Override
			public void startRefresh() {
				pull_to_refresh.setRefreshing(true);
			}

		});
		DLog.e("type", "----->"+type);
		// Type is copied into the view model only here, so a later setType call does not change
		// what the view model loads.
		listViewModel.setType(type);
		pull_to_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				listViewModel.requestNetworkData();
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DLog.e("MarketFragment("+type+")", "onActivityCreated");
		// Covers a page that is already marked visible when its view is created, since a
		// visibility hint arriving earlier finds isVisible() false and does nothing.
		if(getUserVisibleHint() && !isRequest 
				&& mListView.getVisibility() == View.VISIBLE) {
			refresh();
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		DLog.e("MarketFragment("+type+")", "isVisibleToUser:"+isVisibleToUser);
		// isVisible() is tested before mListView, so a hint that arrives before onCreateView stops
		// short of the still-null list.
		if(isVisibleToUser && isVisible() && !isRequest
				&& mListView.getVisibility() == View.VISIBLE) {
			refresh();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	public void restartRequest() {
		isRequest = false;
	}
	
	public void refresh() {
		// The flag is set before the delayed post, so a second visibility event within the 100 ms
		// delay does not queue another load.
		isRequest = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listViewModel.requestNetworkData();
			}
		}, 100);
	}
}
