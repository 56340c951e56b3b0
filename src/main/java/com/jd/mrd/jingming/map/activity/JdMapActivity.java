/*
 * Base for map screens that load one JSON reply and then render it. onStart calls loadData when
 * needLoad is true. loadData queues a GET built from onCreatHttpSetting and shows a loading
 * dialog. On success it runs parser, then after 100 ms on mHandler passes the result to
 * onBindView, sets isLoaded and closes the dialog. On failure it only closes the dialog, so
 * isLoaded stays false and the next onStart requests again.
 */
package com.jd.mrd.jingming.map.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.salesuite.saf.log.L;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.jingming.data.HttpSetting;
import com.jd.mrd.jingming.data.MyJsonRequest;
import com.jd.mrd.jingming.http.RequestManager;
import com.jd.mrd.jingming.view.dialog.LoadingDialog;
import com.weltetia.common.utils.ShowTools;
import com.tencent.tencentmap.mapsdk.map.MapActivity;

import org.json.JSONObject;

public abstract class JdMapActivity extends MapActivity {
    /**
     * Created together with the activity, so it runs its delayed binding and dialog closing on
     * that thread's looper.
     */
    public Handler mHandler = new Handler();
    protected Activity activity;
    /**
     * Set only after a successful bind. Once it is true, loadData shows a toast instead of
     * requesting, so returning to the screen does not reload.
     */
    protected boolean isLoaded = false;  // 标识数据是否加载
    protected boolean needLoad = true;   // 标识数据是否自动加载，缺省为自动加载
    private String TAG = "JdMapActivity";

    public JdMapActivity() {
    }

    /**
     * A subclass can pass false through super(...) to stop onStart from loading, and then call
     * loadData itself.
     */
    public JdMapActivity(boolean needLoad) {
        this.needLoad = needLoad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.d("onStart--->>");
        if (needLoad) {
            loadData();
        }
    }

    protected void loadData() {
        L.d("loadData--->>");
        if (isLoaded) {
            new ShowTools().toastBottom("已经加载");
        } else {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // parser runs right away in the response callback. Only binding, the isLoaded
                    // change and closing the dialog wait the 100 ms.
                    final Object obj = parser(jsonObject); //解析数据
                    //延迟显示
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBindView(obj); // 绑定页面
                            isLoaded = true;
                            onCloseLoading(); // 关闭等待框
                        }
                    }, 100);

                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    JdMapActivity.this.onShowErrorView(error);
                }
            };

            //请求网络数据
            MyJsonRequest stringRequest = new MyJsonRequest(Request.Method.GET, onCreatHttpSetting().creatFinalUrl(), listener, errorListener);
            // Tagged with this activity so that cancelAll in onDestroy can find the request.
            RequestManager.addRequest(stringRequest, this);

            onShowLoading(); // 打开等待框
        }
    }

    protected void onShowLoading() {
        LoadingDialog.show(this);
    }

    protected void onCloseLoading() {
        LoadingDialog.dismiss(this);
    }

    /**
     * Ignores the error itself; a subclass can override this to show it. Closing the dialog is
     * delayed 100 ms, as on the success path.
     */
    protected void onShowErrorView(VolleyError error) {
        // 关闭等待框
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onCloseLoading();
            }
        }, 100);
    }

    protected abstract HttpSetting onCreatHttpSetting();

    protected abstract void onBindView(Object object);

    public abstract Object parser(JSONObject jsonObject);

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity and removes runnables already posted to
        // mHandler.
        RequestManager.cancelAll(this);
        mHandler.removeCallbacksAndMessages(null);
    }

}
