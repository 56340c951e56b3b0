/*
 * Forwards a caller-supplied JSON string to the message trans endpoint and ignores the reply. The
 * string is handed to the handler at construction, parsed into the request body with fastjson, and
 * sent with apiVersion 1.0. The reply is only logged: parsing returns null and both callbacks do
 * nothing.
 */
package com.jd.mrd.jingming.task;

import android.app.Activity;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.http.rest.UrlBuilder;
import cn.salesuite.saf.log.L;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.app.JdAsyncTask;
import com.jd.mrd.jingming.config.ApiUrlConstant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.util.AppUtil;

import java.io.IOException;

public class MessageTransTask extends JdAsyncTask {
    /**
     * Static; holds the value from the most recently constructed task. Each handler keeps its own
     * copy, which is what its body is built from.
     */
    private static String jsonDataString;

    public MessageTransTask(Activity context,String jsonDataString,EventBus eventBus) {
        super(context, new MessageTransDoInAsyncTask(jsonDataString), "MessageTransTask");
        this.jsonDataString = jsonDataString;
    }

    static class MessageTransDoInAsyncTask implements DoInAsyncTask {
        private final String jsonDataString;

        /**
         * Each handler keeps the string given to its own task, so tasks built one after another
         * each send their own payload whatever the shared static field holds.
         */
        MessageTransDoInAsyncTask(String jsonDataString) {
            this.jsonDataString = jsonDataString;
        }

        @Override
        public JSONObject doOnCreatHttpPostBody() {
            // The string must be a JSON object; malformed text makes fastjson throw instead of
            // returning a body.
            return JSON.parseObject(this.jsonDataString);
        }

        @Override
        public UrlBuilder doOnCreatUrlBuilder(JSONObject jsonObj) {
            UrlBuilder builder = new UrlBuilder(ApiUrlConstant.MESSAGE_TRANS);
            return AppUtil.getUrlBuilder(builder, jsonObj, new String[]{"apiVersion"},new String[]{"1.0"});
        }

        @Override
        public BaseHttpResponse parserHttpResponse(String response) throws IOException {
            L.d("parserHttpResponse["+response+"]");
            // No response object is built, so nothing typed reaches onPostExecute.
            return null;
        }

        @Override
        public void onFail(RestException e, BaseHttpResponse httpResponse) {

        }

        @Override
        public void onPostExecute(BaseHttpResponse httpResponse, Integer flag) {
        }
    }
}
