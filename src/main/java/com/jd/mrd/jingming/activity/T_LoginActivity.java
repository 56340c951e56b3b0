/*
 * Login screen that checks the typed account and password, signs in through LoginManage, and sends
 * the user on to the home screen. The username is pre-filled from the current User, and text
 * watchers show each field's clear icon only while that field has text. On a login response whose
 * result.suc is true, the current cookie and sid are saved to fields and the live cookie is
 * blanked. A dialog then offers the protocol web page, and the home screen opens only when that
 * page returns PROTOCOL_SUCCESS, which also puts the saved cookie back. A response with suc false
 * goes straight to the home screen, and any login error is shown as a toast.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.StringUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.LoginResponse;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.manage.LoginManage;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.StatisticsReportUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.utils.ShowTools;

/**
 * 登陆界面
 */
public class T_LoginActivity extends BaseActivity {
	@InjectView(id = R.id.edt_username)
    private EditText edtUserName;

    @InjectView(id = R.id.edt_userpwd)
    private EditText edtUserPwd;

    @InjectView(id = R.id.btn_login)
    private Button btnLogin;

    @InjectView(id = R.id.img_loginicon)
    private ImageView img_loginicon;
    @InjectView(id = R.id.imgCancel)
    private ImageView imgCancel;
    @InjectView(id = R.id.imgCancel1)
    private ImageView imgCancel1;
    /**
     * Built anew on each successful login whose result.suc is true; holds the protocol prompt
     * dialog.
     */
    CommonDialog cd ;

    private String userName;
    private String userPwd;
    /**
     * Copy of the session cookie taken before it is blanked in login(); it is written back only in
     * onActivityResult on PROTOCOL_SUCCESS, so until then the user holds an empty cookie.
     */
    private String cookies = "";

    /**
     * Session id taken at login success and sent as the sid query parameter of the protocol URL.
     */
    private String sid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // initData runs before the watchers are registered, so it has to set imgCancel's
        // visibility itself when it pre-fills the username.
        initData();
        initListener();
    }

    private void initListener() {

        edtUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the whole current text, so clearing the field by any means,
                // including the clear icon, hides the icon again.
                if (!s.toString().equals("")) {
                    imgCancel.setVisibility(View.VISIBLE);
                } else {
                    imgCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtUserPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    imgCancel1.setVisibility(View.VISIBLE);
                } else {
                    imgCancel1.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Setting "" fires the watcher above, which hides this icon.
                edtUserName.setText("");
            }
        });

        imgCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtUserPwd.setText("");
            }
        });

        btnLogin.setOnClickListener(loginClickListener);

    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both values are trimmed, so input made only of spaces counts as empty and is refused
            // before any request.
            userName = edtUserName.getText().toString().trim();
            userPwd = edtUserPwd.getText().toString().trim();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                toast("请输入账号和密码");
                return;
            }
            login();
        }
    };

    public void initData() {
        // A blank stored name leaves the field empty, and focus and the clear icon stay at their
        // defaults.
        userName = User.currentUser().getUserName();
        edtUserName.setText(userName);
        if (StringUtils.isNotBlank(userName)) {
            // Puts the cursor after the pre-filled name, e.g. at position 5 for "admin", and moves
            // focus to the password field.
            edtUserName.setSelection(userName.length());
            imgCancel.setVisibility(View.VISIBLE);
            edtUserPwd.requestFocus();
        }
    }

    /**
     * 执行登录
     */
    protected void login() {
        LoginManage loginManage = new LoginManage(this);
        loginManage.loginToServiceHttps(userName, userPwd, new LoginManage.LoginListener() {

            @Override
            public void onLoginSuccess(final LoginResponse response) {
                // suc true leads to the protocol dialog below; suc false skips the protocol and
                // opens the home screen directly.
                if (response.result.suc) {
                    cookies = User.currentUser().getCookie();
                    sid = User.currentUser().getSid();
                    // The live cookie is blanked only for a logged-in user, while the protocol is
                    // still pending; the copy in cookies is what gets restored later.
                    if (User.currentUser().isLoggedIn()) {
                        User.currentUser().clearCookies();
                        User.currentUser().setCookie("");
                    }

                    cd = new CommonDialog(mContext, "您好，欢迎使用京东到家平台，请先查看并确认入驻协议，确认后才可以登录京明管家", "马上入驻", "取消", new CommonDialog.DialogCallback() {

                        @Override
                        public void onClickOK(String result) {


                            // Device id sent with the sid, e.g. url "U" becomes
                            // "U?sid=S&diviceid=D".
                            String deviceID = StatisticsReportUtil.getUUIDMD5();

                            Intent intent = new Intent(T_LoginActivity.this, ProtocolWebActivity.class);
                            intent.putExtra("web_url", response.result.url + "?sid=" + sid + "&diviceid=" + deviceID);
                            // The reply arrives in onActivityResult under CODE_PROTOCOL.
                            startActivityForResult(intent, RequestCode.CODE_PROTOCOL);

                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
                    cd.showDialog();

                } else {
                    Intent intent = new Intent(T_LoginActivity.this, T_HomeActivity.class);
                    intent.putExtra("checks", false);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onLoginError(int errorType, String msg) {
                // Type 2 and every other type share the default branch, so each error just shows
                // msg in a toast.
                switch (errorType) {
                    case 2:
                    default:
                        ShowTools tools = new ShowTools();
                        tools.toastInThreadBottom(T_LoginActivity.this, msg);
                        break;
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only this request and result pair restores the saved cookie and leaves the login screen.
        if (requestCode == RequestCode.CODE_PROTOCOL && resultCode == RequestCode.PROTOCOL_SUCCESS) {
            //协议签署成功
            User.currentUser().setCookie(cookies);
            Intent intent = new Intent(this, T_HomeActivity.class);
            intent.putExtra("checks", false);
            startActivity(intent);
            finish();

        }

        // On failure nothing runs, so the cookie stays blank and the user remains on this screen.
        if (requestCode == RequestCode.CODE_PROTOCOL && resultCode == RequestCode.PROTOCOL_FAIL) {
            //协议签署失败
        }

    }
}
