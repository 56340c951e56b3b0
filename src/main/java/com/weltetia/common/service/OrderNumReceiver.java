/*
 * On each alarm broadcast where a store is set, syncs push registration with the reminder settings
 * and fetches all order counts from the server, then schedules the next alarm. The counts are
 * saved into CommonBase. After that, refresh events are posted on the shared EventBus and
 * AlarmUtils.checkOrderType runs on the new values. Network state is recorded through
 * VoiceCheckRecordUtil as no network, unstable request or OK.
 */
package com.weltetia.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.salesuite.saf.eventbus.EventBus;

import com.jd.mrd.jingming.data.PushRegisterData;
import com.jd.mrd.jingming.domain.AlltypeNumResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshMissionTitleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.errororder.data.Count;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.mobilecheck.data.MobileStatusBean;
import com.jd.mrd.jingming.mobilecheck.util.VoiceCheckRecordUtil;
import com.jd.mrd.jingming.util.AlarmUtils;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.EventBusManager;
import com.jd.mrd.jingming.util.NetUtils;
import com.weltetia.common.test.DLog;

public class OrderNumReceiver extends BroadcastReceiver {

    private int lastRemindType = 0;
    public EventBus eventBus;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.isEmpty(CommonBase.getStoreId())) {
            // The bus is fetched and this receiver registered only once per instance. This happens
            // before requestOrderNum, whose success callback posts to eventBus.
            if (eventBus == null) {
                eventBus = EventBusManager.getInstance();
                eventBus.register(this);
            }
            registerPush(context);
            requestOrderNum(context);
        }
        // 继续闹铃调度
        AlarmUtils.invokeRequestOrderNum();
    }

    private void requestOrderNum(final Context context) {
        // When offline, no request is sent and only the cut-network status is recorded.
        if (!NetUtils.isNetworkAvailable()) {
            //网络不可用
            VoiceCheckRecordUtil.saveLocalRecord(true, MobileStatusBean.CUTNET);
        } else {
            RequestEntity orderRequestEntity = ServiceProtocol.gethandleAllNum();
            JmDataRequestTask<AlltypeNumResponse> drt = new JmDataRequestTask<>(context, true);
            drt.execute(orderRequestEntity, AlltypeNumResponse.class, new JmDataRequestTask.JmRequestListener<AlltypeNumResponse>() {
                @Override
                public boolean onSuccess(AlltypeNumResponse data) {
                    // A response without a result object changes nothing but still returns true.
                    if (data != null && data.result != null) {
                        VoiceCheckRecordUtil.saveLocalRecord(false, MobileStatusBean.OK);
                        // Each field of result overwrites the matching stored count in CommonBase.
                        CommonBase.saveNewOrderCount(data.result.npn);
                        CommonBase.saveErrorToalOrderCount(data.result.eotal);
                        CommonBase.saveStockCount(data.result.wpn);
                        CommonBase.saveEvaluateCount(data.result.cnum);
                        CommonBase.saveUnCheckOrderRM(data.result.rm);
                        CommonBase.saveNewFoodWaitOrderCount(data.result.nsg);
                        CommonBase.saveWaitFoodNF(data.result.nf);
                        CommonBase.saveAfterOrderNum(data.result.asc);
                        CommonBase.saveApplyCancelOrderNum(data.result.acn);
                        CommonBase.saveApplyCancelDispatchNum(data.result.ans);
                        CommonBase.saveApplyCancelrac(data.result.rac);
                        CommonBase.saveApplyCancelDispatchrac(data.result.ians);
                        CommonBase.saveUnPrintOrderCount(data.result.wpt);
                        CommonBase.savePickupFailureTime(data.result.den);
                        CommonBase.savePickupFailureTimeRac(data.result.iden);
                        CommonBase.saveAfterCheckOrderNum(data.result.awn);
                        CommonBase.saveIsRemindAfterCheckOrder(data.result.iawr);

                        eventBus.post(new RefreshOrderListNumEvent());
                        eventBus.post(new RefreshAfterSaleNumEvent(1));
                        eventBus.post(new RefreshToolbarNumEvent());
                        eventBus.post(new RefreshMissionTitleNumEvent());

                        // The apply-cancel number is read back from CommonBase, so it is the acn
                        // value just saved.
                        eventBus.post(new Count(Count.APPLYCANCEL, 0, 0, 0, CommonBase.getApplyCancelOrderNum()));
                        // Runs after all counts are saved, so it sees the new values.
                        AlarmUtils.checkOrderType();
                    }
                    return true;
                }

                @Override
                public boolean onFail(ErrorMessage errorMessage) {
                    //请求异常
                    VoiceCheckRecordUtil.saveLocalRecord(true, MobileStatusBean.NETINSTABILITY);
                    return false;
                }
            });
        }
    }

    /**
     * Remind on with order manager keeps remind on and registers push. Remind on without manager
     * turns remind off and unregisters. Remind off just unregisters.
     */
    private void registerPush(Context context) {
        if (!TextUtils.isEmpty(CommonBase.getStoreId())) {
            if (CommonBase.getNewOrderRemind()) {
                if (CommonBase.getOrderManager()) {
                    CommonBase.saveNewOrderRemind(true);
                    PushRegisterData.getInstance().PushRegister(context, true);
                    DLog.e("PushTest", "调用注册push");
                } else {
                    CommonBase.saveNewOrderRemind(false);
                    PushRegisterData.getInstance().unPushRegister();
                    DLog.e("PushTest", "调用反注册push1");
                }
            } else {
                PushRegisterData.getInstance().unPushRegister();
                DLog.e("PushTest", "调用反注册push2");
            }
        }
    }
}
