/*
 * A settings screen that holds the new-order and unhandled-order reminder toggles and entry points
 * to printer setup, materials, signing, help, update checking and a download QR dialog. Tapping
 * the message row overlays the list with a child message-settings fragment, and the back image
 * restores the list. The printer status line is refreshed through BluetoothUtils.isConPrintcheck
 * in four situations: on resume, on a visibility change, on return from the printer activity, and
 * on a connect event. Each callback posts 0 or 1 to the handler, which writes or clears
 * print_devicename. None of these checks run when TPSystem.valid() is true.
 */
package com.jd.mrd.jingming.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_BluetoothPrintActivity;
import com.jd.mrd.jingming.activity.T_MaterialActivity;
import com.jd.mrd.jingming.activity.T_MaterialSignActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.data.PushRegisterData;
import com.jd.mrd.jingming.domain.event.BlueConnectCancelEvent;
import com.jd.mrd.jingming.domain.event.BlueConnectSuccessEvent;
import com.jd.mrd.jingming.domain.event.ExitEvent;
import com.jd.mrd.jingming.domain.event.SettingUpEvent;
import com.jd.mrd.jingming.domain.event.StartOrderRemindEvent;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.UpdateUtil;
import com.jd.mrd.jingming.util.print.BluetoothUtils;
import com.jd.mrd.jingming.trainandhelp.activity.TrainAndHelpActivity;
import com.telpo.tps550.api.system.TPSystem;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Views are bound by the SAF Injector; fields without an explicit id are matched to layout ids by
 * field name.
 */
public class T_SetUpFragment extends BaseFragment {

	@InjectView(id = R.id.framgent_content)
	private RelativeLayout framgent_content;
	@InjectView(id = R.id.imgback)
	private ImageView imgback;

	@InjectView
	private TextView appname_txt;

	@InjectView(id = R.id.title_txt)
	private ImageView title_txt;

	@InjectView
	private RelativeLayout setup_fiveorder;

	@InjectView(id = R.id.message_setup)
	private RelativeLayout message_setup;
	@InjectView(id = R.id.point_setup)
	private RelativeLayout point_setup;
	@InjectView
	private CheckBox pos_setup;
	@InjectView
	private CheckBox alert_setup;
	@InjectView
	TextView print_devicename;

	@InjectView(id = R.id.txtName)
	private TextView txtName;


	@InjectView(id = R.id.update_setup)
	private LinearLayout update_setup;
	@InjectView(id = R.id.update_setup1)
	private RelativeLayout update_setup1;
	private View view;
	/**
	 * True while the settings list is shown and false while the message overlay is open; the
	 * message row and back image set it.
	 */
	private Boolean flag = true;
	/**
	 * Both this and version are filled from PackageInfo in initData and stay null if the lookup
	 * fails.
	 */
	private String packageName = null;
	private String version=null;
	T_SetupPointFragment setupPointFragment;

    @InjectView
	RelativeLayout tel_setup;

    @InjectView
	TextView tel_num_text;

	private BluetoothAdapter mBluetoothAdapter;

	@InjectView
	RelativeLayout material_setup;
	@InjectView
	TextView material_setup_point;

	@InjectView
	RelativeLayout help_setup;
	@InjectView
	TextView help_setup_point;
	
	@InjectView
	private RelativeLayout setup_neworder;

	@InjectView
	private RelativeLayout ry_appinfo;

	@InjectView
	private RelativeLayout material_sign;

	ExecutorService singleThreadExecutor;
	private Handler mHandler;
	
