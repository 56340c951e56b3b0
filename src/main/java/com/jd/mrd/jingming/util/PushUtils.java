/*
 * Turns one push payload, given as a JSON string, into app effects. handlePushMessage parses it,
 * sends an analytics point, updates the stored counters in CommonBase and posts refresh events on
 * the event bus. It then hands off to one show method per message kind, or opens
 * NoticeDialogActivity. Each show method builds a pending intent carrying the dataPoint and skip
 * extras, draws a RemoteViews layout and posts it under a fixed notification id, so a newer push
 * of the same kind replaces the older one. Several show methods also play a voice prompt,
 * throttled across all of them by the static lasttime under lock, and the instance field extend is
 * written by handlePushMessage before any show call and read by the show methods.
 */
package com.jd.mrd.jingming.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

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
import com.jd.mrd.jingming.errororder.data.Count;
import com.weltetia.common.service.NotificationReceiver;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is handed out by getInstance, so the cached NotificationManager fields and
 * extend live on it and persist across pushes, while the voice throttle state (lock, lasttime) is
 * static and shared regardless of instance.
 */
@NBSInstrumented
public class PushUtils {

    private static PushUtils instance;
    /**
     * Each show method lazily fills its own manager field from the Context it is first given and
     * reuses it afterwards; these are separate fields, but every one comes from the same
     * NOTIFICATION_SERVICE lookup.
     */
    private NotificationManager notificationManager, notificationManager3;
    NotificationManager notificationManager1 = null;
    NotificationManager afternotificationManager = null;
    NotificationManager checknotificationManager = null;
    NotificationManager applyCancelnotificationManager = null;
    NotificationManager pickFailurenotificationManager = null;
    NotificationManager NoticeManager = null;
    NotificationManager NoExpressManager = null;
    NotificationManager AddFeeManager = null;
    NotificationManager OperationManager = null;
    NotificationManager NormalPushManager = null;
    /**
     * Extend value of the push being handled: set, or reset to null, by handlePushMessage whenever
     * the payload has a type, then read by most show methods as the welcome_skip_extend extra.
     * Payloads on the tp path and startNotify leave it untouched, so it keeps whatever the last
     * typed push set.
     */
    private String extend;

    /**
     * 200 营销推送类型
     * ########################################
     * 101 有新订单推送
     * 102 有新订单
     * 103 订单已取消
     * ########################################
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    // 获得单例
    public static PushUtils getInstance() {
        // Created on first call and kept in the static field, so later pushes reuse the same
        // manager fields and extend value.
        if (instance == null)
            instance = new PushUtils();
        return instance;
    }

    /**
     * True only when Build.MANUFACTURER equals the fixed manufacturer name exactly, as
     * String.equals compares case-sensitively.
     */
    public static boolean isMIUI() {
        if (Build.MANUFACTURER.equals("Xiaomi") || Build.MANUFACTURER == "Xiaomi")
            return true;
        else
            return false;
    }

    /**
     * Guards lasttime so that each show method's read of the throttle time, the decision to play,
     * and the update of lasttime happen as one step when pushes are handled on more than one
     * thread.
     */
    private static final Object lock = new Object();
    /**
     * Time in milliseconds of the last voice prompt attempt, shared by every throttled show
     * method. A prompt plays only when more than Constant.PUSH_TIME_FREEZING ms have passed since
     * it, and the value is updated in finally, even when playback throws.
     */
    private static long lasttime = 0;

