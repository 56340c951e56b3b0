/*
 * Sends the accept request for an after-sale order identified by roid, shows a success toast, and
 * passes the response or the error to the caller's listener; both paths return false to the
 * request task.
 */
package com.jd.mrd.jingming.data;

import android.content.Context;

import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;

/**
 * 处理售后的功能
 *
 */
public class AfterSaleOrderData {

    public void handData() {
    }

    /**
     * 售后接单操作
     */
    public void handleAfterSale(Context context, String roid, final afterSaleListenter<BaseHttpResponse> requestListener) {
        RequestEntity requestEntity = ServiceProtocol.saveAfterOrder(roid);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(context);
        // The toast shows before the caller's onSuccess. Failures are passed on to
        // requestListener.onFail.
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                new ShowTools().toastBottom("接收成功");
                requestListener.onSuccess(response);
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                requestListener.onFail(exception);
                return false;
            }
        });
    }

    /**
     * BaseHttpResponse here is the interface's own type parameter and not the imported class, so a
     * caller may supply any response type.
     */
    public interface afterSaleListenter<BaseHttpResponse> {

        boolean onSuccess(BaseHttpResponse response);

        boolean onFail(ErrorMessage exception);
    }


}
