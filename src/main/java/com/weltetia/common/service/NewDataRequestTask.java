/*
 * Runs one HTTP request and parses the response into a caller-given class before reporting to a
 * RequestListener. onExecute sends a GET or POST, checks the JSON "code" field and fills obj when
 * it is "0". onPostExecute then calls onSuccess with obj or calls onFail, and closes the loading
 * dialog shown in onPreExecute. Dialogs are used only when a context was given and background mode
 * is off.
 */
package com.weltetia.common.service;

import android.content.Context;

import cn.salesuite.saf.http.rest.HttpResponseHandler;
import cn.salesuite.saf.http.rest.RestClient;
import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.http.rest.RestUtil;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.app.BaseAsyncTask;
import com.jd.mrd.jingming.util.CXJsonNode;
import com.weltetia.common.utils.DialogTools;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class NewDataRequestTask extends BaseAsyncTask<Object, Void, Object> {
    private boolean isbackgroud = false;
    private Context context;
    private RequestListener requestListener;
    private RequestEntity requestEntity;
    protected String contentStr;
    /**
     * Parsed result; it stays null unless the response code was "0" and parsing succeeded.
     */
    Object obj = null;
    protected RestException restException;

    // 0 = GET, otherwise POST
    private int requestMethod = 1;

    public interface RequestListener {
        void onSuccess(Object object);

        void onFail(RestException e);
    }

    public NewDataRequestTask() {
        super();
    }

    public NewDataRequestTask(Context context) {
        super();
        this.context = context;
    }

    public NewDataRequestTask(Context context, boolean isbackgroud) {
        super();
        this.context = context;
        this.isbackgroud = isbackgroud;
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer resultFlag = (Integer) result;
        // Success needs both the flag 1 and a parsed obj. Flags -1 and -2 go to onFail, often with
        // a null exception, since those paths set none.
        if (resultFlag.intValue() == 1 && obj != null) {
            if (requestListener != null) {
                requestListener.onSuccess(obj);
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

    @SuppressWarnings("rawtypes")
    @Override
    protected Object onExecute(Object... params) throws RestException {
        this.requestEntity = (RequestEntity) params[0];
        this.requestListener = (RequestListener) params[1];
        Class classz = (Class) params[2];

        if (params.length > 3) {
            this.requestMethod = (Integer) params[3];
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
            // The JSON object is passed to RestClient.post as it is, not wrapped in a "body" form
            // field.
            RestClient.post(requestEntity.url, requestEntity.json, new HttpResponseHandler() {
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

        // Parsing reads contentStr right after the request call, so it relies on the handler
        // having stored the body by then. A body that is not JSON, or any other exception here,
        // returns -2.
        try {
            JSONObject jDataDetail = NBSJSONObjectInstrumentation.init(contentStr);
            CXJsonNode jsonNode2 = new CXJsonNode(jDataDetail);
            // Example: {"code":"0",...} is parsed into classz and returns 1. {"code":"7","msg":"
            // "} has a blank msg, so the default text is toasted and -1 is returned.
            if ("0".equals(jsonNode2.GetString("code"))) {
                obj = RestUtil.parseAs(classz, contentStr);
            } else {
                String msg = jsonNode2.GetString("msg");
                if (msg == null || "".equals(msg.trim())) {
                    msg = "请求出错了";
                }
                // Without a context no toast is shown, but -1 is still returned.
                if (context != null) {
                    ToastUtils.showShort(context, msg);
                }
                return -1;
            }
        } catch (Exception e) {
            return -2;
        }
        return 1;
    }

}
