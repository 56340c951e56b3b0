/*
 * Fragment for the my-info screen that hands all display work to a TopView. onCreate builds the
 * TopView from the stored permissions, and onCreateView then passes it the inflated layout and the
 * event bus. Each resume fetches the user's info from the server, shows it and sets auto-print
 * from atyp. On devices where TPSystem.valid() is false, it checks the Bluetooth printer link and
 * posts what 0 or 1 to a handler, which forwards it to TopView.handleMessage. Bus events for
 * Bluetooth cancel, Bluetooth success and notices are also forwarded to the TopView.
 */
package com.jd.mrd.jingming.myinfo.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.salesuite.saf.eventbus.Subscribe;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.BlueConnectCancelEvent;
import com.jd.mrd.jingming.domain.event.BlueConnectSuccessEvent;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.myinfo.controls.TopView;
import com.jd.mrd.jingming.myinfo.data.MyInfoData;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.print.BluetoothUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;
import com.telpo.tps550.api.system.TPSystem;

import java.lang.reflect.Field;

public class MyInfoFragmentNew extends BaseFragment {
	private BluetoothAdapter mBluetoothAdapter;
	private ShowTools mShowTools;

	private TopView topView;


	public static MyInfoFragmentNew newInstance() {
		MyInfoFragmentNew fragment = new MyInfoFragmentNew();
		return fragment;
	}

	/**
	 * Set only on a successful response with a non-null result; a failure does not clear it.
	 */
	private MyInfoData.Info myinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The TopView must exist here, because onCreateView, the bus handlers and onActivityResult
		// call it.
		topView = new TopView();
		topView.onFragmentCreate(mContext, appPrefs.getMyInfoPermission());

		mShowTools = new ShowTools();

		DataPointUtils.sendStartPage(this);

	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myinfo_1, container, false);

		topView.onFragmentCreateView(view, eventBus);

		return view;
	}

	/**
	 * 请求网络
	 */
	private void requestNetworkData() {
		topView.setStoreName();
		RequestEntity requestEntity = ServiceProtocol.getMyInfo();
		JmDataRequestTask<MyInfoData> task = new JmDataRequestTask<>(mContext, false);
		task.execute(requestEntity, MyInfoData.class, new JmDataRequestTask.JmRequestListener<MyInfoData>() {
			@Override
			public boolean onSuccess(MyInfoData myInfoData) {
				// A response that is missing or has no result is treated as a failure and shows a
				// toast. A network failure (onFail) clears the view the same way but shows no
				// toast.
				if (myInfoData != null && myInfoData.result != null) {
					myinfo = myInfoData.result;
					topView.showData(myInfoData.result);
					CommonUtil.setIsAutoPrint(myinfo.atyp);
				} else {
					topView.showData(null);
					mShowTools.toast("获取数据失败");
				}
				return false;
			}

			@Override
			public boolean onFail(ErrorMessage errorMessage) {
				topView.showData(null);
				return false;
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The printer check runs both when the fragment is hidden and when it is shown again.
		checkTPSystemValid();
		DLog.e("myinfo", "onHiddenChanged: " + hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		DLog.e("myinfo", "onResume");
		// Every resume refetches the data, so returning from another screen refreshes the counts
		// and balance.
		requestNetworkData();
		checkTPSystemValid();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * printer callbacks reach TopView on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (topView != null) {
				topView.handleMessage(msg.what);
			}
		}

	};

	private void checkTPSystemValid() {
		if (!TPSystem.valid() && mContext != null) {
			BluetoothUtils.getInstance(mContext);
			BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
				@Override
				public void onCallBack(int state) {

					// Connection state 2 posts what 0 and any other state posts what 1;
					// TopView.handleMessage decides what each means.
					if (state == 2) {
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}

				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		DLog.e("myinfo", "onStop");
	}

	@Override
	public void onPause() {
		super.onPause();
		DLog.e("myinfo", "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DLog.e("myinfo", "onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks run independently: result 10111 for CODE_REFRESH stops discovery and
		// rechecks the printer, and request 1234 with result 100 calls topView.on().
		if (requestCode == RequestCode.CODE_REFRESH && resultCode == 10111) {
			backPrePage();
		}
		if ((requestCode == 1234) && (resultCode == 100)) {
			topView.on();
		}
	}

	@Subscribe
	public void blueConnectCancelEvent(BlueConnectCancelEvent event) {
		if (topView != null) {
			topView.blueConnectCancelEvent(event);
		}
	}


	@Subscribe
	public void AlertPrint(BlueConnectSuccessEvent event) {// 弹出提示框
		if (!TPSystem.valid()) {
			if (topView != null) {
				// The handler is passed along so TopView can post its own printer messages through
				// the same path.
				topView.blueConnectSuccess(handler);
			}
		}
	}

	private void backPrePage() {
		// getDefaultAdapter returns null on devices without Bluetooth, hence the check before
		// cancelling discovery.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isDiscovering()) {
				mBluetoothAdapter.cancelDiscovery();
			}
		}
		checkTPSystemValid();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping queued messages stops printer results from reaching the TopView after the
		// fragment is detached.
		handler.removeCallbacksAndMessages(null);
		// clear the support library's child fragment manager after detaching
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// Either reflection failure is rethrown unchecked, so detaching crashes if the field
			// cannot be found or set.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 接收通知事件
	 */
	@Subscribe
	public void doNoticeNumEvent(NoticeResultEvent event) {
		topView.showNotice(event);
	}

	public enum Show{
		TOP,//头部
		BOTTOM,//九宫格部分
	}
}
