/*
 * Runs a printer settings screen. The user picks either the built-in POS printer or a Bluetooth
 * printer, and the screen pairs with and connects to a Bluetooth printer. Bonded devices come from
 * addBond and nearby devices come from mFindBlueToothReceiver; both go into BlueList, which
 * BlueListAdapter draws. Taps start bonding or connecting through BluetoothUtils. The results come
 * back as asynchronous callbacks and eventBus events (BlueConnectSuccessEvent,
 * BlueConnectDoneEvent), and the two Handlers turn them into header updates using their message
 * "what" codes. The screen shares the static BluetoothUtils fields (bluetoothDevice, isflag,
 * bluetoothAdapter, bluetoothConnector) with other code, and the receiver registered in
 * onCreateView must be unregistered in onDestroyView.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.PrintDialogActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.event.BlueConnectCancelEvent;
import com.jd.mrd.jingming.domain.event.BlueConnectDoneEvent;
import com.jd.mrd.jingming.domain.event.BlueConnectSuccessEvent;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.model.PointListInfo;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.print.BluetoothConnector;
import com.jd.mrd.jingming.util.print.BluetoothPrinterManager;
import com.jd.mrd.jingming.util.print.BluetoothUtils;
import com.jd.mrd.jingming.util.print.PrinterManager;
import com.jd.mrd.jingming.util.print.TelpoPrinterManager;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.ui.listView.MyListView;
import com.weltetia.common.utils.DialogTools;
import com.weltetia.common.utils.ShowTools;
import com.telpo.tps550.api.system.TPSystem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class T_SetupPointFragment extends BaseFragment {
	/**
	 * Rows of the device list, read directly by BlueListAdapter, so every change needs
	 * notifyDataSetChanged. blueState codes are: 1 means "未连接" and can be tapped, 2 means
	 * connecting, 3 means "未连接" but disabled, and 4 means "已连接".
	 */
	private List<PointListInfo> BlueList = new ArrayList<PointListInfo>();
	@InjectView
	private MyListView bluedevice_list;
	@InjectView
	private TextView point_search_button, point_search_text,
			point_connect_name, point_connect_mac, point_connect_connect,
			setup_test, setup_test1;
	@InjectView
	private RelativeLayout rel_connect;
	/**
	 * True when a new search may start. It is cleared when the search button or handler case 3
	 * starts discovery, and set again on ACTION_DISCOVERY_FINISHED.
	 */
	private boolean flag = true;
	private boolean isClick = false;
	/**
	 * Set when Bluetooth mode is stored but the adapter is missing or off at creation. Handler
	 * message 1 then re-runs checkStatus once and clears it.
	 */
	private boolean isRrefresh = false;
	// 蓝牙相关
	private BluetoothAdapter mBluetoothAdapter;
	private BlueListAdapter mNewDevicesArrayAdapter;
	/**
	 * Used for POS test prints on devices where TPSystem.valid() is false.
	 */
	private PrinterManager printerManager;
	@InjectView(id = R.id.pos_setup)
	private CheckBox pos_setup;// 切换
	@InjectView(id = R.id.blue_setup)
	private CheckBox blue_setup;
	@InjectView
	private LinearLayout print_lin, lin_bluetooth;
	private int autoPrintNum;
	private int autoPrintNumNewOrder;
	private int untreatedToneNum;

	/**  
    * 打开界面  
    */  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views must be injected before initViews wires listeners onto them.
		View view = inflater.inflate(R.layout.setup_point, container, false);
	    Injector.injectInto(this, view);
	    printerManager = PrinterManager.newInstance();
		initViews();
		initData();
		// Both boxes are cleared first and then checked from the stored flags. Each real change
		// fires the listeners from initViews, so checking one box unchecks the other and rewrites
		// both stored flags.
		blue_setup.setChecked(false);
		pos_setup.setChecked(false);
		if (CommonUtil.getIsPOSPrint()) {
			pos_setup.setChecked(true);
		}
		if (CommonUtil.getIsBluePrint()) {
			blue_setup.setChecked(true);
		}
		// There are three device cases. On Weipos both modes are selectable. On Telpo, POS is
		// forced and locked; setChecked still fires the listener even though the box is disabled,
		// so POS mode is stored. On any other device the mode row is hidden and Bluetooth is
		// forced.
		if (WeiposImpl.IsWeiposDevice()) {
			pos_setup.setEnabled(true);
			blue_setup.setEnabled(true);
		}else if(TPSystem.valid()){
			pos_setup.setEnabled(false);
			pos_setup.setChecked(true);
			blue_setup.setEnabled(false);
		} else {
				print_lin.setVisibility(View.GONE);
			blue_setup.setChecked(true);
		}
		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter();
		// 每扫到一个设备，系统都会发送此广播
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		// 蓝牙搜索开始
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		// 搜索结束会发此广播
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// 本地蓝牙名称改变
		filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
		// 当本地蓝牙适配器开关转变
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// 广播中的名称改变了。
		filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
		/*
		 * * 用于断开远程设备和本地设备的低级连接。 这里还可能意味着远程设备已超出范围，无论哪种方式，连接已断开。
		 */
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		/*
		 * 用于建立远程设备和本地设备的的低级连接。
		 */
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		/*
		 * 用于请求远程设备的发起断开连接。
		 */
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		/*
		 * 远程设备的配对状态改变
		 */
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
		// The receiver is registered on the hosting activity. It only acts on ACTION_FOUND,
		// ACTION_ACL_CONNECTED, ACTION_BOND_STATE_CHANGED and ACTION_DISCOVERY_FINISHED; the other
		// registered actions fall through with no effect.
		getActivity().registerReceiver(mFindBlueToothReceiver, filter);
		mNewDevicesArrayAdapter = new BlueListAdapter(getActivity());
		bluedevice_list.setAdapter(mNewDevicesArrayAdapter);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth mode is stored but the adapter is absent or off. isRrefresh lets onResume
		// re-check once Bluetooth is on. The prompt dialog is skipped on Weipos devices.
		if (CommonUtil.getIsBluePrint()
				&& (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())) {
			isRrefresh = true;
			if (!WeiposImpl.IsWeiposDevice()) {
				openDialog();
			}

		}
		
		// 默认扫描蓝牙
				mHandler.postDelayed(new Runnable() {

					// The first status check is deferred 300 ms on mHandler, so it runs after
					// onCreateView has returned the view.
					@Override
					public void run() {
						checkStatus();
					}
				}, 300);
	    return view;
	}


	@Override
	public void onResume() {
		// The adapter is re-read on each resume, for example after returning from system Bluetooth
		// settings. Message 1 only causes a re-check when isRrefresh was set at creation.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (CommonUtil.getIsBluePrint()
				&& (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())) {
			Message msgs = new Message();
			msgs.what = 1;
			handler.sendMessage(msgs);
		}
		super.onResume();
	}


	/**
	 * Expects a non-null adapter. Any running scan is cancelled and a new one started. Each found
	 * device arrives as ACTION_FOUND in the receiver, and ACTION_DISCOVERY_FINISHED re-enables the
	 * search button.
	 */
	private void discoveryDevice() {
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		point_search_button.setTextColor(mContext.getResources().getColor(
				R.color.gray1));
		point_search_text.setVisibility(View.VISIBLE);
		mBluetoothAdapter.startDiscovery();
	}

	private void initViews() {
		// The header button only acts when BluetoothUtils.bluetoothDevice is set. Its label
		// decides the action: "已连接" means disconnect after confirming, and any other text means
		// connect.
		point_connect_connect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BluetoothUtils.bluetoothDevice != null) {
					// 连接状态下
					if (point_connect_connect.getText().toString()
							.equals("已连接")) {
						if (getActivity() != null) {
							new CommonDialog(
									mContext,
									"确定取消蓝牙打印机配对？",
									"确定",
									"取消",
									new CommonDialog.DialogCallback() {
										@Override
										public void onClickOK(String message) {// 确定
											// This unpairs only the printer shown in the header.
											removeBond();
											// After unpairing, the header is reset to a grey "未连接"
											// and the test-print button is hidden.
											eventBus.post(new BlueConnectCancelEvent(
													BluetoothUtils.bluetoothDevice));
											rel_connect
													.setVisibility(View.VISIBLE);
											setup_test.setVisibility(View.GONE);
											point_connect_connect
													.setText("未连接");
											point_connect_connect
													.setBackgroundResource(R.drawable.point_grey);
											if (getActivity() != null) {
												point_connect_connect
														.setTextColor(getActivity()
																.getResources()
																.getColor(
																		R.color.color_999999));
											}
										}

										@Override
										public void onClickCancel() {
										}

									}).showDialog();
						}
						// 没连接的时候
					} else {
						// Connect path. Search is disabled, every row is set to state 3 so no row
						// can start a second attempt, discovery is stopped, isflag is cleared, and
						// the header shows "连接中..." disabled until a result event resets it.
						point_search_button.setEnabled(false);
						point_search_button.setTextColor(mContext
								.getResources().getColor(R.color.gray1));
						for (int i = 0; i < BlueList.size(); i++) {

							BlueList.get(i).blueState = 3;

						}
						if (mNewDevicesArrayAdapter != null
								&& BlueList.size() > 0) {
							mNewDevicesArrayAdapter.notifyDataSetChanged();
						}
						if (mBluetoothAdapter.isDiscovering()) {
							mBluetoothAdapter.cancelDiscovery();
						}
						BluetoothUtils.isflag = false;
						if (getActivity() != null) {
							point_connect_connect.setTextColor(getActivity()
									.getResources().getColor(
											R.color.color_999999));
						}
						point_connect_connect.setText("连接中...");
						point_connect_connect.setEnabled(false);
						// For a bonded device, the live connection is checked first. State 2 is
						// treated as already connected and goes straight to connectHandler case 5;
						// any other state starts connectDiviceNew. An unbonded device is sent to
						// bondDevice, and the outcome returns as ACTION_BOND_STATE_CHANGED in the
						// receiver.
						if (BluetoothUtils.bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {// 已经配对了
							BluetoothUtils.getInstance(mContext);
							BluetoothUtils
									.isConPrintcheck(new BluetoothUtils.ConnectListener() {
										@Override
										public void onCallBack(
												int connectState) {
											if (connectState == 2) {
												Message msg = new Message();
												msg.what = 5;
												msg.obj = new BlueConnectSuccessEvent(
														BluetoothUtils.bluetoothDevice);
												connectHandler.sendMessage(msg);
											} else {
												// 尝试连接
												BluetoothUtils
														.getInstance(mContext);
												BluetoothUtils
														.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
															@Override
															public void onSuccess(
																	OrderSearchListResponse.OrderSearchNewItem osi) {
																// Success is reported only as an event. AlertPrint
																// re-checks the link and forwards it to
																// connectHandler case 5, which updates the header.
																mHandler.post(new Runnable() {

																	@Override
																	public void run() {
																		// 连接成功再改变
																		eventBus.post(new BlueConnectSuccessEvent(
																				BluetoothUtils.bluetoothDevice));
																	}
																});

															}

															@Override
															public void onFail(
																	int errorCode) {
																mHandler.post(new Runnable() {

																	@Override
																	public void run() {
																		// On failure, BlueConnectDoneEvent resets the header
																		// and all rows to state 1, and the search button is
																		// enabled again here.
																		eventBus.post(new BlueConnectDoneEvent());
																		point_search_button.setTextColor(mContext.getResources()
																				.getColor(R.color.gray2));
																		point_search_button.setEnabled(true);
																	}
																});
															}
														});
											}
										}
									});
						} else {// 没有配对去配对
							bondDevice(BluetoothUtils.bluetoothDevice);
						}
					}

				}
			}
		});
		// Keeps the two mode boxes mutually exclusive. Unchecking Bluetooth checks POS, whose
		// listener then calls blue_setup.setChecked(false). That is a no-op because the box is
		// already unchecked, so no loop forms and one mode stays stored.
		blue_setup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (blue_setup.isChecked()) {
					CommonUtil.setIsBluePrint(true);
					pos_setup.setChecked(false);
					setup_test1.setVisibility(View.GONE);
					lin_bluetooth.setVisibility(View.VISIBLE);
				} else {
					CommonUtil.setIsBluePrint(false);
					pos_setup.setChecked(true);
				}
			}
		});
		// Mirror of the Bluetooth box: checking POS shows the POS test button and hides the
		// Bluetooth section.
		pos_setup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (pos_setup.isChecked()) {
					CommonUtil.setIsPOSPrint(true);
					blue_setup.setChecked(false);
					setup_test1.setVisibility(View.VISIBLE);
					lin_bluetooth.setVisibility(View.GONE);
				} else {
					CommonUtil.setIsPOSPrint(false);
					blue_setup.setChecked(true);
				}
			}
		});
		// Test print from the Bluetooth header. When both flags are set, Bluetooth wins. POS mode
		// uses TelpoPrinterManager on Telpo devices, whose callbacks toast through
		// toastInThreadBottom, and printerManager elsewhere.
		setup_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击打测试单
				DataPointUtils.addPointClick("Ptint_test", null);
				if (CommonUtil.getIsBluePrint() || CommonUtil.getIsPOSPrint()) {
					if (CommonUtil.getIsBluePrint()) {
						if (getActivity()!=null) {
							BluetoothPrinterManager
							.getInstance(getActivity())
							.printTest();	
						}
					} else if (CommonUtil.getIsPOSPrint()) {
						if (TPSystem.valid()) {
							TelpoPrinterManager.printTestThread(new TelpoPrinterManager.TBcallback() {
								@Override
								public boolean onSuccess() {
									new ShowTools().toastInThreadBottom(getActivity(),
											"打印测试成功");
									return false;
								}

								@Override
								public boolean onFail() {
									new ShowTools().toastInThreadBottom(getActivity(),
											"打印测试失败");
									return false;
								}
							});
						}else{
							printerManager.printTest(getActivity());
						}
					}
				} else {
					toast("请先设置打印模式");
				}

			}
		});
		// Same choice as setup_test, for the button shown in POS mode. Here the Bluetooth branch
		// calls getActivity() without a null check.
		setup_test1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击打测试单
				DataPointUtils.addPointClick("Ptint_test", null);
				if (CommonUtil.getIsBluePrint() || CommonUtil.getIsPOSPrint()) {
					if (CommonUtil.getIsBluePrint()) {
						BluetoothPrinterManager
								.getInstance(getActivity())
								.printTest();
					} else if (CommonUtil.getIsPOSPrint()) {
						if (TPSystem.valid()) {
							TelpoPrinterManager.printTestThread(new TelpoPrinterManager.TBcallback() {
								@Override
								public boolean onSuccess() {
									new ShowTools().toastInThreadBottom(getActivity(),
											"打印测试成功");
									return false;
								}

								@Override
								public boolean onFail() {
									new ShowTools().toastInThreadBottom(getActivity(),
											"打印测试失败");
									return false;
								}
							});
						}else{
							printerManager.printTest(getActivity());
						}
					}
				} else {
					toast("请先设置打印模式");
				}

			}
		});
		// 搜索蓝牙
		point_search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If Bluetooth is off, a prompt activity is launched; FLAG_ACTIVITY_NEW_TASK is
				// set on the intent. Otherwise a search starts only while flag is true, so a
				// second tap during discovery does nothing.
				if (!mBluetoothAdapter.isEnabled()) {// 如果蓝牙没开,提示打开蓝牙
					Intent intentss = new Intent(mContext,
							PrintDialogActivity.class);
					intentss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentss.putExtra("print_title", "请先打开手机蓝牙");
					mContext.startActivity(intentss);
				} else if (flag) {
					flag = false;
					BluetoothUtils.getInstance(mContext);
					// The live connection check decides the header in the background:
					// connectHandler case 2 shows the saved printer as connected, and case 3 shows
					// it as not connected.
					BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
						@Override
						public void onCallBack(int connectState) {
							if (connectState == 2) {
								Message msg = new Message();
								msg.what = 2;
								connectHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 3;
								connectHandler.sendMessage(msg);
							}
						}
					});
					point_search_button.setEnabled(false);
					point_search_button.setTextColor(mContext.getResources()
							.getColor(R.color.gray1));
					point_search_text.setVisibility(View.VISIBLE);
					// The list is rebuilt in two steps: bonded devices are added first, and
					// discovery then appends unbonded devices as they are found.
					BlueList.clear();
					addBond();
					discoveryDevice();
				}
			}
		});
	}

	private void removeBond() {
		// Does nothing when the adapter is off. Any exception while walking the bonded set is
		// printed and swallowed.
		if (mBluetoothAdapter.isEnabled()) {
			Set<BluetoothDevice> btDevices = mBluetoothAdapter
					.getBondedDevices();

			try {
				Set<BluetoothDevice> removeDeviceList = btDevices;
				if (removeDeviceList.size() > 0) {
					for (BluetoothDevice tempBtDevice : removeDeviceList) {
						if (BluetoothUtils.bluetoothDevice != null
								&& tempBtDevice.getAddress().equals(
										BluetoothUtils.bluetoothDevice.getAddress())) {
							unpairDdevice(tempBtDevice);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化
	 */
	private void initData() {
		CommonUtil.getIsAutoBindDeliverNo();
	}

	/**
	 * 取消设备配对
	 * 
	 */
	public static boolean cancelBondProcess(BluetoothDevice device)
			throws Exception {
		// Calls the non-public cancelBondProcess by reflection. Lookup and invocation exceptions
		// propagate to the caller.
		Method createBondMethod = device.getClass().getMethod(
				"cancelBondProcess");
		Boolean returnValue = (Boolean) createBondMethod.invoke(device);
		return returnValue.booleanValue();
	}

	/**
	 * 取消配对
	 * 
	 * @param device
	 */
	private void unpairDdevice(BluetoothDevice device) {
		try {
			// Calls removeBond by reflection and logs any failure. When unpairing succeeds, the
			// system broadcasts BOND_STATE_CHANGED with BOND_NONE, which the receiver turns into
			// BlueConnectDoneEvent.
			Method m = device.getClass().getMethod("removeBond",
					(Class[]) null);
			m.invoke(device, (Object[]) null);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}


	/**
	 * Handles BlueConnectSuccessEvent from any poster. It re-checks the link and forwards the
	 * event to connectHandler case 5 only when the state is 2; any other state leaves the header
	 * unchanged.
	 */
	@Subscribe
	public void AlertPrint(final BlueConnectSuccessEvent event) {
		if (event != null) {
			if (event.bd != null) {
				BluetoothUtils.getInstance(mContext);
				BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
					@Override
					public void onCallBack(int connectState) {
						if (connectState == 2) {
							Message msg = new Message();
							msg.what = 5;
							msg.obj = event;
							connectHandler.sendMessage(msg);
						}
					}
				});
			}
		}
	}

	/**
	 * Resets everything after a failed or cancelled connection. The header shows grey "未连接" and is
	 * tappable again, and all rows return to state 1. Calls getActivity() without a null check.
	 */
	@Subscribe
	public void blueConnectDoneEvent(BlueConnectDoneEvent event) {
		BluetoothUtils.isflag = true;
		// 初始化连接状态
		point_connect_connect.setEnabled(true);
		point_connect_connect.setText("未连接");
		setup_test.setVisibility(View.GONE);
		point_connect_connect.setBackgroundResource(R.drawable.point_grey);
		point_connect_connect.setTextColor(getActivity().getResources()
				.getColor(R.color.color_999999));
		for (int i = 0; i < BlueList.size(); i++) {

			BlueList.get(i).blueState = 1;

		}
		if (BlueList.size() > 0) {
			mNewDevicesArrayAdapter.notifyDataSetChanged();
		}

	}

	private void bondDevice(BluetoothDevice btDev) {
		// Starts pairing through reflection on createBond. The call returns before pairing ends,
		// and the result arrives as ACTION_BOND_STATE_CHANGED. Exceptions are printed only.
		try {
			Method createBondMethod = BluetoothDevice.class
					.getMethod("createBond");
			createBondMethod.invoke(btDev);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one row per bonded device without clearing BlueList first. A row gets state 4 only
	 * if its address equals the current device's and the header reads "已连接"; otherwise it gets
	 * state 1.
	 */
	private void addBond() {
		BluetoothAdapter mBluetoothAdapterk = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapterk.isEnabled()) {
			Set<BluetoothDevice> btDevices = mBluetoothAdapterk
					.getBondedDevices();
			for (BluetoothDevice btns : btDevices) {
				PointListInfo pointListinfo = new PointListInfo();
				pointListinfo.blueName = btns.getName();
				pointListinfo.blueMac = btns.getAddress();
				// 当前打印机是否已连接
				if (BluetoothUtils.bluetoothDevice != null
						&& btns.getAddress().equals(
								BluetoothUtils.bluetoothDevice.getAddress())
						&& point_connect_connect.getText().toString()
								.equals("已连接")) {
					pointListinfo.blueState = 4;
				}
				// 其余的连接状态
				else {
					pointListinfo.blueState = 1;
				}
				pointListinfo.device = btns;
				BlueList.add(pointListinfo);
			}
			if (BlueList.size() > 0) {
				mNewDevicesArrayAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 在已配对设备中查找保存的打印机
	 * 
	 * @return 1 找到并已设置, 2 没有已配对设备, 3 已配对设备中没有, 4 蓝牙未开启
	 */
	private int scanDevice() {
		// Result codes are 1 for found, 2 for no bonded devices, 3 for not among them, and 4 for
		// Bluetooth off.
		int result = 1;
		BluetoothAdapter mBluetoothAdapterk = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapterk.isEnabled()) {
			Set<BluetoothDevice> btDevices = mBluetoothAdapterk
					.getBondedDevices();
			if (btDevices.size() > 0) {
				for (BluetoothDevice btns : btDevices) {
					// If both the saved name and the bonded name are non-null, name and MAC must
					// both match; otherwise MAC alone decides. For example, a saved MAC with no
					// saved name matches the first bonded device with that address.
					if (CommonBase.getBlueDevice() != null
							&& btns.getName() != null) {
						if (btns.getAddress().equals(
								CommonBase.getBlueDeviceMAC())
								&& btns.getName().equals(
										CommonBase.getBlueDevice())) {
							// On a match the device becomes the shared current device, with a
							// connector built for it, and 1 is returned at once.
							BluetoothUtils.bluetoothDevice = btns;
							BluetoothUtils.bluetoothAdapter = BluetoothAdapter
									.getDefaultAdapter();
							BluetoothUtils.bluetoothConnector = BluetoothConnector
									.getInstance(BluetoothUtils.bluetoothDevice,
											BluetoothUtils.bluetoothAdapter);
							return result;
						}
					} else if (btns.getAddress().equals(
							CommonBase.getBlueDeviceMAC())) {
						BluetoothUtils.bluetoothDevice = btns;
						BluetoothUtils.bluetoothAdapter = BluetoothAdapter
								.getDefaultAdapter();
						BluetoothUtils.bluetoothConnector = BluetoothConnector
								.getInstance(BluetoothUtils.bluetoothDevice,
										BluetoothUtils.bluetoothAdapter);
						return result;
					}
				}
				return 3;
			}
			result = 2;
		} else {
			result = 4;
		}
		return result;
	}

	/**
	 * Handles scan results, bond changes and the end of discovery on the main thread, sharing
	 * BlueList and flag with the rest of the screen.
	 */
	private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// action is read before this check; an intent with a null action matches none of the
			// branches below.
			if (intent != null) {
				// 发现设备(未配对设备)
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					// 从Intent中获取设备对象
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Only unbonded devices are handled, because bonded ones were already added by
					// addBond.
					if (device != null
							&& device.getBondState() != BluetoothDevice.BOND_BONDED) {// 判断是否已经配对过
						// Duplicate test. When both names are non-null, a row matches only on
						// equal MAC and name; otherwise MAC alone matches. An empty list leaves
						// flags true, so the device is added.
						boolean flags = true;
						for (int i = 0; i < BlueList.size(); i++) {
							if (device.getName() != null
									&& BlueList.get(i).blueName != null) {
								if (BlueList.get(i).blueMac.equals(device
										.getAddress())
										&& BlueList.get(i).blueName
												.equals(device.getName())) {
									flags = false;
									break;
								} else {
									flags = true;
								}
							} else {
								if (BlueList.get(i).blueMac.equals(device
										.getAddress())) {
									flags = false;
									break;
								} else {
									flags = true;
								}
							}
						}
						if (flags) {
							PointListInfo pointListinfo = new PointListInfo();
							pointListinfo.blueName = device.getName();
							pointListinfo.blueMac = device.getAddress();
							if (BluetoothUtils.bluetoothDevice != null
									&& device.getAddress().equals(
											BluetoothUtils.bluetoothDevice
													.getAddress())
									&& point_connect_connect.getText()
											.toString().equals("已连接")) {
								pointListinfo.blueState = 4;
							} else {
								pointListinfo.blueState = 1;
							}

							pointListinfo.device = device;

							BlueList.add(pointListinfo);
							mNewDevicesArrayAdapter.notifyDataSetChanged();

						}
						// A found device that matches the saved printer (by name and MAC, or by
						// whichever of the two is non-null) becomes
						// BluetoothUtils.bluetoothDevice, which the header connect button then
						// uses.
						if (device.getName() != null
								&& device.getAddress() != null) {
							if (device.getName().equals(
									CommonBase.getBlueDevice())
									&& device.getAddress().equals(
											CommonBase.getBlueDeviceMAC())) {
								BluetoothUtils.bluetoothDevice = device;
							}
						} else if (device.getName() == null
								&& device.getAddress() != null) {
							if (device.getAddress().equals(
									CommonBase.getBlueDeviceMAC())) {
								BluetoothUtils.bluetoothDevice = device;

							}
						} else if (device.getName() != null
								&& device.getAddress() == null) {
							if (device.getName().equals(
									CommonBase.getBlueDevice())) {
								BluetoothUtils.bluetoothDevice = device;

							}
						}

					}

				} else if (BluetoothDevice.ACTION_ACL_CONNECTED
						.equals(action)) {
					// Only returns when the extras are missing; nothing else is done for this
					// action.
					Bundle bundle = intent.getExtras();
					if (bundle == null) {
						return;
					}

				} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
						.equals(action)) {
					// 状态改变的广播
					BluetoothDevice broadDevice = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Reacts to bond changes of any device, not only the one being paired.
					// BOND_NONE posts the done event, BOND_BONDING clears isflag, and BOND_BONDED
					// is handled below.
					int bondState = broadDevice.getBondState();
					switch (bondState) {
					case BluetoothDevice.BOND_NONE:
						eventBus.post(new BlueConnectDoneEvent());
						break;
					case BluetoothDevice.BOND_BONDING:
						BluetoothUtils.isflag = false;
						// 正在配对
						Log.d("BlueToothTestActivity", "正在配对......");
						break;
					case BluetoothDevice.BOND_BONDED:
						// 配对结束
						Log.d("BlueToothTestActivity", "完成配对");
						// After bonding completes, the device becomes the current one with a new
						// connector, and the connection is tried 1 s later. Success restores
						// isflag and posts a success event with this final copy; failure restores
						// isflag and shows the restart-printer prompt.
						final BluetoothDevice device = broadDevice;
						BluetoothUtils.bluetoothDevice = broadDevice;
						BluetoothUtils.bluetoothAdapter = BluetoothAdapter
								.getDefaultAdapter();
						BluetoothUtils.bluetoothConnector = BluetoothConnector
								.getInstance(BluetoothUtils.bluetoothDevice,
										BluetoothUtils.bluetoothAdapter);
						// 配对完连接
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								BluetoothUtils.getInstance(mContext);
								BluetoothUtils
										.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
											@Override
											public void onSuccess(
													OrderSearchListResponse.OrderSearchNewItem osi) {
												mHandler.post(new Runnable() {

													@Override
													public void run() {
														BluetoothUtils.isflag = true;
														eventBus.post(new BlueConnectSuccessEvent(
																device));
													}
												});

											}

											@Override
											public void onFail(int errorCode) {
												BluetoothUtils.isflag = true;
												showDialog();
											}
										});
							}
						}, 1000);

						break;
					}

				}

				// 搜索完成
				else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
						.equals(action)) {
					// 搜索结束开启按钮
					flag = true;
					// Discovery is over: flag allows a new search, the searching text is hidden,
					// and the button is enabled again.
					point_search_text.setVisibility(View.GONE);
					point_search_button.setTextColor(mContext.getResources()
							.getColor(R.color.gray2));
					point_search_button.setEnabled(true);
				}
			}
		}
	};

	// 蓝牙列表适配器
	public class BlueListAdapter extends BaseAdapter {
		/**
		 * BlueListAdapter reads the outer BlueList directly, so the row count and contents always
		 * follow that list.
		 */
		@Override
		public int getCount() {

			return BlueList.size();
		}

		@Override
		public Object getItem(int position) {
			return BlueList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private LayoutInflater mInflater;
		private Context mContext;

		public BlueListAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is never reused, so each click
			// listener captures its own position.
			View view1 = mInflater.inflate(R.layout.pointlist_item, null);
			TextView pointlist_name = (TextView) view1
					.findViewById(R.id.pointlist_name);
			TextView pointlist_mac = (TextView) view1
					.findViewById(R.id.pointlist_mac);
			TextView pointlist_connect = (TextView) view1
					.findViewById(R.id.pointlist_connect);
			pointlist_name.setText(BlueList.get(position).blueName);
			pointlist_mac.setText(BlueList.get(position).blueMac);
			// Maps each state code to the label and whether it can be tapped. A code other than 1
			// to 4 leaves the layout defaults.
			if (BlueList.get(position).blueState == 1) {
				pointlist_connect.setTextColor(getActivity().getResources()
						.getColor(R.color.color_999999));
				pointlist_connect.setEnabled(true);
				pointlist_connect.setText("未连接");
			}
			if (BlueList.get(position).blueState == 2) {

				pointlist_connect.setTextColor(getActivity().getResources()
						.getColor(R.color.color_999999));
				pointlist_connect.setText("连接中...");
				pointlist_connect.setEnabled(false);
			}
			if (BlueList.get(position).blueState == 4) {

				pointlist_connect.setTextColor(getActivity().getResources()
						.getColor(R.color.color_999999));
				pointlist_connect.setText("已连接");
				pointlist_connect.setEnabled(false);
			}
			if (BlueList.get(position).blueState == 3) {

				pointlist_connect.setTextColor(getActivity().getResources()
						.getColor(R.color.color_999999));
				pointlist_connect.setText("未连接");
				pointlist_connect.setEnabled(false);
			}
			pointlist_connect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row taps only act in Bluetooth mode. If Bluetooth is off, the open-Bluetooth
					// dialog is shown instead.
					if (CommonUtil.getIsBluePrint()) {
						if (mBluetoothAdapter != null) {
							if (!mBluetoothAdapter.isEnabled()) {
								openDialog();
							} else {
								if (mBluetoothAdapter.isDiscovering()) {
									mBluetoothAdapter.cancelDiscovery();
								}
								// 如果前一个设备连接着，提示已连接
								if (BluetoothUtils.bluetoothDevice != null) {
									BluetoothUtils.getInstance(mContext);
									BluetoothUtils
											.isConPrintcheck(new BluetoothUtils.ConnectListener() {
												@Override
												public void onCallBack(
														int connectState) {
													if (connectState == 2) {
														Message msg = new Message();
														msg.what = 4;
														msg.arg1 = position;
														connectHandler
																.sendMessage(msg);
													}
												}
											});
								}
								// The bond state is read before any UI changes. The tapped row
								// becomes state 2, every other row state 3, and the header and
								// search are disabled.
								int connectState = BlueList.get(position).device
										.getBondState();
								isClick = true;
								BlueList.get(position).blueState = 2;
								for (int i = 0; i < BlueList.size(); i++) {
									if (BlueList.get(i).blueState != 2) {
										BlueList.get(i).blueState = 3;
									}
								}
								mNewDevicesArrayAdapter.notifyDataSetChanged();
								point_connect_connect.setEnabled(false);
								point_search_button
										.setTextColor(mContext.getResources()
												.getColor(R.color.gray1));
								point_search_button.setEnabled(false);
								// BOND_NONE starts pairing, which the receiver finishes.
								// BOND_BONDED makes this device current and shows it as not
								// connected, then connects 1 s later. BOND_BONDING has no case, so
								// only the row states change.
								switch (connectState) {
								case BluetoothDevice.BOND_NONE: // 没配对,去配对
									bondDevice(BlueList.get(position).device);
									break;
								case BluetoothDevice.BOND_BONDED: // 已配对状态,直接连接
									BluetoothUtils.isflag = false;
									BluetoothUtils.bluetoothDevice = BlueList
											.get(position).device;
									BluetoothUtils.bluetoothAdapter = BluetoothAdapter
											.getDefaultAdapter();
									BluetoothUtils.bluetoothConnector = null;
									eventBus.post(new BlueConnectCancelEvent(
											BluetoothUtils.bluetoothDevice));
									rel_connect.setVisibility(View.VISIBLE);
									setup_test.setVisibility(View.GONE);
									point_connect_connect.setText("未连接");
									point_connect_connect
											.setBackgroundResource(R.drawable.point_grey);
									point_connect_name
											.setText(BluetoothUtils.bluetoothDevice
													.getName());
									point_connect_mac.setText(BluetoothUtils.bluetoothDevice
											.getAddress());
									point_connect_connect
											.setTextColor(getActivity()
													.getResources()
													.getColor(
															R.color.color_999999));
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											BluetoothUtils
													.getInstance(mContext);
											BluetoothUtils
													.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
														@Override
														public void onSuccess(
																OrderSearchListResponse.OrderSearchNewItem osi) {

															mHandler.post(new Runnable() {

																@Override
																public void run() {
																	// 连接成功再改变

																	BluetoothUtils.isflag = true;
																	// On success the event carries the device read from
																	// BlueList at this position when the callback runs.
																	eventBus.post(new BlueConnectSuccessEvent(
																			BlueList.get(
																					position).device));
																}
															});

														}

														@Override
														public void onFail(
																int errorCode) {
															BluetoothUtils.isflag = true;
															showDialog();
														}
													});
										}
									}, 1000);
								}
							}
						}
					}
				}
			});
			return view1;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the system Bluetooth settings screen opened by openDialog. The status
		// refresh after returning happens in onResume.
		if (requestCode == 1) {
			getActivity();
			if (resultCode != Activity.RESULT_OK) {
				getActivity();
			}
		}
	}

	/**
	 * Shows the section for the stored mode. In Bluetooth mode the header stays hidden until the
	 * background check sends handler message 2 (connected) or 3 (not connected).
	 */
	private void checkStatus() {
		if (CommonUtil.getIsPOSPrint()) {
			setup_test1.setVisibility(View.VISIBLE);
			lin_bluetooth.setVisibility(View.GONE);
		}
		if (CommonUtil.getIsBluePrint()) {
			lin_bluetooth.setVisibility(View.VISIBLE);
			setup_test1.setVisibility(View.GONE);
			rel_connect.setVisibility(View.GONE);
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				// 是蓝牙
				BluetoothUtils.getInstance(mContext);
				BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
					@Override
					public void onCallBack(int connectState) {
						if (connectState == 2) {
							Message msgs = new Message();
							msgs.what = 2;
							handler.sendMessage(msgs);
						} else {
							Message msgs = new Message();
							msgs.what = 3;
							handler.sendMessage(msgs);
						}
					}
				});
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs at most once per isRrefresh, so later resumes don't restart discovery.
			case 1:// 蓝牙打开后刷新状态
				if (isRrefresh) {
					checkStatus();
					isRrefresh = false;
				}
				break;
			// The header uses the saved printer name and MAC from CommonBase, not the live device.
			case 2:// 设置按钮已连接
				rel_connect.setVisibility(View.VISIBLE);
				point_connect_connect
						.setBackgroundResource(R.drawable.point_blue);
				point_connect_connect.setText("已连接");
				point_connect_connect.setTextColor(mContext.getResources()
						.getColor(R.color.color_16A7DE));
				point_connect_name.setText(CommonBase.getBlueDevice());
				point_connect_mac.setText(CommonBase.getBlueDeviceMAC());
				setup_test.setVisibility(View.VISIBLE);
				setup_test1.setVisibility(View.GONE);
				break;
			// Bonded devices are listed first. With a saved printer, the header shows it as not
			// connected, and discovery starts only if scanDevice doesn't find it among bonded
			// devices; for example, a result of 3 starts a scan and 1 does not. Without a saved
			// printer, the header is hidden and a search starts if none is running.
			case 3:// 未连接，加载已配对设备并搜索
				addBond();
				if (CommonBase.getBlueDevice() != null
						&& !CommonBase.getBlueDevice().equals("")) {
					rel_connect.setVisibility(View.VISIBLE);
					point_connect_connect.setText("未连接");
					point_connect_connect
							.setBackgroundResource(R.drawable.point_grey);
					point_connect_connect.setTextColor(mContext.getResources()
							.getColor(R.color.color_999999));
					point_connect_name.setText(CommonBase.getBlueDevice());
					point_connect_mac.setText(CommonBase.getBlueDeviceMAC());
					if (scanDevice() != 1) {
						flag = false;
						point_search_button.setTextColor(mContext
								.getResources().getColor(R.color.gray1));
						point_search_text.setVisibility(View.VISIBLE);
						discoveryDevice();
					}
					setup_test.setVisibility(View.GONE);
					break;
				}
				if (flag) {
					flag = false;
					rel_connect.setVisibility(View.GONE);
					point_search_button.setTextColor(mContext.getResources()
							.getColor(R.color.gray1));
					point_search_text.setVisibility(View.VISIBLE);
					discoveryDevice();
				}
				break;
			}
		}
	};

	private Handler connectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 连接设备

				BluetoothUtils.getInstance(mContext);
				// Success posts a BlueConnectSuccessEvent for the current device; failure does
				// nothing here.
				BluetoothUtils.connectDiviceNew(new BluetoothUtils.BluetoothConnectListener() {
					@Override
					public void onSuccess(
							OrderSearchListResponse.OrderSearchNewItem osi) {

						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// 连接成功再改变

								eventBus.post(new BlueConnectSuccessEvent(
										BluetoothUtils.bluetoothDevice));
							}
						});

					}

					@Override
					public void onFail(int errorCode) {

					}
				});
				break;
			case 2:// 设置按钮已连接
				rel_connect.setVisibility(View.VISIBLE);
				point_connect_connect
						.setBackgroundResource(R.drawable.point_blue);
				point_connect_connect.setText("已连接");
				point_connect_connect.setTextColor(mContext.getResources()
						.getColor(R.color.color_16A7DE));
				point_connect_name.setText(CommonBase.getBlueDevice());
				point_connect_mac.setText(CommonBase.getBlueDeviceMAC());
				setup_test.setVisibility(View.VISIBLE);
				setup_test1.setVisibility(View.GONE);
				break;
			case 3:// 设置按钮未连接
				// The header is only changed when a saved printer name exists and is non-empty.
				if (CommonBase.getBlueDevice() != null
						&& !CommonBase.getBlueDevice().equals("")) {
					rel_connect.setVisibility(View.VISIBLE);
					point_connect_connect.setText("未连接");
					point_connect_connect
							.setBackgroundResource(R.drawable.point_grey);
					point_connect_connect.setTextColor(mContext.getResources()
							.getColor(R.color.color_999999));
					point_connect_name.setText(CommonBase.getBlueDevice());
					point_connect_mac.setText(CommonBase.getBlueDeviceMAC());
					setup_test.setVisibility(View.GONE);
				}
				break;
			case 4:// 提示当前打印机已连接
				// The toast needs both reference identity and equals, so it only appears when the
				// tapped row holds the same object as the current device.
				if (BluetoothUtils.bluetoothDevice == BlueList.get(msg.arg1).device) {
					if (BlueList.get(msg.arg1).device
							.equals(BluetoothUtils.bluetoothDevice)) {
						new ShowTools().toast("当前打印机已连接");
					}
				}
				break;
			case 5:
				// The header switches to connected with the event's device name and MAC, isflag is
				// restored, and every row returns to state 1.
				BlueConnectSuccessEvent blueConnectSuccessEvent = (BlueConnectSuccessEvent) msg.obj;
				rel_connect.setVisibility(View.VISIBLE);
				point_connect_connect
						.setBackgroundResource(R.drawable.point_blue);
				if (getActivity() != null) {
					point_connect_connect.setTextColor(getActivity()
							.getResources().getColor(R.color.color_16A7DE));
				}

				point_connect_connect.setText("已连接");
				BluetoothUtils.isflag = true;
				point_connect_connect.setEnabled(true);
				setup_test.setVisibility(View.VISIBLE);
				point_connect_name
						.setText(blueConnectSuccessEvent.bd.getName());
				point_connect_mac.setText(blueConnectSuccessEvent.bd
						.getAddress());
				for (int i = 0; i < BlueList.size(); i++) {

					BlueList.get(i).blueState = 1;

				}
				if (BlueList.size() > 0) {
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}
				point_connect_connect.setEnabled(true);
				// 把已连接的设备从列表中移除
				for (int i = 0; i < BlueList.size(); i++) {
					// Rows whose MAC equals the connected device are removed, so the connected
					// printer appears only in the header.
					if (BlueList
							.get(i).blueMac
							.equals(blueConnectSuccessEvent.bd
									.getAddress())) {
						BlueList.remove(i);
						mNewDevicesArrayAdapter.notifyDataSetChanged();
					}
				}
				point_search_button.setTextColor(mContext.getResources()
						.getColor(R.color.gray2));
				point_search_button.setEnabled(true);
				break;

			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mFindBlueToothReceiver != null) {
			Log.d("printset", "-----------------------");
			// Balances registerReceiver in onCreateView, so that no broadcasts reach this screen
			// after its views are gone.
			getActivity().unregisterReceiver(mFindBlueToothReceiver);
		}

	}

	/**
	 * Dialog built from alert_material. type 1 hides the alert_close1 row and shows a single
	 * alert_close button labelled "确认"; other types keep the layout as inflated.
	 */
	public class MaterialDialog extends Dialog {
		private TextView alert_cancel, alert_close;
		private LinearLayout alert_close1;
		private TextView alert_comfirm;
		private TextView alert_title;
		private int type;

		protected MaterialDialog(Context context) {
			super(context);

		}

		public MaterialDialog(Context context, int theme, String title) {
			super(context, theme);
		}

		public MaterialDialog(Context context, int theme, int type) {
			super(context, theme);
			this.type = type;
		}

		@Override
		protected void onCreate(Bundle arg0) {
			super.onCreate(arg0);
			setContentView(R.layout.alert_material);
			alert_title = (TextView) findViewById(R.id.alert_title);
			alert_close1 = (LinearLayout) findViewById(R.id.alert_close1);
			alert_close = (TextView) findViewById(R.id.alert_close);
			switch (type) {
			case 1:
				// 系统调蓝牙
				alert_close1.setVisibility(View.GONE);
				alert_close.setVisibility(View.VISIBLE);
				alert_close.setText("确认");
				break;
			}
		}
	}

	private void openDialog() {
		final T_SetupPointFragment.MaterialDialog iphone_dialog = new T_SetupPointFragment.MaterialDialog(
				getActivity(), R.style.Translucent_NoTitle, 1);
		Window win = iphone_dialog.getWindow();
		@SuppressWarnings("unused")
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// The width is screen width minus 40 dp and the height is 300 px. For example, width 1080
		// with density 3 gives 1080 - 120 = 960.
		win.setLayout((int) (Constant.width - 40 * Constant.density), 300);
		// Because the dialog can't be cancelled, the only way out is the button wired below.
		iphone_dialog.setCancelable(false);// 点击其它不可取消
		iphone_dialog.show();
		iphone_dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		iphone_dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		TextView alert_cancel = (TextView) iphone_dialog
				.findViewById(R.id.alert_close);
		TextView view = (TextView) iphone_dialog
				.findViewById(R.id.alert_comfirm);
		TextView alert_title = (TextView) iphone_dialog
				.findViewById(R.id.alert_title);
		alert_title.setText("请先打开手机蓝牙");// 打开手机蓝牙
		// The button dismisses the dialog, resets the connection UI through BlueConnectDoneEvent,
		// and opens system Bluetooth settings with request code 1.
		alert_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iphone_dialog.dismiss();
				eventBus.post(new BlueConnectDoneEvent());

				// 打开系统蓝牙设置
				Intent intent = new Intent(
						android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivityForResult(intent, 1);
			}
		});
	}

	private void showDialog() {
		if (mContext != null) {
			// mContext provides runOnUiThread, so the DialogTools dialog is cancelled on the main
			// thread. The restart-printer prompt activity is then started with
			// FLAG_ACTIVITY_NEW_TASK.
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.getInstance().cancleDialog(mContext);
				}
			});
			Intent intent = new Intent(mContext, PrintDialogActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("print_title", "请尝试重启打印机后再打印");
			mContext.startActivity(intent);
		}
	}
}
