/*
 * Runs as a long-lived foreground service that keeps order counts fresh, keeps push registration
 * in line with stored settings, and repeats an unhandled-order sound. A daemon Timer fires every
 * 30 minutes and hands message 1 to a main-thread Handler, which re-registers push, checks for
 * updates and requests all order counts. A successful reply is saved through CommonBase and
 * announced with three refresh events. The ring reminder is a self-reposting Runnable guarded by
 * isstop, so startNoHandleNotify posts it only when no cycle is pending. onDestroy undoes the
 * timer, handlers, player, event bus registration and foreground notification.
 */
package com.weltetia.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.log.L;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.PrintDialogActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.data.PushRegisterData;
import com.jd.mrd.jingming.domain.AlltypeNumResponse;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.domain.event.AlertPrintEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.domain.event.StartOrderRemindEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.EventBusManager;
import com.jd.mrd.jingming.util.MaterialUploadUtil;
import com.jd.mrd.jingming.util.UpdateUtil;
import com.weltetia.common.test.DLog;
import com.telpo.tps550.api.system.TPSystem;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonService extends Service {

	private AudioManager mAudioManager;
	private int volume;
	private int maxVolume;
	public static boolean isUpload = false;

	/**
	 * 用timer 每隔半小时向服务器请求各类订单数
	 */
	private Timer timer = null;
	public Context mContext;
	MyBroadcastReceiver receiver;
	/**
	 * Shared EventBusManager instance; onCreate and onStart both register only while this is null,
	 * so the service registers once and unregisters in onDestroy.
	 */
	public EventBus eventBus;
	// 通知bar,在通知栏建立常驻notification并根据各种状态更新数据
	NotificationManager notificationManager1 = null;
	/**
	 * 接收timer 通过handler发过来的消息 用handler来更新ui
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only message 1 from the timer task is handled, and it runs on the thread that
			// created the service (the main thread), so the event posts below stay off the Timer
			// thread.
			if (msg.what == 1) {

				// Called before the request and again on success, so push state follows settings
				// even when the request fails.
				registerPush();
				// The resident service also checks for a new version in the background.
				new UpdateUtil().checkDownloadService(CommonService.this);

				RequestEntity requestEntity = ServiceProtocol.gethandleAllNum();
				JmDataRequestTask<AlltypeNumResponse> drt = new JmDataRequestTask<AlltypeNumResponse>(
						CommonService.this, true);
				drt.execute(requestEntity, AlltypeNumResponse.class,
						new JmDataRequestTask.JmRequestListener<AlltypeNumResponse>() {

							@Override
							public boolean onSuccess(AlltypeNumResponse response) {
								// A null response or result leaves stored counts and the ring
								// reminder unchanged.
								if (response != null && response.result != null) {
									CommonBase.saveNewOrderCount(response.result.npn);
									CommonBase.saveErrorToalOrderCount(response.result.eotal);
									CommonBase.saveUnCheckOrderRM(response.result.rm);
									CommonBase.saveNewFoodWaitOrderCount(response.result.nsg);
									CommonBase.saveWaitFoodNF(response.result.nf);
									CommonBase.saveAfterOrderNum(response.result.asc);
									CommonBase.saveWaitPrintNum(response.result.wpc);
									// Counts are saved before the events are posted, so
									// subscribers reading CommonBase on refresh see the new
									// values.
									eventBus.post(new RefreshOrderListNumEvent());
									eventBus.post(new RefreshAfterSaleNumEvent());
									eventBus.post(new RefreshToolbarNumEvent());
									startNoHandleNotify();
									registerPush();
								}
								return true;
							}

							@Override
							public boolean onFail(ErrorMessage errorMessage) {
								return false;
							}
						});
			}
		}
	};

	/**
	 * Runs on the Timer's background thread and only forwards message 1 to handler; a TimerTask
	 * can be scheduled once, and startTimer creates the timer only while it is null.
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (eventBus == null) {
			eventBus = EventBusManager.getInstance();
			eventBus.register(this);
		}
		mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));

		// Records the music-stream maximum and current level, then sets the stream to maximum with
		// no flags.
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		DLog.e("CommonService", "maxVolume: " + maxVolume + ", volume: " + volume);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);


		// getMaterialData runs once, 120000 ms (2 minutes) after creation, on the main looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getMaterialData();
			}
		}, 120000);


	}

	/**
	 * Each sendMaterial call is guarded by MaterialUploadUtil.checkMaterIsNeedSend: the serial
	 * "en" or the IMEI goes as type 2 depending on the device check, and the IMSI as type 3 on
	 * either device.
	 */
	private void getMaterialData() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		//获取IMEI号
		final String IMEI = telephonyManager.getDeviceId();


		//获取电话号码
		telephonyManager.getLine1Number();
		//获取SIM卡序列号
		telephonyManager.getSimSerialNumber();
		//获取IMSI号
		String IMSI = telephonyManager.getSubscriberId();

		//使用旺pos接口获取数据
		if(WeiposImpl.IsWeiposDevice()){
			// init is asynchronous, so the serial upload inside onInitOk can finish after the IMSI
			// upload below.
			WeiposImpl.as().init(JMApp.getInstance(), new Weipos.OnInitListener() {
				@Override
				public void onInitOk() {
					final String deviceInfo = WeiposImpl.as().getDeviceInfo();
					DLog.i("WeiposImpl","deviceInfo ------------------ " + deviceInfo);

					if (deviceInfo == null || "".equals(deviceInfo)) {
						return;
					}
					try {
						JSONObject device_info = new JSONObject(deviceInfo);
						// getString throws JSONException when "en" is absent; the catch below only
						// prints the trace, skipping the upload.
						String en = device_info.getString("en");
						if (en != null && !"".equals(en) && MaterialUploadUtil.checkMaterIsNeedSend(en, CommonService.this)) {
							sendMaterial(2, en, "旺POS");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}


				}

				@Override
				public void onError(String message) {
					L.d("message", message);
				}
			});
		}else if(TPSystem.valid() && MaterialUploadUtil.checkMaterIsNeedSend(IMEI, CommonService.this)){
			//天波pos
			sendMaterial(2,IMEI,"天波POS");
		}
		// Evaluated after both branches, independent of whether the serial or IMEI was sent.
		if((WeiposImpl.IsWeiposDevice() || TPSystem.valid()) && MaterialUploadUtil.checkMaterIsNeedSend(IMSI, CommonService.this)){
			sendMaterial(3,IMSI,"");
		}

	}


	@Override
	public void onStart(Intent intent, int startId) {
		startTimer();

		// The player is created once from the raw untreated sound and reused for every ring.
		if (player == null)
			player = MediaPlayer.create(JMApp.getInstance(), R.raw.untreated);

		if (eventBus == null) {
			eventBus = EventBusManager.getInstance();
			eventBus.register(this);
		}
		// 在status bar显示常驻提示信息
		startNoHandleNotify();
		// Rebuilds and reposts the foreground notification on every start so its text follows
		// current login and reminder settings.
		startNotify();
		registerPush();
	}

	private void startNoHandleNotify() {
		// isstop prevents posting a second runnable while a ring cycle is pending; it returns to
		// true when the runnable finds the reminder off, or in onDestroy.
		if (CommonBase.getNoHandleOrderRemind() && CommonUtil.remindNoHandleSound() != 0 && isstop) {
			isstop = false;
			startUntreatRemind();
		}
	}

	private void startTimer() {
		if (timer == null) {
			timer = new Timer(true);
			// First run at delay 0, then every 1800000 ms (30 minutes).
			timer.schedule(task, 0, 1800000);
		}
	}

	private void startNotify() {
		if (notificationManager1 == null)
			notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent resultIntent = new Intent(JMApp.getInstance(),
				NotificationReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds.
		PendingIntent resultPendingIntent = PendingIntent.getBroadcast(
				JMApp.getInstance(), 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification;

		// Three states pick the text: logged in with the reminder on, logged in with it off, or
		// not logged in; only the RemoteViews content differs.
		if (User.currentUser().isLoggedIn()) {
			if (CommonBase.getNoHandleOrderRemind()) {
				notification = new NotificationCompat.Builder(JMApp.getInstance())
						.setSmallIcon(R.drawable.jingming_icon)
						.setContentIntent(resultPendingIntent)
						.setWhen(System.currentTimeMillis()).build();

				notification.contentView = getView("京明管家-订单接听中",
						"看不到这个通知时，请立即打开京明管家，确保订单提醒畅通。");

			} else {
				notification = new NotificationCompat.Builder(JMApp.getInstance())
						.setSmallIcon(R.drawable.jingming_icon)
						.setContentIntent(resultPendingIntent)
						.setWhen(System.currentTimeMillis()).build();

				notification.contentView = getView("京明管家-订单提醒已关闭",
						"当前无法收到订单提醒，请在我的页面打开提醒开关");
			}
		} else {
			notification = new NotificationCompat.Builder(JMApp.getInstance())
					.setSmallIcon(R.drawable.jingming_icon)
					.setContentIntent(resultPendingIntent)
					.setWhen(System.currentTimeMillis()).build();

			notification.contentView = getView("京明管家-未登录", "点击打开京明管家应用");
		}

		notification.flags |= Notification.FLAG_NO_CLEAR;

		// The same id 100 each time, so repeated calls replace the existing notification.
		startForeground(100, notification);
	}

	private RemoteViews getView(String titleInfo, String contentInfo) {
		int layoutId = R.layout.custom_notification;

		RemoteViews contentView = new RemoteViews(getPackageName(), layoutId);
		contentView.setImageViewResource(R.id.image, R.drawable.jingming_icon);
		contentView.setTextViewText(R.id.title, titleInfo);
		contentView.setTextViewText(R.id.text, contentInfo);

		return contentView;
	}

	private void registerPush() {
		// With no stored store id nothing changes.
		if (!TextUtils.isEmpty(CommonBase.getStoreId())) {
			if (CommonBase.getNewOrderRemind()) {
				// With the reminder on, a non-manager has it switched off in storage and push
				// unregistered, so later calls take the outer else branch.
				if(CommonBase.getOrderManager()){
					CommonBase.saveNewOrderRemind(true);
					PushRegisterData.getInstance().PushRegister(this, true);
					DLog.e("PushTest","调用注册push");
				}else{
					CommonBase.saveNewOrderRemind(false);
					PushRegisterData.getInstance().unPushRegister();
					DLog.e("PushTest","调用反注册push1");
				}

			} else {
				PushRegisterData.getInstance().unPushRegister();
				DLog.e("PushTest","调用反注册push2");
			}
		}
	}

	@Subscribe
	public void onStartOrderRemindEvent(StartOrderRemindEvent event) {
		startNoHandleNotify();
	}

	// ===========================开启铃声==============================

	/*
	 * 开启铃声,调到最大音量
	 */
	private void showsound() {
		// Raises the music stream back to maximum only if it was lowered, then starts the sound
		// unless it is already playing.
		if (CommonBase.getNoHandleOrderRemind()) {
			volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (volume < maxVolume) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
			}

			if (player != null && !player.isPlaying()) {
				player.start();
			}
		}
	}

	private MediaPlayer player;
	private boolean isstop = true;
	private android.os.Handler myhandler = new android.os.Handler();
	AppPrefs appPrefs = AppPrefs.get(JMApp.getInstance());
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each run rings and reposts itself after getUntreated minutes, e.g. 5 gives 1000*60*5
			// = 300000 ms; when either setting is off it stops reposting and sets isstop so a
			// later startNoHandleNotify can restart.
			if (CommonBase.getNoHandleOrderRemind() && CommonUtil.remindNoHandleSound() != 0) {
				isstop = false;
				showsound();
				int time = appPrefs.getUntreated();
				myhandler.postDelayed(this, 1000 * 60 * time);
			} else {
				isstop = true;
			}
		}
	};

	public void startUntreatRemind() {
		// The first ring waits one full interval rather than sounding at once.
		int time = appPrefs.getUntreated();
		myhandler.postDelayed(runnable, 1000 * 60 * time);
	}

	@Subscribe
	public void AlertPrint(AlertPrintEvent event) {
		Intent it = new Intent(this, PrintDialogActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}

	private void sendMaterial(int deviceType, String imei, String bd) {
		RequestEntity requestEntity = ServiceProtocol.getMaterial(deviceType, imei, bd, 0);
		JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(
				this, true);
		drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

			@Override
			public boolean onSuccess(BaseHttpResponse response) {
				// Only success records the identifier; failures save nothing.
				MaterialUploadUtil.saveMaterial(imei, CommonService.this);
				return false;
			}

			@Override
			public boolean onFail(ErrorMessage exception) {
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// A message already queued by the timer before cancel would otherwise still run a refresh
		// after destruction.
		handler.removeMessages(1);
		myhandler.removeCallbacks(runnable);
		isstop = true;
		if (player != null) {
			player.release();
			player = null;
		}
		// notificationManager1 is set only in startNotify, so foreground is left only if a
		// notification was posted.
		if (notificationManager1 != null) {
			notificationManager1.cancelAll();
			stopForeground(true);
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The base implementation invokes onStart with the intent and startId.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

}