    /**
     * Entry point for one push. A payload with type is routed by that string's value; one without
     * type but with tp picks a dialog or notification style; any other payload opens the dialog.
     * Null or empty content does nothing beyond the event bus setup. A JSONException from parsing
     * or from a required key is printed and ends handling, and any counters already saved or
     * events already posted for that push stay as they are.
     */
    public void handlePushMessage(final Context context, String customContent, EventBus eventBus) {
        String messages = "";
        String jump = "";
        // With no bus passed in, the shared EventBusManager bus is used and the given context is
        // registered on it. This runs before the null and empty checks, so it happens even for an
        // empty payload.
        if (eventBus == null) {
            eventBus = EventBusManager.getInstance();
            eventBus.register(context);
        }
        // Null content skips everything below; a zero-length string is checked inside the try and
        // likewise does nothing.
        if (customContent != null) {
            int length = customContent.length();
                try {
                    if (length != 0) {
                        // Parsing goes through the instrumentation wrapper; malformed JSON throws
                        // JSONException, which is caught at the end of this method.
                        JSONObject obj = NBSJSONObjectInstrumentation.init(customContent);
                        // type takes precedence: tp is looked at only when type is absent or JSON
                        // null.
                        if (!obj.isNull("type")) {
                            String type = obj.getString("type");
                            // msg and jump fall back to empty strings when missing. The show
                            // methods treat an empty msg as a reason to use their default text,
                            // where they have one, and an empty jump as no skip target.
                            if (!obj.isNull("msg")) {
                                messages = obj.getString("msg");
                            }
                            if (!obj.isNull("jump")) {
                                jump = obj.getString("jump");
                            }
                            // Reset to null when absent so that an extend left from an earlier
                            // push is not attached to this push's notification.
                            if (!obj.isNull("extend")) {
                                extend = obj.getString("extend");
                            } else {
                                extend = null;
                            }
                            // Each branch except 111 and the fallback first sends a push click
                            // data point tagged with its own pushType name, then updates state and
                            // shows UI.
                            if (type != null) {
                                // Type 104 posts no notification. It opens NoticeDialogActivity
                                // with alert_type 5 and a fixed offline message.
                                // FLAG_ACTIVITY_NEW_TASK is required by the platform when an
                                // activity is started from a context that is not an Activity.
                                if (type.equals("104")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_store_offline");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    JMApp instance = JMApp.getInstance();
                                    Intent intent = new Intent(instance, NoticeDialogActivity.class);
                                    intent.putExtra("alert_type", 5);
                                    intent.putExtra("alert_msg", "您的门店因不接单次数过多已被下线！如已恢复接单能力，请在门店管理里，重新上线门店。");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else if (type.equals("101")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_order_taken");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    // Read, increment, save of the stored new-order count: a
                                    // stored 2 becomes 3, and 3 is passed to showNewOrder for its
                                    // default text. The save comes before
                                    // AlarmUtils.checkOrderType and the refresh events, so any
                                    // read of the stored count from here on gets 3.
                                    int remaindCount = CommonBase.getNewOrderCount() + 1;
                                    CommonBase.saveNewOrderCount(remaindCount);
                                    AlarmUtils.checkOrderType();
                                    showNewOrder(remaindCount, messages, context, jump, "push_order_taken", 101);
                                    // The order list and toolbar counts are refreshed by event
                                    // only after the notification has been posted.
                                    eventBus.post(new RefreshOrderListNumEvent());
                                    eventBus.post(new RefreshToolbarNumEvent());
                                } else if (type.equals("102")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_order_take");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    int remaindCount;
                                    // Which counter 102 increments depends on
                                    // CommonBase.switchOrderType(): 20 uses the same new-order
                                    // counter as 101, and any other value uses the food-wait
                                    // counter. The chosen count feeds showNewOrder, so the default
                                    // text reflects that counter.
                                    switch (CommonBase.switchOrderType()) {
                                        default:
                                            remaindCount = CommonBase.getNewFoodWaitOrderCount() + 1;
                                            CommonBase.saveNewFoodWaitOrderCount(remaindCount);
                                            AlarmUtils.checkOrderType();
                                            break;
                                        case 20:
                                            remaindCount = CommonBase.getNewOrderCount() + 1;
                                            CommonBase.saveNewOrderCount(remaindCount);
                                            AlarmUtils.checkOrderType();
                                            break;
                                    }
                                    showNewOrder(remaindCount, messages, context, jump, "push_order_take", 102);
                                    eventBus.post(new RefreshOrderListNumEvent());
                                    eventBus.post(new RefreshToolbarNumEvent());
                                } else if (type.equals("103")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_order_canceled");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    // A cancellation updates no counter and posts no refresh
                                    // event; only the notification and the cancel voice follow.
                                    showCancelOrder(messages, context, jump, "push_order_canceled", 103);
                                } else if (type.equals("2")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_sold_return");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    // For type 2, extend is parsed as the after-sale count, so "4"
                                    // stores 4. A non-numeric extend throws NumberFormatException,
                                    // caught below. Because the notification call comes later in
                                    // the same try, that also skips the notification.
                                    try {
                                        if (!obj.isNull("extend")) {
                                            CommonBase.saveAfterOrderNum(Integer.parseInt(obj.getString("extend")));
                                            eventBus.post(new RefreshAfterSaleNumEvent(1));
                                            eventBus.post(new RefreshToolbarNumEvent());
                                        }
                                        String order_id = "";
                                        if (!obj.isNull("oid")) {
                                            order_id = obj.getString("oid");
                                        }
                                        // Request code 104 is used here for type 2. Type 104
                                        // itself posts no notification, so the two uses do not
                                        // meet.
                                        showAfterOther(order_id, messages, context, jump, "push_sold_return", 104);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (type.equals("3")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_phone_exceed");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    // A failure to start the dialog is caught here, so handling
                                    // continues and StartOrderRemindEvent is still posted.
                                    try {
                                        JMApp instance = JMApp.getInstance();
                                        Intent intent = new Intent(instance, NoticeDialogActivity.class);
                                        intent.putExtra("alert_type", 2);
                                        intent.putExtra("alert_msg", messages);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (type.equals("105")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_sold_review");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    try {
                                        JSONObject objParam = new JSONObject();
                                        try {
                                            // param must be an object holding integer anum and
                                            // rnum. A missing key throws JSONException before
                                            // either counter is saved; it is caught below and also
                                            // skips the events and the review notification.
                                            if (!obj.isNull("param") && !obj.equals("")) {
                                                objParam = obj.getJSONObject("param");
                                                int anum = objParam.getInt("anum");
                                                int rnum = objParam.getInt("rnum");
                                                // Both after-sale counters are overwritten with the
                                                // values sent, not incremented: anum 5 and rnum 2
                                                // store 5 and 2. The alarm check runs only when rnum
                                                // is positive.
                                                CommonBase.saveAfterCheckOrderNum(rnum);
                                                CommonBase.saveAfterOrderNum(anum);
                                                if (rnum > 0) {
                                                    AlarmUtils.checkOrderType();
                                                }
                                                eventBus.post(new RefreshAfterSaleNumEvent(1));
                                                eventBus.post(new RefreshAfterSaleNumEvent(0, rnum));
                                                eventBus.post(new RefreshToolbarNumEvent());
                                            }
                                            String order_id = "";
                                            if (!obj.isNull("oid")) {
                                                order_id = obj.getString("oid");
                                            }
                                            // When param is absent the counters keep their old
                                            // values, but the review notification is still shown.
                                            showCheckOrder(order_id, messages, context, jump, "push_sold_review", 105);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (type.equals("106")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_order_cancel");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    // A cancel-request push adds one to both the apply-cancel
                                    // counter and the total exception-order counter, so 1 and 4
                                    // become 2 and 5. The Count event then carries the updated
                                    // apply-cancel value in its last slot.
                                    CommonBase.saveApplyCancelOrderNum(CommonBase.getApplyCancelOrderNum() + 1);
                                    AlarmUtils.checkOrderType();
                                    CommonBase.saveErrorToalOrderCount(CommonBase.getErrorTotalOrderCount() + 1);
                                    String order_id = "";
                                    if (!obj.isNull("oid")) {
                                        order_id = obj.getString("oid");
                                    }
                                    showApplyCancelOrder(order_id, messages, context, jump, "push_order_cancel", 106);
                                    int type1 = Count.APPLYCANCEL;
                                    int number = CommonBase.getApplyCancelOrderNum();
                                    eventBus.post(new Count(type1, 0, 0, 0,
                                            number));
                                    eventBus.post(new RefreshToolbarNumEvent());
                                } else if (type.equals("107")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_order_senderror");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    // A pickup-failure push adds one to the pickup-failure counter
                                    // and to the total exception-order counter. The Count event
                                    // carries the new pickup-failure value in its second slot.
                                    // Here the alarm check follows both saves, whereas 106 runs it
                                    // between them.
                                    CommonBase.savePickupFailureTime(CommonBase.getPickupFailureTime() + 1);
                                    CommonBase.saveErrorToalOrderCount(CommonBase.getErrorTotalOrderCount() + 1);
                                    AlarmUtils.checkOrderType();
                                    showPickFailureOrder(messages, context, jump, "push_order_senderror", 107);
                                    int type1 = Count.DELIVERY;
                                    int number = CommonBase.getPickupFailureTime();
                                    eventBus.post(new Count(type1, number, 0, 0, 0));
                                    eventBus.post(new RefreshToolbarNumEvent());
                                } else if (type.equals("108")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_notice");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    // Notices and types 109, 110 and 111 change no counters and
                                    // post no refresh events; they only notify.
                                    showNotice(messages, context, jump, "push_notice", 108);
                                } else if (type.equals("109")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_order_onsend");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    showNoExpress(messages, context, jump, "push_order_onsend", 109);
                                } else if (type.equals("110")) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("pushType", "push_order_addtip");
                                    DataPointUtils.sendPointClick(context, "push", hashMap);
                                    showAddFee(messages, context, jump, "push_order_addtip", 110);
                                } else if (type.equals("111")) {
                                    // 111 sends no data point here; showOperation tags its
                                    // broadcast with push_operation as the dataPoint extra
                                    // instead.
                                    showOperation(messages, context, jump, "push_operation", 111);
                                } else {
                                    // Any other type, including an empty string, becomes a
                                    // marketing notification under request code 200, with this
                                    // push's extend passed explicitly.
                                    showNormalPush(messages, context, jump, extend, 200);
                                }
                            }
                            // Posted for every payload that has a type, whichever branch ran,
                            // unless a JSONException ended handling first.
                            eventBus.post(new StartOrderRemindEvent());
                        } else if (!obj.isNull("tp")) {
                            // tp selects the style: 1 opens a dialog, 2 posts a notification
                            // through showOther with request code 210, and any other value does
                            // nothing. title, msg, nexttp and extend are required; if one is
                            // missing, JSONException is thrown before anything is shown.
                            int style = obj.getInt("tp");
                            switch (style) {
                                //样式1
                                case 1:
                                    JMApp instance = JMApp.getInstance();
                                    Intent intent = new Intent(instance, NoticeDialogActivity.class);
                                    intent.putExtra("alert_type", 1);
                                    intent.putExtra("alert_title", obj.getString("title"));
                                    intent.putExtra("alert_msg", obj.getString("msg"));
                                    intent.putExtra("alert_nexttp", obj.getInt("nexttp"));
                                    intent.putExtra("alert_extend", obj.getString("extend"));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    break;
                                //样式2
                                case 2:
                                    showOther(obj.getString("title"), obj.getString("msg"), obj.getInt("nexttp"), obj.getString("extend"), context, 210);
                                    break;
                            }
                        } else {
                            // A payload with neither type nor tp gets the same dialog as tp 1,
                            // with the same required keys.
                            JMApp instance = JMApp.getInstance();
                            Intent intent = new Intent(instance, NoticeDialogActivity.class);
                            intent.putExtra("alert_title", obj.getString("title"));
                            intent.putExtra("alert_msg", obj.getString("msg"));
                            intent.putExtra("alert_type", 1);
                            intent.putExtra("alert_nexttp", obj.getInt("nexttp"));
                            intent.putExtra("alert_extend", obj.getString("extend"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here. Other runtime exceptions from a branch
                    // without its own try, such as starting the activity for type 104, reach the
                    // caller.
                    e.printStackTrace();
                }
            }
    }

    /**
     * Posts the new-order notification under id 1 and plays the new-order voice, subject to the
     * throttle. Nothing happens when count is zero or negative. The text is the push message if it
     * is non-empty, otherwise a count sentence: count 3 with an empty message gives 你有3条新的订单.
     */
    private void showNewOrder(int count, String messages, Context context, String jump, String dataPoint, int PendId) {
        if (count > 0) {
            String msg = "你有" + count + "条新的订单";
            if (messages != null) {
                if (messages.equals("")) {
                    msg = "你有" + count + "条新的订单";
                } else {
                    msg = messages;
                }
            }
            // The manager is fetched from the first context passed in and reused for later pushes.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            //新订单
            Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
            intent.putExtra("dataPoint", dataPoint);
            // Skip extras are added only for a jump other than null, empty or "1". The extend
            // extra is put before parseInt, so a non-numeric jump such as "abc" leaves extend on
            // the intent without welcome_skip_type; the exception is printed and the notification
            // still posts.
            if (jump != null) {
                try {
                    if (jump != null && !jump.equals("") && !jump.equals("1")) {
                        intent.putExtra("welcome_skip_extend", extend);
                        intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A broadcast to NotificationReceiver rather than an activity, carrying the dataPoint
            // extra. With FLAG_UPDATE_CURRENT and a fixed request code per kind, a newer push of
            // the same kind updates the extras of any matching pending intent still held by the
            // older notification.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(
                    JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon)
                    .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
            // The custom RemoteViews is set on the built notification, replacing the content the
            // builder produced.
            notification.contentView = getView("店铺助手", msg, context);
            // The stored sound setting decides which flag is added: 1 is
            // Notification.DEFAULT_SOUND and 2 is Notification.DEFAULT_VIBRATE.
            if (CommonBase.getSoundOpen()) {
                notification.defaults |= 1; // 声音
            } else {
                notification.defaults |= 2; // 震动
            }
            // Auto-cancel dismisses the notification when it is tapped. The fixed id 1 means each
            // new-order push replaces the previous one instead of stacking.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);
            // Throttle shared with the other voiced show methods. If any prompt was attempted
            // within Constant.PUSH_TIME_FREEZING ms, this push gets only the notification's own
            // sound or vibration. lasttime is set in finally, so a playback error also starts a
            // new quiet window.
            synchronized (lock) {
                if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
                    try {
                        VoiceUtil.getInstance().playVoice(VoiceUtil.NEWORDER);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        lasttime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * Cancellation notification under id 2, with the cancel-order voice. The message is used as
     * given, with no default text, so an empty msg yields an empty text line.
     */
    private void showCancelOrder(String messages, Context context, String jump, String dataPoint, int PendId) {
        String msg = messages;
        if (notificationManager3 == null) {
            notificationManager3 = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        //取消订单
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    intent.putExtra("welcome_skip_extend", extend);
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", msg, context);
        if (CommonBase.getSoundOpen()) {
            notification.defaults |= 1; // 声音
        } else {
            notification.defaults |= 2; // 震动
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager3.notify(2, notification);
        synchronized (lock) {
            if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
                try {
                    VoiceUtil.getInstance().playVoice(VoiceUtil.CANCELORDER);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lasttime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Notification for tp style 2 under id 3, with no voice. Unlike the others, it launches an
     * activity directly: nexttp 1 opens extend as a URI with the VIEW action, 2 opens WebActivity
     * at extend, and any other value opens the welcome screen. Here extend is the parameter, not
     * the field.
     */
    private void showOther(String title, String msg, int nexttp, String extend, Context context, int PendId) {
        if (notificationManager1 == null) {
            notificationManager1 = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        Intent intent;
        if (nexttp == 1) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(extend);
            intent.setData(content_url);
        } else if (nexttp == 2) {
            intent = new Intent(JMApp.getInstance(), WebActivity.class);
            intent.putExtra("web_url", extend);
        } else {
            intent = new Intent(JMApp.getInstance(), WelcomeActivity.class);
        }
        // An activity pending intent with no dataPoint extra, so taps on this notification do not
        // go through NotificationReceiver.
        PendingIntent pendingIntent = PendingIntent.getActivity(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView(title, msg, context);
        if (CommonBase.getSoundOpen()) {
            notification.defaults |= 1; // 声音
        } else {
            notification.defaults |= 2; // 震动
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager1.notify(3, notification);
    }

    /**
     * After-sale return notification under id 4, with the after-sale voice. Default text is used
     * when msg is null or empty; otherwise the message is shown as sent.
     */
    private void showAfterOther(String oid, String messages, Context context, String jump, String dataPoint, int PendId) {
        String msg = "您有新的退货单";
        if (messages != null) {
            if (messages.equals("")) {
                msg = "你有新的退货单";
            } else {
                msg = messages;
            }
        }
        if (afternotificationManager == null) {
            afternotificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        //退货单
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    intent.putExtra("welcome_skip_extend", extend);
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", msg, context);
        if (CommonBase.getSoundOpen()) {
            notification.defaults |= 1; // 声音
        } else {
            notification.defaults |= 2; // 震动
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        afternotificationManager.notify(4, notification);
        synchronized (lock) {
            if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
                try {
                    VoiceUtil.getInstance().playVoice(VoiceUtil.AFTERSALE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lasttime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * After-sale review notification under id 5. It shares the after-sale voice and the throttle
     * with showAfterOther, so a return push closely followed by a review push plays a single
     * prompt.
     */
    private void showCheckOrder(String oid, String messages, Context context, String jump, String dataPoint, int PendId) {
        String msg = "您有售后待审核订单";
        if (messages != null) {
            if (messages.equals("")) {
                msg = "你有售后待审核订单";
            } else {
                msg = messages;
            }
        }
        if (checknotificationManager == null) {
            checknotificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        //售后待审核订单
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    intent.putExtra("welcome_skip_extend", extend);
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", msg, context);
        if (CommonBase.getSoundOpen()) {
            notification.defaults |= 1; // 声音
        } else {
            notification.defaults |= 2; // 震动
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        checknotificationManager.notify(5, notification);
        synchronized (lock) {
            if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
                try {
                    VoiceUtil.getInstance().playVoice(VoiceUtil.AFTERSALE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lasttime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Cancel-request notification under id 6, with the apply-cancel voice; default text when msg
     * is null or empty.
     */
    private void showApplyCancelOrder(String oid, String messages, Context context, String jump, String dataPoint, int PendId) {
        String msg = "您有取消订单待审核";
        if (messages != null) {
            if (messages.equals("")) {
                msg = "您有取消订单待审核";
            } else {
                msg = messages;
            }
        }
        if (applyCancelnotificationManager == null) {
            applyCancelnotificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        //取消订单待审核
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    intent.putExtra("welcome_skip_extend", extend);
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", msg, context);
        if (CommonBase.getSoundOpen()) {
            notification.defaults |= 1; // 声音
        } else {
            notification.defaults |= 2; // 震动
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        applyCancelnotificationManager.notify(6, notification);
        synchronized (lock) {
            if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
                try {
                    VoiceUtil.getInstance().playVoice(VoiceUtil.APPLYCANCEL_PUSH);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lasttime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Pickup-failure notification under id 7, with the pickup-failure voice; default text when msg
     * is null or empty.
     */
    private void showPickFailureOrder(String messages, Context context, String jump, String dataPoint, int PendId) {
        String msg = "您有取货失败订单";
        if (messages != null) {
            if (messages.equals("")) {
                msg = "您有取货失败订单";
            } else {
                msg = messages;
            }
        }
        if (pickFailurenotificationManager == null) {
            pickFailurenotificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        //取货失败订单
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    intent.putExtra("welcome_skip_extend", extend);
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", msg, context);
        if (CommonBase.getSoundOpen()) {
            notification.defaults |= 1; // 声音
        } else {
            notification.defaults |= 2; // 震动
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        pickFailurenotificationManager.notify(7, notification);
        synchronized (lock) {
            if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
                try {
                    VoiceUtil.getInstance().playVoice(VoiceUtil.PICKUPFAIL);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lasttime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Notice notification under id 8, with no voice. Unlike the other show methods, a null, empty
     * or "1" jump still gets skip type 19 along with extend, so a notice without a usable jump
     * still carries a skip target.
     */
    private void showNotice(String messages, Context context, String jump, String dataPoint, int PendId) {
        String msg = "您有一条新的公告信息";
        if (messages != null) {
            if (messages.equals("")) {
                msg = "您有一条新的公告信息";
            } else {
                msg = messages;
            }
        }
        if (NoticeManager == null) {
            NoticeManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        //公告
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        try {
            if (jump != null && !jump.equals("") && !jump.equals("1")) {
                intent.putExtra("welcome_skip_extend", extend);
                intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
            } else {
                intent.putExtra("welcome_skip_extend", extend);
                intent.putExtra("welcome_skip_type", 19);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", msg, context);
        // defaults is assigned rather than OR-ed, so only the chosen sound or vibration flag is
        // present.
        notification.defaults = CommonBase.getSoundOpen() ? Notification.DEFAULT_SOUND : Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NoticeManager.notify(8, notification);
    }

    // 出单后推送是否揽件成功的状态通知
    private void showNoExpress(String messages, Context context, String jump, final String dataPoint, int PendId) {
        if (NoExpressManager == null) {
            NoExpressManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    intent.putExtra("welcome_skip_extend", extend);
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", messages, context);
        notification.defaults = CommonBase.getSoundOpen() ? Notification.DEFAULT_SOUND : Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NoExpressManager.notify(9, notification);
        synchronized (lock) {
            if (System.currentTimeMillis() - lasttime > Constant.PUSH_TIME_FREEZING) {
                try {
                    VoiceUtil.getInstance().playVoice(VoiceUtil.APPLYDISPATCH);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lasttime = System.currentTimeMillis();
                }
            }
        }
    }

    // 加小费推送
    private void showAddFee(String messages, Context context, String jump, final String dataPoint, int PendId) {
        if (AddFeeManager == null) {
            AddFeeManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    intent.putExtra("welcome_skip_extend", extend);
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", messages, context);
        notification.defaults = CommonBase.getSoundOpen() ? Notification.DEFAULT_SOUND : Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        AddFeeManager.notify(10, notification);
    }

    //运营推送
    private void showOperation(String messages, Context context, String jump, final String dataPoint, int PendId) {
        if (OperationManager == null) {
            OperationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("dataPoint", dataPoint);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    intent.putExtra("welcome_skip_extend", extend);
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getOperationNotify("店铺助手", messages, context);
        notification.defaults = CommonBase.getSoundOpen() ? Notification.DEFAULT_SOUND : Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        OperationManager.notify(12, notification);
    }

    // 普通营销推送
    private void showNormalPush(String messages, Context context, String jump, String extend, int PendId) {
        if (NormalPushManager == null) {
            NormalPushManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        if (jump != null) {
            try {
                if (jump != null && !jump.equals("") && !jump.equals("1")) {
                    if (jump.equals("20") || jump.equals("21")) {
                        intent.putExtra("welcome_skip_extend", extend);
                    }
                    intent.putExtra("welcome_skip_type", Integer.parseInt(jump));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), PendId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(
                JMApp.getInstance()).setSmallIcon(R.drawable.jingming_icon).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        notification.contentView = getView("店铺助手", messages, context);
        notification.defaults = CommonBase.getSoundOpen() ? Notification.DEFAULT_SOUND : Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NormalPushManager.notify(11, notification);
    }

    /**
     * Fills the custom_notification layout with the app icon, title and text. A new RemoteViews is
     * built on each call, so no two notifications share a view object.
     */
    private RemoteViews getView(String title, String content, Context context) {
        RemoteViews view = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification);
        view.setImageViewResource(R.id.image, R.drawable.jingming_icon);
        view.setTextViewText(R.id.title, title);
        view.setTextViewText(R.id.text, content);
        return view;
    }

    private RemoteViews getOperationNotify(String title, String message, Context context) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.operation_notification);
        view.setImageViewResource(R.id.image, R.drawable.jingming_icon);
        view.setTextViewText(R.id.title, title);
        view.setTextViewText(R.id.text, message);
        return view;
    }

    /**
     * Posts a standalone notification whose tap broadcasts skip type 18. t is both the
     * pending-intent request code and the notification id, so a second call with the same t
     * replaces the first. A t equal to one of the fixed ids 1 to 12 used above replaces that
     * notification. No sound or vibration defaults are set.
     */
    public void startNotify(Context context, String str, int t) {
        NotificationManager notifynManager = null;
        if (notifynManager == null) {
            notifynManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(JMApp.getInstance(), NotificationReceiver.class);
        intent.putExtra("welcome_skip_type", 18);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JMApp.getInstance(), t,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(JMApp.getInstance())
                .setSmallIcon(R.drawable.jingming_icon).setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis()).build();
        // bigContentView exists from API 16 (JELLY_BEAN), so the expanded view is set only there;
        // contentView is set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = getFinanceNotify("店铺助手", str, context);
        }
        notification.contentView = getFinanceNotify("店铺助手", str, context);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notifynManager.notify(t, notification);
    }

    /**
     * Same layout as getView, but both text lines take the colour R.color.apply1, looked up
     * through the given context's resources.
     */
    private RemoteViews getFinanceNotify(String title, String content, Context context) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        view.setImageViewResource(R.id.image, R.drawable.jingming_icon);
        view.setTextColor(R.id.title, context.getResources().getColor(R.color.apply1));
        view.setTextColor(R.id.text, context.getResources().getColor(R.color.apply1));
        view.setTextViewText(R.id.title, title);
        view.setTextViewText(R.id.text, content);
        return view;
    }

    /**
     * Adds skip extras to the given intent and returns that same object. A jump that is null,
     * empty or "1" adds nothing; "20" or "21" also adds the extend field. A non-numeric jump adds
     * nothing, since only the numeric "20" and "21" attach extend, and its parse error is printed.
     */
    private Intent getJumpIntent(Intent broadcastIntent, String jump) {
        try {
            if (jump != null && !jump.equals("") && !jump.equals("1")) {
                if (jump.equals("20") || jump.equals("21")) {
                    broadcastIntent.putExtra("welcome_skip_extend", extend);
                }
                broadcastIntent.putExtra("welcome_skip_type", Integer.parseInt(jump));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return broadcastIntent;
    }
}
