/*
 * Sends a login request and reports the outcome to a LoginListener. loginToServiceHttps stores the
 * listener and user name, builds a RequestEntity through ServiceProtocol and passes it to a
 * JmDataRequestTask. On success, the callback records the name and the response's orgCode on
 * User.currentUser(), then forwards the response. On failure, the callback reports
 * ERROR_CODE_OTHER with the error's msg.
 */
package com.jd.mrd.jingming.manage;

import android.content.Context;

import cn.salesuite.saf.log.L;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.LoginResponse;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;

public class LoginManage {
    private Context mContext;
    private LoginListener loginListener;
    private String name;

    public LoginManage(Context context) {
        this.mContext = context;
        L.init(LoginManage.class);
    }

    /**
     * 登录
     */
    public void loginToServiceHttps(String userName,String pwd,LoginListener listener){
        // The listener and name are kept in fields because the callbacks read them later, so a
        // second call before the first finishes replaces both.
        loginListener=listener;
        name=userName;
        RequestEntity entity = ServiceProtocol.getNewLoginUrl(userName,pwd);
        // When ServiceProtocol returns null, no request is sent and the listener is never called.
        if (null != entity) {
            JmDataRequestTask<LoginResponse> drt = new JmDataRequestTask<>(mContext);
            drt.execute(entity, LoginResponse.class,
                    new JmDataRequestTask.JmRequestListener<LoginResponse>() {
                        // 网络请求成功的回调
                        @Override
                        public boolean onSuccess(final LoginResponse httpresponse) {
                            final LoginResponse loginResponse = httpresponse;
                            User.currentUser().setUserName(name);
                            // User is updated before onLoginSuccess runs, so the listener can read
                            // the new name and orgCode.
                            User.currentUser().setOrgCode(loginResponse.result.orgCode);
                            loginListener.onLoginSuccess(loginResponse);
                            return true;
                        }

                        // 请求失败的回调
                        @Override
                        public boolean onFail(ErrorMessage exception) {
                            loginListener.onLoginError(LoginListener.ERROR_CODE_OTHER,exception.msg);
                            return true;
                        }
                    });
        }
    }



    /**
     * Builds a Volley error listener that reports ERROR_CODE_NETWORK with the error's message to
     * the listener stored by the latest loginToServiceHttps call.
     */
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e("登录异常，信息：" + error.getMessage());
                loginListener.onLoginError(LoginListener.ERROR_CODE_NETWORK,error.getMessage());
            }
        };
    }

    public interface LoginListener {
        int ERROR_CODE_NETWORK = 1;
        int ERROR_CODE_LOGIC = 2;
        int ERROR_CODE_OTHER = 3;
        void onLoginSuccess(LoginResponse loginResponse);
        void onLoginError(int errorCode,String message);
    }

}
