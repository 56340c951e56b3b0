/*
 * Fetches the store's default stock amount for newly added SKUs and saves it in app preferences.
 * The constructor pairs the task with a handler whose methods build an empty request body, build
 * the URL with apiVersion 1.0, parse the reply as a DefaultStockResponse, and on success store
 * result.skuDefault through appPrefs. Failures are ignored.
 */
package com.jd.mrd.jingming.task;

import android.app.Activity;

import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.http.rest.RestUtil;
import cn.salesuite.saf.http.rest.UrlBuilder;
import cn.salesuite.saf.log.L;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.app.JdAsyncTask;
import com.jd.mrd.jingming.config.ApiUrlConstant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.DefaultStockResponse;
import com.jd.mrd.jingming.util.AppUtil;

import java.io.IOException;

public class DefalutAddSkuStockTask extends JdAsyncTask {

    public DefalutAddSkuStockTask(Activity context) {
        super(context, new DefalutAddSkuStockDoInAsyncTask(), "DefalutAddSkuStockTask");
    }

    static class DefalutAddSkuStockDoInAsyncTask implements DoInAsyncTask {
        @Override
        public JSONObject doOnCreatHttpPostBody() {
            // No parameters are needed, so the body stays empty and only the apiVersion query
            // value is added.
            JSONObject jsonObject = new JSONObject();
            return jsonObject;
        }

        @Override
        public UrlBuilder doOnCreatUrlBuilder(JSONObject jsonObj) {
            UrlBuilder builder = new UrlBuilder(ApiUrlConstant.DEFALUT_ADD_SKU_NUM);
            return AppUtil.getUrlBuilder(builder, jsonObj, new String[]{"apiVersion"}, new String[]{"1.0"});
        }

        @Override
        public BaseHttpResponse parserHttpResponse(String response) throws IOException {
            BaseHttpResponse httpResponse = null;
            // A parse failure is logged and yields null instead of throwing.
            try {
                httpResponse = RestUtil.parseAs(DefaultStockResponse.class, response);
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
            // The instanceof check skips null or other response types, so the stored preference
            // keeps its previous value.
            if (httpResponse instanceof DefaultStockResponse) {
                int skuDefault = ((DefaultStockResponse) httpResponse).result.skuDefault;
                appPrefs.setDefalutAddSkuStock(skuDefault);
            }
        }
    }
}
