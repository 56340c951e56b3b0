package com.jd.mrd.jingming.app;

import com.jd.mrd.jingming.prefs.AppPrefs;
import android.content.Context;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.http.rest.HttpResponseHandler;
import cn.salesuite.saf.http.rest.RestClient;
import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.log.L;

import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.task.DoInAsyncTask;

/**
 * Runs one DoInAsyncTask off the UI thread: POSTs its JSON body to its URL, reads the reply with
 * it, and hands the reply back on the UI thread. The event bus and the application are static, as
 * the tasks' static nested DoInAsyncTask classes post through them.
 */
public class JdAsyncTask extends BaseAsyncTask<String, Integer, BaseHttpResponse> {
    protected static EventBus eventBus;
    protected static JMApp app = JMApp.getInstance();
    protected static AppPrefs appPrefs = AppPrefs.get(app);

    protected Context context;
    private final DoInAsyncTask doInAsyncTask;
    private final String name;
    private RestException failure;

    public JdAsyncTask(Context context, DoInAsyncTask doInAsyncTask, String name) {
        this.context = context;
        this.doInAsyncTask = doInAsyncTask;
        this.name = name;
        app = JMApp.getInstance();
    }

    @Override
    protected BaseHttpResponse onExecute(String... params) throws RestException {
        final JSONObject body = doInAsyncTask.doOnCreatHttpPostBody();
        String url = doInAsyncTask.doOnCreatUrlBuilder(body).buildUrl();
        final BaseHttpResponse[] result = new BaseHttpResponse[1];
        RestClient.post(url, body, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    result[0] = doInAsyncTask.parserHttpResponse(content);
                } catch (Exception e) {
                    failure = new RestException(e);
                }
            }

            @Override
            public void onFail(RestException exception) {
                failure = exception;
            }
        });
        L.d(name + " done");
        return result[0];
    }

    @Override
    protected void onPostExecute(BaseHttpResponse result) {
        super.onPostExecute(result);
        if (failure != null) {
            doInAsyncTask.onFail(failure, result);
        } else {
            doInAsyncTask.onPostExecute(result, result != null ? 1 : 0);
        }
    }
}
