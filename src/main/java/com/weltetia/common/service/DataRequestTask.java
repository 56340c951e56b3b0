/*
 * Runs one HTTP request for a RequestEntity and hands the raw response text to a RequestListener.
 * onPreExecute shows a loading dialog, onExecute sends a GET or POST and lets the response handler
 * store either contentStr or restException, and onPostExecute picks onSuccess or onFail and then
 * closes the dialog. The dialog is shown only when a context was given and background mode is off.
 */
package com.weltetia.common.service;

import android.content.Context;
import android.text.TextUtils;

import cn.salesuite.saf.http.rest.HttpResponseHandler;
import cn.salesuite.saf.http.rest.RestClient;
import cn.salesuite.saf.http.rest.RestException;

import com.jd.mrd.jingming.app.BaseAsyncTask;
import com.weltetia.common.utils.DialogTools;

import java.util.HashMap;

public class DataRequestTask extends BaseAsyncTask<Object, Void, Object> {
    /**
     * When true, no loading dialog is shown or cancelled, even if a context was given.
     */
    private boolean isbackgroud = false;
    private Context context;
    private RequestListener requestListener;
    private RequestEntity requestEntity;
    protected String contentStr;
    protected RestException restException;

    // 0 = GET, otherwise POST
    private int requestMethod = 1;

    public interface RequestListener {
        void onSuccess(String content);

        void onFail(Exception e);
    }

    public DataRequestTask() {
        super();
    }

    public DataRequestTask(Context context) {
        super();
        this.context = context;
    }

    public DataRequestTask(Context context, boolean isbackgroud) {
        super();
        this.context = context;
        this.isbackgroud = isbackgroud;
    }

    /**
     * onExecute always returns 1, so the outcome depends on contentStr. A non-empty body goes to
     * onSuccess. An empty or absent body goes to onFail, whose exception is null if the handler
     * never reported a failure.
     */
    @Override
    protected void onPostExecute(Object result) {
        Integer resultFlag = (Integer) result;
        if (result != null && resultFlag.intValue() == 1 && !TextUtils.isEmpty(contentStr)) {
            if (requestListener != null) {
                requestListener.onSuccess(contentStr);
            }
        } else {
            if (requestListener != null) {
                requestListener.onFail(restException);
            }
        }
        if (context != null && !isbackgroud) {
            DialogTools.getInstance().cancleDialog(context);
        }

    }

    @Override
    protected void onPreExecute() {
        if (context != null && !isbackgroud) {
            DialogTools.getInstance().showLoadingDialog(context, "正在加载，请稍后", true);
        }
    }

    @Override
    protected Object onExecute(Object... params) throws RestException {
        this.requestEntity = (RequestEntity) params[0];
        this.requestListener = (RequestListener) params[1];

        if (params.length > 2) {
            this.requestMethod = (Integer) params[2];
        }

        if (requestMethod == 0) {
            RestClient.get(requestEntity.url, new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    contentStr = content;
                }

                @Override
                public void onFail(RestException re) {
                    restException = re;
                }

            });
        } else {

            // The whole JSON body is sent as one form field named "body" that holds the JSON text.
            HashMap<String, String> postmap = new HashMap<String, String>();
            postmap.put("body", requestEntity.json.toString());

            RestClient.post(requestEntity.url, postmap, new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    contentStr = content;
                }

                @Override
                public void onFail(RestException re) {
                    restException = re;
                }

            });
        }
        // The same value is returned whether or not the request worked; onPostExecute decides from
        // the stored fields instead.
        return 1;
    }

}
