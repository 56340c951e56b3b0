/*
 * Loads the store's order lists waiting for delivery and being delivered, converts each order to a
 * GrabInfo, caches the lists in the app session, and announces the refresh with an event. The
 * handler posts the store id as stationNo with apiVersion 1.1 and parses the reply as a
 * SearchStatusResponse. Results are handled only when onPostExecute gets a flag of 1; failures are
 * ignored.
 */
package com.jd.mrd.jingming.task;

import android.app.Activity;

import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.http.rest.RestUtil;
import cn.salesuite.saf.http.rest.UrlBuilder;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.app.JdAsyncTask;
import com.jd.mrd.jingming.config.ApiUrlConstant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.SearchStatusResponse;
import com.jd.mrd.jingming.domain.event.GetSearchStatusListEvent;
import com.jd.mrd.jingming.model.GrabInfo;
import com.jd.mrd.jingming.util.AppUtil;
import com.jd.mrd.jingming.util.CommonBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderSearchStatusListTask extends JdAsyncTask {

    /**
     * Shared application instance whose session map receives the cached lists.
     */
    public static JMApp app = JMApp.getInstance();
    private static final String TAG = "OrderSearchStatusListTask";

    public OrderSearchStatusListTask(Activity context) {
        super(context, new OrderSearchStatusListTaskAsyncTask(), "OrderSearchStatusListTask");
    }

    static class OrderSearchStatusListTaskAsyncTask implements DoInAsyncTask {
        @Override
        public BaseHttpResponse parserHttpResponse(String response) throws IOException {
            SearchStatusResponse searchStatusResponse = RestUtil.parseAs(SearchStatusResponse.class, response);
            return searchStatusResponse;
        }

        @Override
        public void onPostExecute(BaseHttpResponse httpResponse, Integer flag) {
            // Checking flag for null first avoids an unboxing NullPointerException; a typed
            // response with any other flag, say 0, is dropped without touching the session or
            // posting an event.
            if (flag != null && flag == 1 && httpResponse instanceof SearchStatusResponse) {
                SearchStatusResponse.SearchStatusResult result = ((SearchStatusResponse) httpResponse).result;
                // A null or empty list leaves whatever was stored under wait_delivery_list earlier
                // in place; for example, two waiting orders replace it with a list of two GrabInfo
                // objects.
                if (result.waitDeliveryList != null && result.waitDeliveryList.size() > 0) {
                    List<GrabInfo> queryStatusList = new ArrayList<>();
                    for (SearchStatusResponse.WaitDelivery order : result.waitDeliveryList) {
                        GrabInfo grabInfo = new GrabInfo(order);
                        queryStatusList.add(grabInfo);
                    }
                    app.session.put("wait_delivery_list", queryStatusList);
                }
                if (result.deliveryList != null && result.deliveryList.size() > 0) {
                    List<GrabInfo> waitArray = new ArrayList<>();
                    for (SearchStatusResponse.Delivery order : result.deliveryList) {
                        GrabInfo grabInfo = new GrabInfo(order);
                        waitArray.add(grabInfo);
                    }
                    // Delivery orders are stored under delivery_list by the same rule.
                    app.session.put("delivery_list", waitArray);
                }

                // The event goes out after both lists are handled, even when neither list had
                // entries.
                eventBus.post(new GetSearchStatusListEvent());

            }
        }

        @Override
        public void onFail(RestException e, BaseHttpResponse httpResponse) {

        }

        @Override
        public UrlBuilder doOnCreatUrlBuilder(JSONObject postBody) {
            UrlBuilder builder = new UrlBuilder(ApiUrlConstant.SEARCH_STATUS_LIST_BY_STATION_NO);
            return AppUtil.getUrlBuilder(builder, postBody, new String[]{"apiVersion"}, new String[]{"1.1"});
        }

        @Override
        public JSONObject doOnCreatHttpPostBody() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stationNo", CommonBase.getStoreId());
            return jsonObject;
        }

    }
}
