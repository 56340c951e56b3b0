/*
 * Receives callbacks from the Tencent XG push SDK and turns JSON text messages into stored
 * counters, EventBus refresh events, custom notifications, alert dialogs and a throttled alert
 * sound. onTextMessage parses the payload and picks a branch by its "type" or "tp" field. The
 * order branches update counters in CommonBase, then call showNewOrder or showAfterOther, which
 * post a notification and may play a sound. A static lock and timestamp are shared by every
 * instance so that only one sound starts per Constant.PUSH_TIME_FREEZING window. The
 * shown-notification and text-message callbacks also start CommonService if it is not already
 * running.
 */
package com.jd.mrd.jingming.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.List;

import cn.salesuite.saf.eventbus.EventBus;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.NoticeDialogActivity;
import com.jd.mrd.jingming.activity.WebActivity;
import com.jd.mrd.jingming.activity.WelcomeActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.domain.event.StartOrderRemindEvent;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.EventBusManager;
import com.jd.mrd.jingming.util.PushUtils;
import com.weltetia.common.service.CommonService;
import com.weltetia.common.test.DLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类是用于接收通知，通知点击返回状态以及反注册是否成功的广播接收类
 */
public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";
	/**
	 * Static so that all receiver instances serialize the freeze-window check and the start of
	 * playback on the same monitor.
	 */
	private static final Object lock = new Object();
	/**
	 * Time in milliseconds of the last sound attempt. Its start value of 0 puts the first check
	 * against the epoch, so that check passes.
	 */
	private static long lasttime = 0;
	/**
	 * Fetched from EventBusManager only in the "type" branch of onTextMessage, before any event is
	 * posted there.
	 */
	private EventBus eventBus = null;
	/**
	 * Holds the most recently created player so that the error paths can release it through
	 * releasePlayer.
	 */
	private MediaPlayer player = null;
	/**
	 * Created lazily by showNewOrder. notificationManager1 and afternotificationManager serve
	 * showOther and showAfterOther in the same way.
	 */
	private NotificationManager notificationManager;
	/**
	 * Taken from the application context when the receiver is constructed, so later volume changes
	 * do not depend on the callback's context.
	 */
	private AudioManager mAudioManager = (AudioManager) JMApp.getInstance()
			.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * 0 means the stream maximum has not been read yet. The two sound paths fill it in on first
	 * use.
	 */
	private int maxVolume = 0;
	/**
	 * Music-stream volume recorded just before playback, so the completion listener can put it
	 * back.
	 */
	private int volume;
	NotificationManager notificationManager1 = null;
	NotificationManager afternotificationManager = null;

	private void show(Context context, String text) {
	}

	/**
	 * Frees the player after a failed start and clears the field so that the same player is not
	 * released twice.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Only ensures the background service is running. Callbacks with a null context or result are
	 * ignored.
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		startCommonService(context);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Builds a status text from the SDK error code, then logs it.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode,
			String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			// The result object is turned into text through its toString.
			text = message + "注册成功";
			// 在这里拿token
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {

		// Runs before the content is read, so even an empty payload still triggers the service
		// check.
		startCommonService(context);

		// The content is expected to be a JSON object in one of three layouts: with "type", with
		// "tp", or with neither.
		String customContent = message.getContent();
		Log.d("test", customContent);

		// Stays empty when "msg" is absent. The show methods then fall back to their default text.
		String messages = "";
		if (customContent != null) {
			int length = customContent.length();
			try {
				// An empty payload returns here. Parsing it would throw a JSONException, which the
				// catch below would only log.
				if (length == 0)
					return;
				JSONObject obj = new JSONObject(customContent);
				// isNull is true both for a missing key and for an explicit JSON null.
				if (!obj.isNull("type")) {
					String type = obj.getString("type");
					if (!obj.isNull("msg")) {
						messages = obj.getString("msg");
					}

					eventBus = EventBusManager.getInstance();
					eventBus.register(this);

					// Types other than "1" to "4" go to PushUtils, which posts the remind event
					// itself. Only "1", "2" and "4" touch counters here.
					if (type != null) {
						// New order. The stored order mode picks the counter: mode 12 increments
						// the wait-print count, and 11, 20, 30 and every other mode increment the
						// new-order count. For example, a stored count of 2 in mode 20 becomes 3,
						// and the text reads "你有3条新的订单" unless "msg" is set.
						if (type.equals("1")) {
							int count;
							switch (CommonBase.switchOrderType()) {
							case 11:
								count = CommonBase.getNewOrderCount();
								count++;
								CommonBase.saveNewOrderCount(count);
								break;
							case 12:
								// 待打印订单单独计数
								count = CommonBase.getWaitPrintNum();
								count++;
								CommonBase.saveWaitPrintNum(count);
								break;
							case 20:
								count = CommonBase.getNewOrderCount();
								count++;
								CommonBase.saveNewOrderCount(count);
								break;
							case 30:
								count = CommonBase.getNewOrderCount();
								count++;
								CommonBase.saveNewOrderCount(count);
								break;
							default:
								count = CommonBase.getNewOrderCount();
								count++;
								CommonBase.saveNewOrderCount(count);
								break;
							}

							// Receives the incremented value, so the count > 0 guard in
							// showNewOrder passes whenever the stored counter was not negative.
							showNewOrder(count, messages, context);
							eventBus.post(new RefreshOrderListNumEvent());
							eventBus.post(new RefreshToolbarNumEvent());
						} else if (type.equals("2")) {
							try {
								if (!obj.isNull("extend")) {
									String num = obj.getString("extend");
									CommonBase.saveAfterOrderNum(Integer
											.parseInt(num));
									eventBus.post(new RefreshAfterSaleNumEvent());
									eventBus.post(new RefreshToolbarNumEvent());
								}

								String order_id = "";
								if (!obj.isNull("oid")) {
									order_id = obj.getString("oid");
								}
								showAfterOther(order_id,messages, context);

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (type.equals("3")) {

							// FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not
							// an activity. Alert type 2 passes only the message text.
							try {
								Intent intent = new Intent(JMApp.getInstance(),
										NoticeDialogActivity.class);
								intent.putExtra("alert_type", 2);
								intent.putExtra("alert_msg", messages);

								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (type.equals("4")) {
							// Food-wait orders keep their own counter but use the same
							// notification and sound path as new orders.
							int foodcount = CommonBase
									.getNewFoodWaitOrderCount();
							foodcount++;
							CommonBase.saveNewFoodWaitOrderCount(foodcount);
							showNewOrder(foodcount, messages, context);

							eventBus.post(new RefreshOrderListNumEvent());
							eventBus.post(new RefreshToolbarNumEvent());
						} else {
							// Hands the whole raw payload and the bus to PushUtils.
							PushUtils.getInstance().handlePushMessage(context, customContent, eventBus);
							return;
						}
					}
					// 订单播放
					eventBus.post(new StartOrderRemindEvent());

				} else if (!obj.isNull("tp")) {
					// tp 1 opens the alert dialog and tp 2 posts a link notification; any other tp
					// does nothing. A missing title, msg, nexttp or extend makes getString or
					// getInt throw, so nothing is shown.
					int tp = obj.getInt("tp");
					if (tp == 1) {

						Intent intent = new Intent(JMApp.getInstance(),
								NoticeDialogActivity.class);
						intent.putExtra("alert_type", 1);
						intent.putExtra("alert_title", obj.getString("title"));
						intent.putExtra("alert_msg", obj.getString("msg"));
						intent.putExtra("alert_nexttp", obj.getInt("nexttp"));
						intent.putExtra("alert_extend", obj.getString("extend"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else if (tp == 2) {

						showOther(obj.getString("title"), obj.getString("msg"),
								obj.getInt("nexttp"), obj.getString("extend"),
								context);

					}
				} else {

					// A payload with neither "type" nor "tp" opens the same dialog as tp 1 and
					// needs the same four fields.
					Intent intent = new Intent(JMApp.getInstance(),
							NoticeDialogActivity.class);
					intent.putExtra("alert_title", obj.getString("title"));
					intent.putExtra("alert_msg", obj.getString("msg"));
					intent.putExtra("alert_type", 1);
					intent.putExtra("alert_nexttp", obj.getInt("nexttp"));
					intent.putExtra("alert_extend", obj.getString("extend"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				}
			} catch (JSONException e) {
				// A parse failure is only logged. Counters saved before the failing step stay
				// saved.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Text defaults to the count, and a non-empty "msg" replaces it. For example, a count of 3
	 * with an empty msg gives "你有3条新的订单".
	 */
	private void showNewOrder(int count, String messages, Context context) {
		if (count > 0) {
			String msg = "你有" + count + "条新的订单";

			if (messages != null) {
				if (messages.equals("")) {
					msg = "你有" + count + "条新的订单";
				} else {
					msg = messages;
				}
			}

			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			// Tapping opens WelcomeActivity. With request code 0 and FLAG_UPDATE_CURRENT, a
			// matching existing PendingIntent is reused and its extras are updated.
			Intent local = new Intent(JMApp.getInstance(),
					WelcomeActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(
					JMApp.getInstance(), 0, local,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(
					JMApp.getInstance())
					.setSmallIcon(R.drawable.jingming_icon)
					.setContentIntent(contentIntent)
					.setWhen(System.currentTimeMillis()).build();

			// Replacing contentView makes the notification use the custom layout instead of the
			// builder's standard content.
			notification.contentView = getView("京明管家", msg, context);

			// The user's sound setting selects either the default sound or vibration, never both.
			if (CommonBase.getSoundOpen()) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			} else {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Id 0 is used by all three notify paths, so each new notification replaces whichever
			// one is showing.
			notificationManager.notify(0, notification);

			if (maxVolume == 0)
				maxVolume = mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// Holding the lock across both the check and the start keeps two messages that arrive
			// together from both playing. The finally block stamps lasttime even when playback
			// fails, so a failed attempt also opens a silent window. A second order within that
			// window still gets its notification, just without this sound.
			synchronized (lock) {
				if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
					try {
						player = MediaPlayer.create(JMApp.getInstance(),
								R.raw.new_order);
						volume = mAudioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);

						DLog.e("MessageReceiver",
								"showneworder volume:" + volume);

						// This listener is attached after MediaPlayer.create has already prepared
						// the player, so it fires on the stop and prepare below.
						player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								// The volume is boosted only when it is below half the maximum.
								// With a maximum of 15 the half is 7: a volume of 5 is raised to
								// 15 for playback, while a volume of 7 is left alone. Flag 0 shows
								// no volume UI.
								if (((maxVolume >> 1) > volume)
										&& mAudioManager != null) {
									mAudioManager.setStreamVolume(
											AudioManager.STREAM_MUSIC,
											maxVolume, 0);

									DLog.e("MessageReceiver",
											"showneworder OnPreparedListener adjust max volume: "
													+ mAudioManager
															.getStreamVolume(AudioManager.STREAM_MUSIC));
								}
							}
						});

						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// Uses the same condition as the boost, so the volume is restored
								// only when it was raised.
								if (((maxVolume >> 1) > volume)
										&& mAudioManager != null) {
									mAudioManager
											.setStreamVolume(
													AudioManager.STREAM_MUSIC,
													volume, 0);

									DLog.e("MessageReceiver",
											"showneworder OnCompletionListener reset volume: "
													+ mAudioManager
															.getStreamVolume(AudioManager.STREAM_MUSIC));
								}
								// The player frees itself once the sound ends, so a clip that
								// plays through needs no releasePlayer call.
								mp.release();
							}
						});

						if (player != null) {
							// stop followed by prepare returns the already-prepared player to the
							// prepared state, which runs the volume listener before start.
							player.stop();
							player.prepare();
							player.start();
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						releasePlayer();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						releasePlayer();
					} catch (Exception e) {
						e.printStackTrace();
						releasePlayer();
					} finally {
						lasttime = System.currentTimeMillis();
					}
				}
			}
		}
	}

	/**
	 * The target depends on nexttp: 1 opens "extend" as a URI with ACTION_VIEW, 2 opens
	 * WebActivity with it as "web_url", and any other value opens WelcomeActivity. No alert sound
	 * is played, only the notification default.
	 */
	private void showOther(String title, String msg, int nexttp,
			String extend,Context context) {

		if (notificationManager1 == null) {
			notificationManager1 = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Intent it;

		if (nexttp == 1) {
			it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(extend);
			it.setData(content_url);

		} else if (nexttp == 2) {
			it = new Intent(JMApp.getInstance(), WebActivity.class);
			it.putExtra("web_url", extend);
		} else {
			it = new Intent(JMApp.getInstance(), WelcomeActivity.class);
		}
		PendingIntent contentIntent = PendingIntent.getActivity(
				JMApp.getInstance(), 0, it,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		
		Notification notification = new NotificationCompat.Builder(
				JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon)
				.setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis()).build();
		
		notification.contentView = getView(title, msg, context);
		
		if (CommonBase.getSoundOpen()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		} else {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager1.notify(0, notification);
	}

	private void showAfterOther(String oid, String messages, Context context) {
		// A null msg gives the default text below, an empty one gives "你有新的退货单", and any other
		// text is used as it is.
		String msg = "您有新的退货单";

		if (messages != null) {
			if (messages.equals("")) {
				msg = "你有新的退货单";
			} else {
				msg = messages;
			}
		}

		if (afternotificationManager == null) {
			afternotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Intent local = new Intent(JMApp.getInstance(),
				WelcomeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(
				JMApp.getInstance(), 0, local,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationCompat.Builder(
				JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon)
				.setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis()).build();

		notification.contentView = getView("京明管家", msg, context);

		if (CommonBase.getSoundOpen()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		} else {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Uses the same notification id 0 as the other paths.
		afternotificationManager.notify(0, notification);

		if (maxVolume == 0)
			maxVolume = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Uses the same static lock and timestamp as the new-order sound, so one freeze window
		// silences both sounds.
		synchronized (lock) {
			if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
				try {
					// Plays the after-sale clip through the same stop, prepare and start sequence
					// and the same volume rules as showNewOrder.
					player = MediaPlayer.create(JMApp.getInstance(),
							R.raw.aftersale);
					volume = mAudioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);

					DLog.e("MessageReceiver", "showafterorder volume: " + volume);

					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							if (((maxVolume >> 1) > volume)
									&& mAudioManager != null) {
								mAudioManager.setStreamVolume(
										AudioManager.STREAM_MUSIC, maxVolume,
										0);

								DLog.e("MessageReceiver",
										"showafterorder OnPreparedListener adjust max volume: "
												+ mAudioManager
														.getStreamVolume(AudioManager.STREAM_MUSIC));
							}
						}
					});

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							if (((maxVolume >> 1) > volume)
									&& mAudioManager != null) {
								mAudioManager.setStreamVolume(
										AudioManager.STREAM_MUSIC, volume, 0);

								DLog.e("MessageReceiver",
										"showafterorder OnCompletionListener reset volume: "
												+ mAudioManager
														.getStreamVolume(AudioManager.STREAM_MUSIC));
							}
							mp.release();
						}
					});

					if (player != null) {
						player.stop();
						player.prepare();
						player.start();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					releasePlayer();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					releasePlayer();
				} catch (Exception e) {
					e.printStackTrace();
					releasePlayer();
				} finally {
					lasttime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * The context's package name lets the system inflate custom_notification, filling its icon,
	 * title and text views.
	 */
	private RemoteViews getView(String title, String content, Context context) {
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification);

		rv.setImageViewResource(R.id.image, R.drawable.jingming_icon);

		rv.setTextViewText(R.id.title, title);

		rv.setTextViewText(R.id.text, content);

		return rv;
	}

	private void startCommonService(Context context) {
		// 首先判断服务是否在运行，若没有运行则启动
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// With no ActivityManager nothing is started. Otherwise the running services are matched
		// by class name against CommonService.
		if (activityManager != null) {
			List<ActivityManager.RunningServiceInfo> services = activityManager
					.getRunningServices(Integer.MAX_VALUE);
			boolean isServiceRunning = false;
			for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
				if ("com.weltetia.common.service.CommonService".equals(
						runningServiceInfo.service.getClassName())) {
					isServiceRunning = true;
					break;
				}
			}

			// The service is started only when no match was found.
			if (!isServiceRunning) {
				Intent i = new Intent(context, CommonService.class);
				context.startService(i);
			}
		}
	}
}
