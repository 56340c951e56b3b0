/*
 * Runs the startup screen. It clears earlier activities, sets the print-mode flags, and stores the
 * screen size in Constant. With a network it starts the update check and polls
 * InitUtil.checkUpdateState every 200 ms until it turns true, then hands navigation to InitUtil.
 * Without a network it shows a dialog that closes the screen. The update dialog and download share
 * mHandler for main-thread UI work and the view fields (bnp and others). Those fields are assigned
 * when the user confirms, before the download starts, so progress callbacks find bnp set. A
 * finished download opens the package installer on the returned file path and finishes this
 * screen.
 */
package com.jd.mrd.jingming.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.salesuite.saf.inject.annotation.InjectView;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.jd.mrd.common.http.HttpError;
import com.jd.mrd.common.http.HttpRequestSetting;
import com.jd.mrd.common.http.HttpResponse;
import com.jd.mrd.common.http.JDHttpRequest;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.InitUtil;
import com.jd.mrd.jingming.util.NetUtils;
import com.jd.mrd.jingming.util.UpdateUtil;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.ui.NumberProgressBar;
import com.weltetia.common.ui.SweetAlertDialog;
import com.weltetia.common.utils.ShowTools;
import com.telpo.tps550.api.system.TPSystem;

import java.io.File;

/**
 * 欢迎loading页面
 */
public class WelcomeActivity extends BaseActivity {

    @InjectView(id = R.id.img_appname)
    private ImageView appNameImg;

    // 是否强制升级，强制升级时返回键退出
    private boolean isNeedExit;
    @InjectView(id = R.id.welcome_download_seekbar)
    private SeekBar downloadSeekbar = null; // 进度条
    @InjectView(id = R.id.welcome_download_progress_tip_tv)
    private TextView downloadTipTv = null; // 下载进度提示

    @InjectView(id = R.id.new_version_downloading_tv)
    private TextView newVersionDoadingTv = null; // 新版本下载中的提示

    private Handler mHandler = new Handler(); // 主线程mHandler，用于更新UI

    private String version = null; // 新版本号

    NumberProgressBar bnp;

    LinearLayout numberbar ;
    Button single_cancel_button;
    LinearLayout alert_close1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //退出所有的活动
        User.clearActivity(JMApp.getInstance());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //打开pos内置打印或者 蓝牙打印
        //适配的pos机且未选择蓝牙打印时，默认打开pos内置打印

        if(WeiposImpl.IsWeiposDevice() || TPSystem.valid()){
            //适配的设备
            if(CommonUtil.getIsBluePrint()){
                //打开蓝牙打印
                CommonUtil.setIsBluePrint(true);
                CommonUtil.setIsPOSPrint(false);
            }else{
                //打开pos内置打印
                CommonUtil.setIsBluePrint(false);
                CommonUtil.setIsPOSPrint(true);
            }
        }else{
            //打开蓝牙打印
            CommonUtil.setIsBluePrint(true);
            // Any other device always uses Bluetooth printing. A supported POS device keeps
            // Bluetooth only if it was already chosen, and otherwise uses the built-in printer; in
            // every branch exactly one of the two flags ends true.
            CommonUtil.setIsPOSPrint(false);
        }

