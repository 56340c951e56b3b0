/*
 * Sends a RequestEntity through Volley and hands the result to a JmRequestListener from the
 * response callbacks. The typed execute shows a loading dialog for a foreground Activity context,
 * parses JSON bodies into the given class with RestUtil, and for BaseHttpResponse results routes
 * on the status: success, session expiry with a re-login dialog, forced update, permission change
 * that restarts at WelcomeActivity, or failure. Failures go to onFail first; a toast appears only
 * when it returns false and the task is not in the background. One ErrorMessage per task is
 * overwritten across all calls, and for the httpsLogin function a cookie listener stores the
 * returned cookie on the current user.
 */
package com.jd.mrd.jingming.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.salesuite.saf.http.rest.RestUtil;
import cn.salesuite.saf.log.L;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.jingming.activity.WelcomeActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.util.UpdateUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.DialogTools;
import com.weltetia.common.utils.ShowTools;

import java.io.IOException;
import java.util.List;

public class JmDataRequestTask<T> {

    private Context context;
    /**
     * When true, no loading dialog is shown or dismissed and no failure toast appears; only the
     * listener hears about results.
     */
    private boolean isbackgroud = false;
    /**
     * Created once per task and never reset, so code, msg and type left by an earlier response
     * stay set unless a later branch overwrites them.
     */
    private ErrorMessage errorMessage;

    public JmDataRequestTask(Context context) {
        this.context = context;
        this.errorMessage =new ErrorMessage();

    }

    public JmDataRequestTask(Context context, boolean isbackgroud) {
        this.context = context;
        this.isbackgroud = isbackgroud;
        DLog.e("task", "name="+this.toString());
        this.errorMessage =new ErrorMessage();
    }

