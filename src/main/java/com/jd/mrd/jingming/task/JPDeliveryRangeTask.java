/*
 * Asks the server whether the current store is covered by a delivery range and records the answer
 * as a global flag in CommonBase. The handler posts the store id as stationNo with apiVersion 1.0,
 * parses the reply only as a BaseHttpResponse, and reads nothing but its code. The passed EventBus
 * is kept on the task, while the handler itself posts no event.
 */
package com.jd.mrd.jingming.task;

import android.app.Activity;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.http.rest.RestUtil;
import cn.salesuite.saf.http.rest.UrlBuilder;
import cn.salesuite.saf.log.L;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.app.JdAsyncTask;
import com.jd.mrd.jingming.config.ApiUrlConstant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.util.AppUtil;
import com.jd.mrd.jingming.util.CommonBase;

import java.io.IOException;

public class JPDeliveryRangeTask extends JdAsyncTask {

    public JPDeliveryRangeTask(Activity context, EventBus eventBus) {
        super(context, new JPDeliveryRangeDoInAsyncTask(), "JPDeliveryRangeTask");
        this.eventBus = eventBus;
    }

    static class JPDeliveryRangeDoInAsyncTask implements DoInAsyncTask {
        @Override
        public JSONObject doOnCreatHttpPostBody() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stationNo", CommonBase.getStoreId());
            return jsonObject;
        }

        @Override
        public UrlBuilder doOnCreatUrlBuilder(JSONObject jsonObj) {
            UrlBuilder builder = new UrlBuilder(ApiUrlConstant.GET_JP_DELIVERY_RANGE_URL);
            return AppUtil.getUrlBuilder(builder, jsonObj, new String[]{"apiVersion"}, new String[]{"1.0"});
        }

        @Override
        public BaseHttpResponse parserHttpResponse(String response) throws IOException {
            L.d("response =" + response);
            BaseHttpResponse jpCodeResponse = RestUtil.parseAs(BaseHttpResponse.class, response);
            return jpCodeResponse;
        }

        @Override
        public void onFail(RestException e, BaseHttpResponse httpResponse) {
        }

        @Override
        public void onPostExecute(BaseHttpResponse httpResponse, Integer flag) {
            // The code string must be a decimal integer, otherwise Integer.parseInt throws
            // NumberFormatException; a code of "0" calls setIsZhongbao(true), and any other
            // number, for example "1", sets it false.
            int code = Integer.parseInt(httpResponse.code);
            if (code == 0) {
                CommonBase.setIsZhongbao(true);
            } else {
                CommonBase.setIsZhongbao(false);
            }

        }
    }
}
