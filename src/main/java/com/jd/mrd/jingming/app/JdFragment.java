/*
 * Base fragment that fetches one page of data from the server each time it becomes visible, and
 * hands the parsed result to a subclass to display. In onCreate it registers on the shared event
 * bus, and in onDestroy it unregisters. A visibility change runs initParam and then loadData,
 * which starts a JdFragmentTask. The task runs onTaskExecute: the subclass supplies a JSON post
 * body and a URL builder, RestClient posts the body, and the parsed result goes into the shared
 * response field. onPostExecute then passes that field to onBindView and closes the loading
 * dialog.
 */
package com.jd.mrd.jingming.app;

import android.os.Bundle;
import android.os.Handler;

import cn.salesuite.saf.app.SAFFragment;
import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.http.rest.HttpResponseHandler;
import cn.salesuite.saf.http.rest.RestClient;
import cn.salesuite.saf.http.rest.RestException;
import cn.salesuite.saf.http.rest.RestUtil;
import cn.salesuite.saf.http.rest.UrlBuilder;
import cn.salesuite.saf.log.L;
import cn.salesuite.saf.utils.AsyncTaskExecutor;
import cn.salesuite.saf.utils.SAFUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.event.ShowErrorViewEvent;
import com.jd.mrd.jingming.util.EventBusManager;
import com.jd.mrd.jingming.view.dialog.JMLoadingDialog;

import java.io.IOException;

public abstract class JdFragment extends SAFFragment {
    protected static String FRAGMENT_NAME = null;

    public JMApp app;
    public EventBus eventBus;
    public Handler mHandler = new Handler();//使Handler和主UI线程一个消息队列，方便处理消息

    protected JMLoadingDialog mDialog;//进度条
    protected boolean isLoaded = false;//当前页面是否加载
    /**
     * Written by the post callback in onTaskExecute and read by JdFragmentTask.onPostExecute. It
     * is null when the request failed, the server status was not ok, or parsing threw.
     */
    protected BaseHttpResponse response = null;
    private boolean back_flag = false;// 从activity切换回来的标记

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = JMApp.getInstance();
        eventBus = EventBusManager.getInstance();
        // Paired with the unregister in onDestroy; this registration is what lets the @Subscribe
        // onShowErrorView(ShowErrorViewEvent) receive events from the shared bus.
        eventBus.register(this);
        L.init(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        back_flag = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible, so initParam and loadData repeat each time the fragment
        // is paged in, not only the first time.
        if (isVisibleToUser) {
            L.d(this.toString() + "visible");
            initParam();
            // 加载数据
            loadData();

        } else {
            L.d(this.toString() + "invisible");
        }
    }

    /**
     * 加载数据的方法
     */
    public void loadData() {
        // While isLoaded is true, the page only shows a toast and sends no request; otherwise a
        // new JdFragmentTask is started.
        if (isLoaded) {
            toast("已经加载");
        } else {
            initResponseListener();
        }
    }

    private void initResponseListener() {
        L.d("initResponseListener");
        AsyncTaskExecutor.executeAsyncTask(new JdFragmentTask());
    }

    protected void onCloseLoading() {
        try {
            // Dismisses only when both the context and the dialog exist; any exception from
            // dismiss is logged and swallowed, so closing never throws to the caller.
            if (mContext != null && mDialog != null)
                mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("onCloseLoading is error", e);
        }
        L.d("onCloseLoading");
    }

    /**
     * onTaskApi掉用失败后的界面布局及相关提示
     */
    protected void onShowErrorView(VolleyError error) {
        String strError = "error";
        // Falls back to the string "error" when no VolleyError is given. The user sees the same
        // fixed network message either way.
        if (error != null && error.toString() != null) {
            strError = error.toString();
        }
        showWrongOrNoLoginDialog(500, "网络不给力，请稍后再试。");
        L.d(strError);
    }

    @Subscribe
    protected void onShowErrorView(ShowErrorViewEvent event) {
        L.d("onShowErrorView");
        showWrongOrNoLoginDialog(500, "网络不给力，请稍后再试。");
    }

    public void initParam() {
    }