	/**
	 * Printer status callbacks are funnelled through this handler so print_devicename is only
	 * touched on the handler's thread. What 0 shows "已连接" plus the stored device name, and what 1
	 * clears the text.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				print_devicename.setText("已连接"+CommonBase.getBlueDevice());
			}
			if(msg.what == 1){
				print_devicename.setText("");
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setup, container, false);
		// This must run before initViews and initData, because both dereference the injected
		// fields.
		Injector.injectInto(this,view);
		initViews();
		initData();
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		// A message with what 1012 opens the system wireless settings; any other value is ignored.
		mHandler =  new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1012:
						Intent intent;
						// GINGERBREAD_MR1 is API 10, so API 11 and later use the settings action,
						// and older devices name the settings component explicitly.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);//跳转到手机设置界面
						} else {
							intent = new Intent();
							ComponentName component = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction("android.intent.action.VIEW");
						}
						startActivity(intent);
						break;
					default:
						break;
				}
			}
		};

		return view;
	}

	@Override
	public void onResume(){
		super.onResume();
		// On a TPSystem device the check is skipped and the status text keeps its last value.
		if(!TPSystem.valid()) {
			BluetoothUtils.getInstance(mContext);
			BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
				@Override
				public void onCallBack(int i) {
					// Only result 2 counts as connected; every other value clears the device name.
					if(i == 2){
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The check runs whether the fragment is being hidden or shown.
		if(!TPSystem.valid()) {
			BluetoothUtils.getInstance(mContext);
			BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
				@Override
				public void onCallBack(int i) {
					if (i == 2) {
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

	public void initViews() {
		// Without order-manager rights, the stored new-order reminder is forced to false and the
		// toggle is locked. The later setChecked from getNewOrderRemind therefore also reads
		// false.
		if (!CommonBase.getOrderManager()) {
			CommonBase.saveNewOrderRemind(false);
			pos_setup.setChecked(false);
			pos_setup.setEnabled(false);
		}

		point_setup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendIntent();
			}
		});

		message_setup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the list rows and the title image, then shows the container into which the
				// child fragment is swapped.
				update_setup1.setVisibility(View.GONE);
				framgent_content.setVisibility(View.VISIBLE);
				flag = false;
				title_txt.setVisibility(View.GONE);
				imgback.setVisibility(View.VISIBLE);
				txtName.setText("消息提醒");
				tel_setup.setVisibility(View.GONE);
				ry_appinfo.setVisibility(View.GONE);

				Animation showSetUpAnim = AnimationUtils.loadAnimation(
						T_SetUpFragment.this.getActivity(), R.anim.setup_rl_show);
				framgent_content.setAnimation(showSetUpAnim);
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.framgent_content, new T_SetupMessageFragment())
						.commit();
			}
		});

		// The title is captured before any click changes it, so the back handler can restore the
		// original text after "消息提醒" replaces it.
		final CharSequence setupTitle = txtName.getText();
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				framgent_content.setVisibility(View.GONE);
				update_setup1.setVisibility(View.VISIBLE);
				flag = true;
				title_txt.setVisibility(View.VISIBLE);
				imgback.setVisibility(View.GONE);
				txtName.setText(setupTitle);
				tel_setup.setVisibility(View.VISIBLE);
				ry_appinfo.setVisibility(View.VISIBLE);
			}
		});

		// JMDataPoint 更新
		update_setup1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataPointUtils.addPointClick("Update", null);
				new UpdateUtil(getActivity()).checkUpdate(false);
			}
		});


		// The materials row appears only with the material-apply permission; otherwise it is
		// hidden and gets no listener.
		if (CommonUtil.getPermissionMaterialApply()) {
			material_setup.setVisibility(View.VISIBLE);
			material_setup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DataPointUtils.addPointClick("Application materials", null);
					Intent intent = new Intent(T_SetUpFragment.this.getActivity(),
							T_MaterialActivity.class);
					startActivity(intent);
				}
			});
		} else {
			material_setup.setVisibility(View.GONE);
		}

		help_setup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataPointUtils.addPointClick("Training", null);
				Intent intent = new Intent();
				intent.setClass(getActivity(), TrainAndHelpActivity.class);
				startActivity(intent);
			}
		});

		// Both checkboxes are set from storage before their listeners are attached, so restoring
		// state does not register push or post a reminder event.
		pos_setup.setChecked(CommonBase.getNewOrderRemind());

		alert_setup.setChecked(CommonBase.getNoHandleOrderRemind());

		alert_setup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				System.out.println("_________________________________");
				DataPointUtils.addPointClick("Accept new orders", null);
				// Enabling stores the flag, sets untreated to 5, saves the prefs and posts
				// StartOrderRemindEvent. Disabling only stores false.
				if(alert_setup.isChecked()){
					CommonBase.saveNoHandleOrderRemind(true);
					appPrefs.setUntreated(5);
					appPrefs.save();
					eventBus.post(new StartOrderRemindEvent());
				}else{
					CommonBase.saveNoHandleOrderRemind(false);
				}
			}
		});

		pos_setup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				DataPointUtils.addPointClick("Remind", null);
				// Checking registers for push through PushRegisterData; unchecking unregisters.
				if(pos_setup.isChecked()){
					PushRegisterData.getInstance().PushRegister(getActivity(),false);
				}else{
					PushRegisterData.getInstance().unPushRegister();
				}
			}
		});

		update_setup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataPointUtils.addPointClick("Download button", null);
				openDialog(T_SetUpFragment.this.getActivity());
			}
		});

		material_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataPointUtils.addPointClick("Application", null);
				Intent intent = new Intent(T_SetUpFragment.this.getActivity(), T_MaterialSignActivity.class);
				startActivity(intent);
			}
		});

		// On TPSystem devices the Bluetooth printer row is hidden, matching the skipped status
		// checks.
		if(TPSystem.valid())
		{
			point_setup.setVisibility(View.GONE);
		}
	}

	public void initData() {

		if(WeiposImpl.IsWeiposDevice()){
			// The auto-link mask is cleared before setText because links are applied when the text
			// is set; on Weipos devices the number then stays plain text.
			tel_num_text.setAutoLinkMask(0);
		}
		tel_num_text.setText("400-000-0000");

		// The label is the app name plus the version string formatted from app.version.
		appname_txt.setText(getResources().getString(R.string.app_name)+" "+
				getResources().getString(R.string.pg_more_help_lb_version,app.version));
		PackageManager manager = getActivity().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			version = info.versionName;
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Subscribe
	public void settingEvent(SettingUpEvent paramSettingUpEvent) {
		eventBus.post(new ExitEvent());
	}

	// 从蓝牙打印页返回后刷新连接状态
	private void backPrePage() {
		DataPointUtils.pointPV(this, 1);
		DataPointUtils.pointPV(this, 3);
		// Any ongoing Bluetooth discovery is cancelled before the connection check; a null adapter
		// (no Bluetooth) is skipped.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering())
			mBluetoothAdapter.cancelDiscovery();
		if(!TPSystem.valid()) {
			BluetoothUtils.getInstance(mContext);
			BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
				@Override
				public void onCallBack(int i) {
					if(i == 2) {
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a CODE_REFRESH request returning result code 10111 triggers the refresh. sendIntent
		// starts the request from the hosting activity, so this method only sees the result if
		// that activity passes it to its fragments.
		if (requestCode == RequestCode.CODE_REFRESH && resultCode == 10111)
			backPrePage();
	}

	@Subscribe
	public void AlertPrint(BlueConnectSuccessEvent e){
		// With no stored bluetoothDevice the text is cleared without a check. Otherwise the check
		// runs and posts 0 or 1 as in onResume.
		if(!TPSystem.valid()) {
			if (BluetoothUtils.bluetoothDevice == null) {
				print_devicename.setText("");
			} else {
				BluetoothUtils.getInstance(mContext);
				BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
					@Override
					public void onCallBack(int i) {
						if (i == 2) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				});
			}
		}
	}

	@Subscribe
	public void blueConnectCancelEvent(BlueConnectCancelEvent e){
		// Any non-null cancel event clears the printer status text.
		if(e != null){
			print_devicename.setText("");
		}
	}

	/**
	 * An AlertDialog whose content comes from update_dialog, set in onCreate. The three-argument
	 * constructor passes only context and theme to the superclass.
	 */
	public class updateDialog extends AlertDialog{