    /**
     * A null entity sends nothing, and neither callback runs.
     */
    public void execute(RequestEntity requestEntity, final Class<T> clazz, final JmRequestListener<T> requestListener) {
        if (requestEntity == null) {
            return;
        }
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String parser) {
                //关闭dialog
                if (context != null && !isbackgroud) {
                    	// Unlike the error path, the dialog is only cancelled here when the
                    	// context is an Activity.
                    	if( context instanceof Activity) {
                    		 Log.i("showdialog", "after 取消");
                    		DialogTools.getInstance().cancleDialog(context);
                    	}
                }

                if (parser != null) {
                    // Only bodies starting with { or [ are parsed; anything else, leading
                    // whitespace included, fails with the format-error message.
                    if (parser.startsWith("{") || parser.startsWith("[")) {
                        // Set just before onSuccess, so an exception thrown inside the listener's
                        // onSuccess is only printed by the generic catch and is never followed by
                        // onFail.
                        boolean delivered = false;
                        try {
                            if (clazz != null &&  !TextUtils.isEmpty(clazz.getSimpleName())) {
                                DLog.i("clazz", ""+clazz.getSimpleName());
                            }
                            // A result that is not a BaseHttpResponse skips every status check and
                            // goes straight to onSuccess.
                            T response = (T) RestUtil.parseAs(clazz, parser);
                            if (response instanceof BaseHttpResponse) {
                                //业务失败的处理
                                BaseHttpResponse bResponse =(BaseHttpResponse) response;
                                // Recorded before branching, so the onFail of each failure branch
                                // sees this response's code.
                                errorMessage.code = bResponse.code;
                                if(bResponse.isOkStatus()){
                                    delivered = true;
                                    requestListener.onSuccess(response);
                                }else if(bResponse.isCookieExpiped()){//cookie
                                    // This branch, like the update and permission branches, calls
                                    // neither onSuccess nor onFail; the caller learns of it only
                                    // through the dialog, and with a non-Activity context nothing
                                    // is shown at all.
                                    if(context != null && context instanceof Activity){

                                        if(bResponse.msg != null && !"".equals(bResponse.msg)){
                                            errorMessage.msg = bResponse.msg;
                                        }else{
                                            errorMessage.msg = "登录失效";
                                        }
                                        // Requires the Activity to be a BaseActivity; a failed
                                        // cast lands in the generic catch, which then calls
                                        // onFail.
                                        BaseActivity activity =(BaseActivity)context;
                                        new CommonDialog(activity,errorMessage.msg,"重新登录",new CommonDialog.DialogSingleCallback() {

                                            @Override
                                            public void onClickOK() {
                                                Activity activity =(Activity)context;
                                                User.currentUser().logout(activity);
                                            }
                                        }).showDialog();
                                    }

                                }else if(bResponse.isUpdateExpired()){//强制升级
                                    if(bResponse.msg != null && !"".equals(bResponse.msg)){
                                        errorMessage.msg = bResponse.msg;
                                    }else{
                                        errorMessage.msg = "请升级新版本，享受更多便捷新功能。若无法升级，请先卸载后重新安装";
                                    }
                                    if(context != null && context instanceof Activity){
                                        BaseActivity activity =(BaseActivity)context;
                                        UpdateUtil updateUtil =new UpdateUtil(activity);
                                        // msg is set in every case, but the dialog is shown only
                                        // for an Activity context.
                                        updateUtil.showUpdateDialog(true, errorMessage.msg, bResponse.detail, "", false);
                                    }

                                }else if(bResponse.isAuthorExpired()){//权限变更
                                    if(bResponse.msg != null && !"".equals(bResponse.msg)){
                                        errorMessage.msg = bResponse.msg;
                                    }else{
                                        errorMessage.msg = "当前账号的权限或登录门店的配置信息被更改，点击确定后刷新";
                                    }
                                    if(context != null && context instanceof Activity){
                                        BaseActivity activity =(BaseActivity)context;
                                        new CommonDialog(activity,errorMessage.msg,"确定",new CommonDialog.DialogSingleCallback() {

                                            @Override
                                            public void onClickOK() {
                                                Activity activity =(Activity)context;
                                                // Skipped if the Activity is already finishing;
                                                // otherwise the welcome screen is started, this
                                                // Activity finishes, and then User.clearActivity is
                                                // called with the application instance.
                                                if (!activity.isFinishing()) {
                                                    WelcomeActivity.startMyActivity(activity);
                                                    activity.finish();
                                                    User.clearActivity(JMApp.getInstance());
                                                }
                                            }
                                        }).showDialog();
                                    }

                                }else if(bResponse.isNomalError()){
                                    // An empty msg keeps the previous text, while a null msg
                                    // passes this check and replaces it with null.
                                    if(!"".equals(bResponse.msg))
                                        errorMessage.msg = bResponse.msg;
                                    // Only this branch sets type 14, and since errorMessage is
                                    // shared, the value stays for later failures on the same task.
                                    errorMessage.type = 14;
                                    // true from onFail means the caller handled the failure
                                    // itself, so the toast is skipped.
                                    boolean isdeal = requestListener.onFail(errorMessage);
                                    if (isdeal) {
                                        //业务内自行处理
                                    } else {
                                        if(!isbackgroud){
                                            if(context != null && context instanceof Activity){
                                                new ShowTools().toastInThreadBottom((Activity) context, errorMessage.msg);
                                            }
                                        }
                                    }
                                }else{
                                    // Any other status is handled as above but without setting
                                    // type.
                                    if(!"".equals(bResponse.msg))
                                        errorMessage.msg = bResponse.msg;
                                    boolean isdeal = requestListener.onFail(errorMessage);
                                    if (isdeal) {
                                        //业务内自行处理
                                    } else {
                                        if(!isbackgroud){
                                            if(context != null && context instanceof Activity){
                                                new ShowTools().toastInThreadBottom((Activity) context, errorMessage.msg);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A null parse result also reaches this branch, since null is not
                                // an instance of BaseHttpResponse.
                                delivered = true;
                                requestListener.onSuccess(response);
                            }
                        } catch (IOException e) {
                            // The listener gets errorMessage as left by earlier steps, while the
                            // toast uses its own fixed parse-failure text.
                            boolean isdeal = requestListener.onFail(errorMessage);
                            if (isdeal) {
                                //业务内自行处理
                            } else {
                                if(!isbackgroud){
                                    if(context != null && context instanceof Activity){
                                        new ShowTools().toastInThreadBottom((Activity) context, "返回数据解析失败");
                                    }
                                }
                            }
                            e.printStackTrace();
                        } catch (Exception e) {
                            // The exception came from the listener's own onSuccess, so it is not
                            // reported again as a parse failure.
                            if (delivered) {
                                e.printStackTrace();
                                return;
                            }
                            boolean isdeal = requestListener.onFail(errorMessage);
                            if (isdeal) {
                                //业务内自行处理
                            } else {
                                if(!isbackgroud){
                                    if(context != null && context instanceof Activity){
                                        new ShowTools().toastInThreadBottom((Activity) context, "返回数据解析失败");
                                    }
                                }
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // A body that does not look like JSON is reported with a hint to check the
                        // network settings.
                        errorMessage.msg = "返回数据格式错误，请检查网络设置";
                        boolean isdeal = requestListener.onFail(errorMessage);
                        if (isdeal) {
                            //业务内自行处理
                        } else {
                            if(!isbackgroud){
                                if(context != null && context instanceof Activity){
                                    new ShowTools().toastInThreadBottom((Activity) context, errorMessage.msg);
                                }
                            }
                        }
                    }
                } else {
                    // Volley delivered a null body, reported as empty data.
                    errorMessage.msg = "返回数据为空";
                    boolean isdeal = requestListener.onFail(errorMessage);
                    if (isdeal) {
                        //业务内自行处理
                    } else {
                        if(!isbackgroud){
                            if(context != null && context instanceof Activity){
                                new ShowTools().toastInThreadBottom((Activity) context, errorMessage.msg);
                            }
                        }
                    }
                }
                Log.i("showdialog", "after 正在加载，请稍后"+context+"---"+isbackgroud);
            }
        };

        // Overrides JmErrorLisenter's handler without calling super, so its crash reporting does
        // not run for these requests.
        Response.ErrorListener errorListener = new JmErrorLisenter() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This path cancels the dialog for any non-null foreground context, Activity or
                // not.
                if (context != null && !isbackgroud) {
                    DialogTools.getInstance().cancleDialog(context);
                }

                // Every Volley error, whatever its kind, is reported with the same network
                // message.
                errorMessage.msg = "网络不给力，请稍后再试。";
                boolean isdeal = requestListener.onFail(errorMessage);
                if (isdeal) {
                    //业务内自行处理
                } else {
                    if(!isbackgroud){
                        if(context != null && context instanceof Activity){
                            new ShowTools().toastInThreadBottom((Activity) context, errorMessage.msg);
                        }
                    }
                }
            }
        };
        Log.i("showdialog", "pre 正在加载，请稍后"+context+"---"+isbackgroud);
        // Shown before the request is queued and dismissed in the response or error listener
        // above.
        if(context != null && !isbackgroud && context instanceof Activity){

            Log.i("showdialog", "正在加载，请稍后");
            DialogTools.getInstance().showLoadingDialog(context,"正在加载，请稍后", true);

        }
        JmStringRequest.CookieListener<List<String>> cookieListener = null;
        // Only the httpsLogin function gets a cookie listener; the cookie list argument is
        // ignored, and a null cookie leaves the stored one unchanged.
        if ("httpsLogin".equals(requestEntity.getParams().get("functionId"))) {
        	cookieListener = new JmStringRequest.CookieListener<List<String>>(){

				@Override
				public void onResponse(String cookie , List<String> cookies) {
					if (cookie != null) {
						User.currentUser().setCookie(cookie);
					}
				}
        		
        	};
        }
        JmStringRequest stringRequest = new JmStringRequest(requestEntity, stringListener, errorListener, cookieListener);
        // Tagged with this task's toString, so every request from one task instance shares a tag.
        RequestManager.addRequest(stringRequest, this.toString());
    }

    // 获取服务器返回的json字符串
    public void execute(RequestEntity requestEntity, final JmRequestListener<String> requestListener) {
        // This variant hands the raw body to the listener with no parsing, status checks or
        // loading dialog; only a null body or a network error goes to onFail.
        if (requestEntity == null) {
            return;
        }
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String parser) {

                if (parser != null) {
                    L.d("parser=" + parser );
                    Log.e("URL", " = " + parser);
                    requestListener.onSuccess(parser);
                } else {
                    errorMessage.msg = "返回数据为空";
                    boolean isdeal = requestListener.onFail(errorMessage);
                    if (isdeal) {
                        //业务内自行处理
                    } else {
                        if(!isbackgroud){
                            if(context != null && context instanceof Activity){
                                new ShowTools().toastInThreadBottom((Activity) context, errorMessage.msg);
                            }
                        }
                    }
                }
                Log.i("showdialog", "after 正在加载，请稍后"+context+"---"+isbackgroud);
            }
        };
        Response.ErrorListener errorListener = new JmErrorLisenter() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the typed execute, no dialog is cancelled here because none was shown.
                errorMessage.msg = "网络不给力，请稍后再试。";
                boolean isdeal = requestListener.onFail(errorMessage);
                if (isdeal) {
                    //业务内自行处理
                } else {
                    if(!isbackgroud){
                        if(context != null && context instanceof Activity){
                            new ShowTools().toastInThreadBottom((Activity) context, errorMessage.msg);
                        }
                    }
                }
            }
        };

        Log.i("showdialog", "pre 正在加载，请稍后"+context+"---"+isbackgroud);
        JmStringRequest.CookieListener<List<String>> cookieListener = null;
        if ("httpsLogin".equals(requestEntity.getParams().get("functionId"))) {
        	cookieListener = new JmStringRequest.CookieListener<List<String>>(){

				@Override
				public void onResponse(String cookie , List<String> cookies) {
					if (cookie != null) {
						User.currentUser().setCookie(cookie);
					}
				}
        		
        	};
        }
        JmStringRequest stringRequest = new JmStringRequest(requestEntity, stringListener, errorListener, cookieListener);
        RequestManager.addRequest(stringRequest, this.toString());
    }

    /**
     * The return value of onSuccess is never read here; onFail returning true suppresses the
     * default toast.
     */
    public interface JmRequestListener<T> {
        public boolean onSuccess(T t);

        public boolean  onFail(ErrorMessage errorMessage);
    }
}