    public void showWrongOrNoLoginDialog(int code, String message) {
        try {
            // Only the message reaches the subclass's onError; anything onError throws is logged
            // and swallowed, so network callbacks that call this keep running.
            onError(message);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("", e);
        }
    }

    protected void onTaskExecute() throws IOException {

        // The body is built first because onCreatHttpPostBuilder takes it to build the URL. A null
        // body makes the log line below throw, and JdFragmentTask turns that into RESULT_IOERROR.
        JSONObject postBody = onCreatHttpPostBody();
        UrlBuilder builder = onCreatHttpPostBuilder(postBody);
        String urlString = builder.buildUrl();
        L.d("onTaskExecute==>url[" + urlString + "]postbody[" + postBody.toString() + "]");
        RestClient.post(urlString, postBody, new HttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    L.d("onTaskExecute.onSuccess==>content[" + content + "]");
                    // The content is parsed twice: first as the base BaseHttpResponse to read its
                    // status, then, only when isOkStatus holds, by the subclass's
                    // parserJsonString4Response into its own type.
                    BaseHttpResponse res = RestUtil.parseAs(BaseHttpResponse.class, content);
                    L.d("onTaskExecute.onSuccess==>res[" + SAFUtils.printObject(res) + "]");
                    if (res.isOkStatus()) {
                        response = parserJsonString4Response(content);
                    } else {
                        onError(res.msg);
                        response = null;
                    }
                } catch (IOException e) {
                    // An IOException from either parse leaves response null, so onPostExecute
                    // binds nothing.
                    e.printStackTrace();
                    response = null;
                }
            }

            @Override
            public void onFail(RestException exception) {
                // A failed request is logged, the error view is shown and response is cleared.
                L.d("onTaskExecute.onFail==>exception[" + exception.getErrorCode() + "]");
                response = null;
                showWrongOrNoLoginDialog(500, "网络不给力，请稍后再试。");
            }
        });
    }

    /**
     * Declared as an inner class so it can call the fragment's onTaskExecute and read its response
     * field.
     */
    public class JdFragmentTask extends BaseAsyncTask<String, String[], Integer> {

        @Override
        protected Integer onExecute(String... params) throws RestException {
            L.d("onExecute");
            try {
                // An IOException or any other Exception maps to RESULT_IOERROR (-2).
                // RESULT_SUCCESS (1) only means no exception escaped, not that response was set.
                onTaskExecute();
            } catch (IOException e) {
                e.printStackTrace();
                L.e("onTaskExecute is error", e);
                return Constant.RESULT_IOERROR;
            } catch (Exception e) {
                e.printStackTrace();
                L.e("onTaskExecute is error", e);
                return Constant.RESULT_IOERROR;
            }
            return Constant.RESULT_SUCCESS;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Both checks are needed. For example, result 1 with a null response (server status
            // not ok) skips binding. Because onCloseLoading is reached only through
            // onTaskPostExecute, that case leaves the dialog as it is.
            if (result != null && result == Constant.RESULT_SUCCESS && response != null) {
                onTaskPostExecute(response, result);
            }
        }
    }

    protected void onTaskPostExecute(BaseHttpResponse httpResponse, Integer result) {
        L.d("onTaskPostExecute.httpResponse[" + httpResponse + "]" + "result[" + result + "]");
        // The view is bound before the dialog is closed, so the data is in place when the dialog
        // goes away.
        onBindView(httpResponse, result);
        onCloseLoading();
    }

    protected abstract void onBindView(BaseHttpResponse httpResponse, Integer result);

    /**
     * 用于onTaskExecute方法的先前准备工作，获取post包体
     *
     * @return json字符串
     */
    protected abstract JSONObject onCreatHttpPostBody();

    /**
     * 用于onTaskExecute方法的先前准备工作，根据post包体构建请求地址
     *
     * @return 请求地址构建器
     */
    protected abstract UrlBuilder onCreatHttpPostBuilder(JSONObject postBody);

    /**
     * @return 子类解析返回的json字符串
     * @throws IOException
     */

    public abstract BaseHttpResponse parserJsonString4Response(String jsonString) throws IOException;

    /**
     * Receives either the server's msg when the status is not ok, or the fixed network message
     * from showWrongOrNoLoginDialog.
     */
    protected abstract void onError(String msg);

    public abstract void refresh();

}
