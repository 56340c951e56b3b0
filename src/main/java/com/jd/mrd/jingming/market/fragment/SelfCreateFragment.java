/*
 * Shows a pull-to-refresh list whose loading and rows are handled by a SelfCreateViewModel
 * configured with two values, sty and type. The view model drives the pull-to-refresh spinner
 * through its refresh listener, while a user pull asks it to load directly. An automatic load runs
 * at most once per restartRequest, from onActivityCreated or a visibility change, after a 100 ms
 * delay. sty and type reach the view model when the list is built, on each setType once it exists,
 * and again right before every automatic load, so later changes still take effect.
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
import com.jd.mrd.jingming.market.view.SelfCreateViewModel;
import com.weltetia.common.test.DLog;

public class SelfCreateFragment extends BaseFragment {
	private Activity activity;
	private PullToRefreshListView pull_to_refresh;
	private ListView mListView;
	private SelfCreateViewModel listViewModel;
	public int type;
    public int sty;
	/**
	 * Set by refresh and cleared only by restartRequest; it stops repeated automatic loads from
	 * the lifecycle and visibility paths.
	 */
	private boolean isRequest = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
	}
	
	public void setType(int sty,int type) {
        this.sty = sty;
		this.type = type;
        // Before onCreateView the view model does not exist yet, and initListView applies the
        // stored values instead.
        if(listViewModel != null){
            listViewModel.setType(sty, type);
        }
	}
	
	/**
	 * Returns sty, not type.
	 */
	public int getType() {
		return sty;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_market, container, false);
		initListView(view);
		return view;
	}
	
	private void initListView(View view) {
		pull_to_refresh = (PullToRefreshListView) view.findViewById(
				R.id.market_pull_to_refresh);
		mListView = pull_to_refresh.getRefreshableView();
		
		listViewModel = new SelfCreateViewModel(activity, mListView, TAG);
		listViewModel.setEventBus(eventBus);
		listViewModel.setOnRefreshListener(new SelfCreateViewModel.OnRefreshListener() {
			@Override
			public void finishRefresh() {
				pull_to_refresh.onRefreshComplete();
			}

			@Override
			public void startRefresh() {
				pull_to_refresh.setRefreshing(true);
			}

		});
		listViewModel.setType(sty,type);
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
		// Covers a page that is already marked visible when its view is created, since an earlier
		// visibility hint finds isVisible() false and does nothing.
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
		// Set before the delayed post, so another visibility event during the 100 ms wait does not
		// queue a second load.
		isRequest = true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                // Re-applying both values here picks up changes made to the public sty and type
                // fields without a setType call.
                listViewModel.setType(sty,type);
				listViewModel.requestNetworkData();
			}
		}, 100);
	}
}