		protected updateDialog(Context context) {
			super(context);
		}

		public updateDialog(Context context, int theme) {
			super(context, theme);
		}

		public updateDialog(Context context, int theme, String title) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.update_dialog);
		}
	}

	/**
	 * The width is the screen width minus 40 density-scaled units, and the height is a fixed 300
	 * px. For example, width 1080 with density 3.0 gives 1080 − 120 = 960.
	 */
	public static void openDialog(Context mContext) {
		final MaterialDialog iphone_dialog = new MaterialDialog(mContext, R.style.Translucent_NoTitle);
		Window win = iphone_dialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		win.setLayout((int) (Constant.width-40*Constant.density), 300);
		iphone_dialog.setCancelable(true);
		// show must come before findViewById, because MaterialDialog sets its content view in
		// onCreate, which runs on the first show; before that, the close image lookup would return
		// null.
		iphone_dialog.show();
		// Clearing these two flags lets the dialog window take focus and show the soft keyboard,
		// which setSoftInputMode then requests.
		iphone_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		iphone_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		ImageView image_qrcode_close = (ImageView) iphone_dialog.findViewById(R.id.image_qrcode_close);
		image_qrcode_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iphone_dialog.dismiss();
			}
		});
	}

	private void sendIntent() {
		Intent intent = new Intent(getActivity(), T_BluetoothPrintActivity.class);
		// The result comes back with CODE_REFRESH, which onActivityResult waits for.
		getActivity().startActivityForResult(intent, RequestCode.CODE_REFRESH);
	}
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Nulls the support Fragment's private mChildFragmentManager after detach, so the next
			// attach starts without the old child manager.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing field or denied access is rethrown unchecked, so detach fails instead of
			// continuing silently.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * A themed dialog whose content is activity_qrcode. Its views exist only after show has
	 * triggered onCreate.
	 */
	public static class MaterialDialog extends Dialog {


		public MaterialDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_qrcode);
		}
	}
}
