/*
 * Pushes the counts from an abnormal-order result out to the app. One Count event on the given
 * EventBus carries five of them, and the CommonBase saves keep the others. A toolbar refresh event
 * and an alarm check follow. Nothing happens when the bus or the result is null.
 */
package com.jd.mrd.jingming.errororder.utils;

import cn.salesuite.saf.eventbus.EventBus;

import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.errororder.data.Count;
import com.jd.mrd.jingming.errororder.data.ExceptionOrderData;
import com.jd.mrd.jingming.util.AlarmUtils;
import com.jd.mrd.jingming.util.CommonBase;

public class CountUtils {
    /**
     * 发送订单数量
     */
    public static void sendCount(EventBus eventBus, ExceptionOrderData.Result result) {
        if (eventBus != null && result != null) {
            eventBus.post(new Count(Count.ALL, result.den, result.ren, result.cn, result.acn, result.ans));
            /**
             * 保存异常订单总数
             */
            CommonBase.saveErrorToalOrderCount(result.eotal);
            //用于刷新toolbar上面的数量
            eventBus.post(new RefreshToolbarNumEvent());
            /**
             * 保存取消拒收订单数量
             */
            CommonBase.saveApplyCancelOrderNum(result.acn);
            /**
             * 保存取消派发订单数量
             */
            CommonBase.saveApplyCancelDispatchNum(result.ans);

            CommonBase.saveApplyCancelDispatchrac(result.ians);
            CommonBase.saveApplyCancelrac(result.rac);
            CommonBase.savePickupFailureTimeRac(result.iden);
            CommonBase.savePickupFailureTime(result.den);

            // Runs last, once every count from this result has been saved.
            AlarmUtils.checkOrderType();
        }
    }
}