        // Runs before initdata, so Constant holds the screen values before the update check or a
        // dialog can move on from this screen.
        initScreenData(); // 初始化分辨率数据
        initdata(); // 初始化数据
    }

    /**
     * Starts this screen from any context with a plain explicit intent that carries no extras.
     */
    public static void startMyActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,WelcomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化分辨率数据
     */
    private void initScreenData() {
        // 获取系统屏幕分辨率
        DisplayMetrics metric = new DisplayMetrics();
        // Fills metric from the default display in physical pixels for the current orientation;
        // for example, density 1.5 means 1 dp is drawn as 1.5 px.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）

        Log.i(TAG, "device screen: " + width + "*" + height + " desity: " + density);

        // Kept in static fields of Constant, so they are overwritten each time this screen is
        // created.
        Constant.height = height;
        Constant.width = width;
        Constant.density = density;
    }

    /**
     * 初始化数据，判断网络如果正常联网，判断是否更新
     */
    private void initdata() {
        // 检查网络是否正常
        if (NetUtils.isNetworkAvailable()) {
            // 检查版本更新
           InitUtil.checkUpdateState = false;
           // The flag is cleared before the check starts, so the poller below waits for this run
           // rather than passing on a true left by an earlier one.
           new UpdateUtil(this).checkUpdate(true);
           // Starts polling on the main thread; this screen moves on only once the flag turns
           // true.
           mHandler.post(waitUpdateCheck);
        } else {
            // On this device type the dialog only closes the screen; on other devices it also
            // opens the system settings.
            if(WeiposImpl.IsWeiposDevice()){ //双屏
                // 网络不正常提示框
                CommonDialog dialog = new CommonDialog(this,"网络不给力，请检查您的网络设置", "确定", new CommonDialog.DialogSingleCallback() {
                    @Override
                    public void onClickOK() { // 网络不正常点击确认按钮事件，退出
                        WelcomeActivity.this.finish(); }
                });
                dialog.showDialog();
            }else{
                // 网络不正常提示框
                CommonDialog dialog = new CommonDialog(this,"网络不给力，请检查您的网络设置", "确定", new CommonDialog.DialogSingleCallback() {
                    @Override
                    public void onClickOK() { // 网络不正常点击确认按钮事件，打开网络设置并退出
                        Intent intent;
                        // Above API 10 the general settings screen opens; older versions go
                        // straight to wireless settings.
                        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
                            intent = new Intent(Settings.ACTION_SETTINGS);
                        }else{
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        }
                        // Settings is started first, then finish removes this screen so going back
                        // from settings does not show it again.
                        startActivity(intent);
                        WelcomeActivity.this.finish(); }
                });
                dialog.showDialog();
            }
        }
    }

    /**
     * Moves on once the update check is done: UpdateUtil ends every path that goes on with
     * InitUtil.setDone().
     */
    private final Runnable waitUpdateCheck = new Runnable() {
        @Override
        public void run() {
            // The first run comes right after the post, then every 200 ms (0, 200, 400 … ms), so a
            // check done at 900 ms is noticed at about 1000 ms; polling stops only on true or when
            // onDestroy removes it.
            if (InitUtil.checkUpdateState) {
                goNext();
            } else {
                mHandler.postDelayed(this, 200);
            }
        }
    };

    /**
     * 跳转到下一个页面
     */
    private void goNext() {
        // Navigation is delegated to a new InitUtil built with this activity; it is reached from
        // the poller and from the update dialog's cancel paths.
        new InitUtil(this).goNext();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending poll so it cannot call goNext after this activity is destroyed.
        mHandler.removeCallbacks(waitUpdateCheck);
        super.onDestroy();
    }

    /**
     * @param isEnable   false表示非强制更新，用户可以取消， true表示强制更新
     * @param describe 更新的描述信息
     * @param url 更新的apk下载链接
     */
    private void showUpdateDialog(final boolean isEnable, final String describe, final String url) {
        // The dialog is built inside a post, so this method may be called from any thread while
        // all UI work runs on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweetAlertDialog dialog = new SweetAlertDialog(WelcomeActivity.this, 3);
                 // The views are cached in fields so the later download callbacks can reach bnp;
                 // they are looked up again from sDialog on confirm.
                 numberbar = (LinearLayout ) dialog.findViewById(R.id.numberbar);
                 bnp = (NumberProgressBar) dialog.findViewById(R.id.numberbar2);
                single_cancel_button = (Button)dialog.findViewById(R.id.single_cancel_button);
                alert_close1 = (LinearLayout)dialog.findViewById(R.id.alert_close1);

                dialog.setTitleText("更新说明");
                dialog.setContentText(describe);
                dialog.setConfirmText("立即升级");

                // A forced update passes null cancel text and sets isNeedExit, which the back-key
                // listener below checks; nothing here sets it back to false.
                if(isEnable){
                    //强制升级
                    isNeedExit = true;
                    dialog.setCancelText(null);
                }else{
                    dialog.setCancelText("取消");
                }

                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        //点击立即更新，则需要删除本地的所有升级缓存，然后重新下载
                        CommonUtil.clearCacheFlie();

                         // bnp must be assigned before downLoadUpdateApk runs, because onProgress
                         // posts bnp.setProgress.
                         numberbar = (LinearLayout ) sDialog.findViewById(R.id.numberbar);
                         bnp = (NumberProgressBar) sDialog.findViewById(R.id.numberbar2);
                        single_cancel_button = (Button)sDialog.findViewById(R.id.single_cancel_button);
                        alert_close1 = (LinearLayout)sDialog.findViewById(R.id.alert_close1);

                        // Switches the dialog to its download state: the progress row is shown,
                        // the close row hidden and a separate cancel button shown.
                        numberbar.setVisibility(View.VISIBLE);
                        alert_close1.setVisibility(View.GONE);
                        single_cancel_button.setVisibility(View.VISIBLE);
                        single_cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling during the download finishes the screen for a forced
                                // update and moves on to the next screen otherwise.
                                if(isEnable){
                                    //强制升级下载取消后，退出应用
                                    finish();
                                }else{
                                    goNext();
                                }
                            }
                        });

                        sDialog.setTitleText("新版本下载中...");
                        sDialog.setContentText("");
                        sDialog.setConfirmText("");
                        // The download starts, then the confirm listener is cleared so later taps
                        // on the emptied confirm button start nothing more.
                        downLoadUpdateApk(url);
                        sDialog.setConfirmClickListener(null)
                                .changeAlertType(2);
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancel on the first dialog closes it, then finishes (forced update) or
                        // moves on (optional update).
                        sweetAlertDialog.dismiss();
                        if(isEnable){
                            //强制升级，取消时默认关闭应用
                            finish();
                        }else{
                            //不强制升级，取消默认进入应用
                            goNext();
                        }
                    }
                })
                        .show();

                // The listener is attached after show. It returns false, so the back key is never
                // consumed here and still reaches the dialog's own handling.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if(isNeedExit){
                                //如果升级界面强制升级，返回键退出当前应用
                                dialog.dismiss();
                                finish();
                            }
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 下载版本更新的apk包，并安装
     */
    private void downLoadUpdateApk(String url) {
        // Each UI change in these callbacks is posted to mHandler so it runs on the main thread;
        // onError instead uses ShowTools' in-thread toast.
        HttpRequestSetting setting = new HttpRequestSetting(url, false,
                new JDHttpRequest.IHttpTaskListener() {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        // The response string is read as the local path of the saved apk; a null
                        // or empty one leaves the dialog as it is and nothing else happens.
                        if (response.getJsonStr() != null && response.getJsonStr().length() > 0) {
                            final String apkPath = response.getJsonStr();

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the isUpdate flag set when the task was queued, opens
                                    // the installer, and then closes this screen.
                                    CommonUtil.isUpdate = false;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                    }

                    @Override
                    public void onProgress(final int currProgress, final int currDataLength, final int maxDataLength) {
                        mHandler.post(new Runnable() { // 在主线程更新UI
                            @Override
                            public void run() {
                                // Only currProgress is shown; the two length values are not used.
                                bnp.setProgress(currProgress);
                            }
                        });
                    }

                    @Override
                    public void onError(HttpError error) {
                        // On failure the message is shown and the screen closes; isUpdate keeps
                        // the value set when the task was queued.
                        new ShowTools().toastInThreadBottom(WelcomeActivity.this, error.getMessage());
                        finish();
                    }
                });
        // The task is stored under this file name as a binary download, and the path it reports to
        // onSuccess is what gets installed.
        setting.setFileName("JDJingming.apk");
        setting.setType(HttpRequestSetting.TYPE.DOWNLOAD); // 下载apk是下载二进制文件
        // Marks a download as under way from queuing until onSuccess clears it.
        CommonUtil.isUpdate = true;
        setting.setPriority(HttpRequestSetting.PRIORITY.HIGH);
        JDHttpRequest.addTask(setting);
    }
}
