/*
 * Counts the store's orders in statuses 1, 2 and 3 that carry the no-pack mark and publishes the
 * number through an EventBus. The constructor stores the bus on the task and pairs it with a
 * handler that builds the filter body, sends it with apiVersion 1.0, parses the reply as an
 * UnparkCountResponse and posts a CountUnparkNumEvent. Failures are ignored.
 */
package com.jd.mrd.jingming.task;

import android.content.Context;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.http.rest.RestUtil;
import cn.salesuite.saf.http.rest.UrlBuilder;
import cn.salesuite.saf.log.L;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.app.JdAsyncTask;
import com.jd.mrd.jingming.config.ApiUrlConstant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.UnparkCountResponse;
import com.jd.mrd.jingming.domain.event.CountUnparkNumEvent;
import com.jd.mrd.jingming.model.PackageMark;
import com.jd.mrd.jingming.util.AppUtil;
import com.jd.mrd.jingming.util.CommonBase;

import java.io.IOException;

public class UnparkCountTask extends JdAsyncTask {

    public UnparkCountTask(Context context, EventBus eventBus) {
        super(context, new UnparkCountDoInAsyncTask(), "UnparkCountTask");
        this.eventBus = eventBus;
    }

    static class UnparkCountDoInAsyncTask implements DoInAsyncTask {
        @Override
        public JSONObject doOnCreatHttpPostBody() {
            JSONObject jsonObject = new JSONObject();
            // Statuses are sent as one comma-separated string, not a JSON array.
            jsonObject.put("stationOrderStatusList", "1,2,3");
            jsonObject.put("pickMark", PackageMark.MARK_NOPACK);
            jsonObject.put("stationNo", CommonBase.getStoreId());
            return jsonObject;
        }

        @Override
        public UrlBuilder doOnCreatUrlBuilder(JSONObject jsonObj) {
            UrlBuilder builder = new UrlBuilder(ApiUrlConstant.GETALLRIGHTORDERSCOUNTBYSTATUS);
            return AppUtil.getUrlBuilder(builder, jsonObj, new String[]{"apiVersion"}, new String[]{"1.0"});
        }

        @Override
        public BaseHttpResponse parserHttpResponse(String response) throws IOException {
            BaseHttpResponse httpResponse = null;
            // Any parse exception is logged and turned into a null result, which onPostExecute
            // then skips.
            try {
                httpResponse = RestUtil.parseAs(UnparkCountResponse.class, response);
            } catch (Exception e) {
                e.printStackTrace();
                L.e("parserHttpResponse is error");
            }
            return httpResponse;
        }

        @Override
        public void onFail(RestException e, BaseHttpResponse httpResponse) {

        }

        @Override
        public void onPostExecute(BaseHttpResponse httpResponse, Integer flag) {
            if (httpResponse != null && httpResponse instanceof UnparkCountResponse) {
                // Only the first result entry is read; an empty list or a null first entry posts
                // nothing. For example, a result of [{count: 4}] posts CountUnparkNumEvent(4).
                if (((UnparkCountResponse) httpResponse).result != null
                        && !((UnparkCountResponse) httpResponse).result.isEmpty()
                        && ((UnparkCountResponse) httpResponse).result.get(0) != null) {
                    int num = ((UnparkCountResponse) httpResponse).result.get(0).count;
                    L.d("unparkCountTask.num[" + num + "]");
                    // An exception raised while posting is logged here instead of propagating out
                    // of onPostExecute.
                    try {
                        eventBus.post(new CountUnparkNumEvent(num));
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("unparkCountTask is error", e);
                    }
                }
            }
        }
    }
}
