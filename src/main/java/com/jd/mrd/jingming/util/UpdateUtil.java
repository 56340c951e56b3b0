/*
 * Checks the server for a newer app build and runs the whole upgrade flow. checkUpdate and
 * checkDownloadService build a "V"-prefixed version string from the installed versionName and the
 * updateversion resource, send it through ServiceProtocol.getUpdateUrl, and branch on
 * UpdateBean.newest. From an activity, welUpdate (startup, flag true) or setupUpdate (manual, flag
 * false) lead to dialogs that either download the APK in the foreground with downLoadUpdateApk or
 * install one already on disk. From a Service, checkDownloadService has downLoadInService fetch it
 * on Wi-Fi with a progress notification, then opens UpdateDialogActivity. Dialog views, the
 * notification and the download flag are instance fields shared by these callbacks, UI work is
 * posted through mHandler, startup callers are released by InitUtil.setDone(), and a refused
 * forced update ends in MethodOut.
 */
package com.jd.mrd.jingming.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.jd.mrd.common.http.HttpError;
import com.jd.mrd.common.http.HttpRequestSetting;
import com.jd.mrd.common.http.HttpResponse;
import com.jd.mrd.common.http.JDHttpRequest;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_HomeActivity;
import com.jd.mrd.jingming.activity.UpdateDialogActivity;
import com.jd.mrd.jingming.activity.WelcomeActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.UpdateBean;
import com.jd.mrd.jingming.domain.UpdateResponse;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.ui.NumberProgressBar;
import com.weltetia.common.ui.SweetAlertDialog;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateUtil {
    /**
     * Null when the no-argument constructor is used; checkUpdate, showUpdateDialog, setupUpdate,
     * welUpdate and VersionComparison all dereference it, so they need the BaseActivity
     * constructor.
     */
    BaseActivity activity;
    /**
     * True from onStart until onSuccess or onError of the background download in
     * downLoadInService. checkDownloadService skips its whole check while it is set, and welUpdate
     * will not offer a downloaded APK or start another download.
     */
    private boolean IsNewVersionDownLoad;
    public JMApp app;
    /**
     * Set when a forced update is shown; the back-key handlers then exit the app instead of just
     * closing the dialog. Nothing here resets it to false.
     */
    private boolean isNeedExit;
    NotificationManager notificationManager;
    RemoteViews remoteViews;
    /**
     * Filled from the updateversion string resource and appended as an extra segment after
     * versionName when building version strings.
     */
    private String updateversion;
    private String version = null;
    /**
     * View references looked up from whichever update dialog was built last; numberProgressBar
     * must be assigned before downLoadUpdateApk runs, because its onProgress callback writes to
     * this field.
     */
    LinearLayout numberbar;
    NumberProgressBar numberProgressBar;
    ProgressBar progressBar;
    Button single_cancel_button;
    LinearLayout alert_close1;
    /**
     * Notification shown under id 150 while downLoadInService runs; the progress callback swaps
     * its contentView and re-posts it.
     */
    Notification myNotify;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs this object;
     * download and request callbacks post to it so that view and activity calls run on that
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Location of the APK on external storage. checkDownloadService and welUpdate test it with
     * CommonUtil.fileExist to decide whether a finished download is present, and it is handed to
     * UpdateDialogActivity and upDialog as the file to install.
     */
    public String path = Environment.getExternalStorageDirectory().getPath() +
            "/JDCoo/JDJingming.apk";

    public UpdateUtil() {
        app = JMApp.getInstance();
    }

    public UpdateUtil(BaseActivity activity) {
        this.activity = activity;
        app = JMApp.getInstance();
    }

    /** Fragments pass getActivity(); the app's screens are all BaseActivity. */
    public UpdateUtil(android.support.v4.app.FragmentActivity activity) {
        // Casts down to BaseActivity, so a FragmentActivity that is not a BaseActivity fails here
        // with a ClassCastException.
        this((BaseActivity) activity);
    }

    /**
     * flag true means the call comes from the startup flow, whose waiting step is released with
     * InitUtil.setDone(); flag false means a user-requested check that reports its outcome with a
     * toast instead.
     */
    public void checkUpdate(final boolean flag) {
        PackageManager manager = activity.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName;
            // Both values must be non-null for the request below. If the package lookup throws,
            // version stays null, no request is sent and no callback runs, so a startup caller
            // never receives setDone from this call.
            updateversion = JMApp.getInstance().getString(R.string.updateversion);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (version != null && updateversion != null) {
            String newversion = "V" + version + "." + updateversion;

            RequestEntity requestEntity = ServiceProtocol.getUpdateUrl(newversion);

            // The boolean passed to JmDataRequestTask is the same one checkDownloadService uses;
            // its effect lies inside that class.
            JmDataRequestTask<UpdateResponse> drt = new JmDataRequestTask<UpdateResponse>
                    (activity, true);
            drt.execute(requestEntity, UpdateResponse.class, new JmDataRequestTask
                    .JmRequestListener<UpdateResponse>() {
                @Override
                public boolean onSuccess(UpdateResponse response) {
                    // A null response or result is treated like "already newest", so startup still
                    // proceeds.
                    if (response != null && response.result != null) {
                        final UpdateBean updateBean = response.result;
                        boolean isNewest = updateBean.newest;


                        if (!isNewest) {
                            if (flag) {
                                welUpdate(updateBean);
                            } else {
                                setupUpdate(updateBean);

                            }
                        } else {
                            // The server says this build is current: startup continues, or a
                            // manual check tells the user no update is needed.
                            CitrlNext(flag);
                        }
                    } else {
                        CitrlNext(flag);
                    }

                    return true;
                }

                @Override
                public boolean onFail(ErrorMessage errorMessage) {
                    // A failed request never blocks startup; only a manual check shows the "try
                    // again later" toast.
                    if (flag) {
                        InitUtil.setDone();
                    } else {
                        new ShowTools().toastInThreadBottom(activity, "检查更新失败，请稍后重试");
                    }
                    return true;
                }
            });
        }
    }

    private void MethodOut() {
        /** 关闭所有页面 */
        clearOnExit();
        // clearOnExit must run first. It finishes and removes everything except the home and
        // welcome screens, and clearWelcome then finishes whatever the list still holds.
        clearWelcome();
        /** 彻底杀死进程 */
        activity.finish();
        // Ends the whole process, so nothing after this point runs and no Android lifecycle
        // callback is waited for.
        System.exit(0);
    }

    private void CitrlNext(boolean flag) {
        if (flag) {
            InitUtil.setDone();
        } else {
            new ShowTools().toastInThreadBottom(activity, "已经是最新版本,不需要更新");
        }
    }

    /**
     * isEnable is the server's forceUpdate: when true, the cancel button is hidden and cancelling
     * or pressing back exits the app. flag is passed on so that a non-forced cancel releases the
     * startup flow with InitUtil.setDone().
     */
    public void showUpdateDialog(final boolean isEnable, final String describe, final String url,
                                 final String
                                         currVersion, final boolean flag) {
        // Posted because callers may run inside a network callback, and building or showing the
        // dialog must happen on the handler's thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                // The numeric dialog types here and in changeAlertType below are interpreted
                // inside SweetAlertDialog.
                final SweetAlertDialog dialog = new SweetAlertDialog(activity, 3);
                numberbar = (LinearLayout) dialog.findViewById(R.id.numberbar);
                numberProgressBar = (NumberProgressBar) dialog.findViewById(R.id.numberbar2);
                single_cancel_button = (Button) dialog.findViewById(R.id.single_cancel_button);
                alert_close1 = (LinearLayout) dialog.findViewById(R.id.alert_close1);
                dialog.setTitleText("更新说明");
                dialog.setContentText(describe);
                dialog.setConfirmText("立即升级");
                if (isEnable) {
                    isNeedExit = true;
                    dialog.setCancelText(null);
                } else {
                    dialog.setCancelText("取消");
                }

                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        // An empty or null URL cannot be downloaded, so the user is told with a
                        // toast to uninstall and fetch the new version manually, and the dialog
                        // stays open.
                        if (url != null && !"".equals(url)) {
                            // Old cached files are cleared before the new APK download starts.
                            CommonUtil.clearCacheFlie();
                            // The views are fetched again from the dialog that was clicked so that
                            // the shared fields point at the visible progress bar before the
                            // download starts reporting progress.
                            numberbar = (LinearLayout) sDialog.findViewById(R.id.numberbar);
                            numberProgressBar = (NumberProgressBar) sDialog.findViewById(R
                                    .id.numberbar2);
                            single_cancel_button = (Button) sDialog.findViewById(R.id
                                    .single_cancel_button);
                            alert_close1 = (LinearLayout) sDialog.findViewById(R.id.alert_close1);
                            numberbar.setVisibility(View.VISIBLE);
                            // Swaps the normal close area for the progress row and a single cancel
                            // button while the download runs.
                            alert_close1.setVisibility(View.GONE);
                            single_cancel_button.setVisibility(View.VISIBLE);
                            single_cancel_button.setOnClickListener(new View
                                    .OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The NBSEventTraceEngine enter and exit calls bracket the
                                    // handler body for click tracing; they must stay paired around
                                    // it.
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    sDialog.dismiss();
                                    // Cancelling a forced update mid-download exits the app. A
                                    // non-forced cancel only releases the startup flow, and only
                                    // when flag is set.
                                    if (isEnable) {
                                        MethodOut();
                                    } else {
                                        if (flag) {
                                            InitUtil.setDone();
                                        }
                                    }
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                            sDialog.setTitleText("新版本下载中...");
                            sDialog.setContentText("");
                            sDialog.setConfirmText("");
                            // Starts the download before the confirm listener is cleared; clearing
                            // it means further taps on the confirm area do nothing while the
                            // progress is shown.
                            downLoadUpdateApk(url, currVersion);

                            sDialog.setConfirmClickListener(null).changeAlertType(2);
                        } else {
                            new ShowTools().toastBottom("版本下载失败，请卸载后，下载新版本");
                        }

                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        if (isEnable) {
                            MethodOut();
                        } else {
                            if (flag) {
                                InitUtil.setDone();
                            }
                        }
                    }
                });
                // Skips show() when the activity is gone or closing, since showing a dialog on a
                // finishing activity fails; the key listener is still attached either way.
                if (activity != null && !activity.isFinishing()) {
                    dialog.show();
                }
                dialog.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back only exits when the update is forced. The handler returns false, so
                        // the key event still goes on to the dialog's default back handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (isNeedExit) {
                                dialog.dismiss();
                                MethodOut();
                            }
                        }
                        return false;
                    }
                });
            }


        });
    }

    /**
     * Foreground download used by showUpdateDialog. CommonUtil.isUpdate is true from task
     * submission until the install intent runs or an error arrives, and the activity is finished
     * in both end cases.
     */
    private void downLoadUpdateApk(String url, final String currVersion) {
        final HttpRequestSetting setting = new HttpRequestSetting(url, false, new
                JDHttpRequest.IHttpTaskListener() {
            @Override
            public void onSuccess(final HttpResponse response) {
                // On a download task the response's JSON string carries the saved file's path; an
                // empty or null value means nothing to install, so nothing further happens.
                if (response.getJsonStr() != null && response.getJsonStr().length() > 0) {
                    final String apkPath = response.getJsonStr();
                    // Records which server version this APK belongs to, so later checks can
                    // compare it with UpdateBean.currentVersion and reuse the file instead of
                    // downloading again.
                    CommonUtil.saveCurrentVersion(currVersion);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // 下载完成覆盖安装
                            CommonUtil.isUpdate = false;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // ACTION_VIEW with the package-archive MIME type hands the file to the
                            // system installer; the current activity is then finished.
                            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                                    "application/vnd.android.package-archive");
                            activity.startActivity(intent);
                            activity.finish();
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
            public void onProgress(final int currProgress, int currDataLength, int maxDataLength) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // currProgress goes straight into the bar found in showUpdateDialog, so
                        // that dialog must have run first or this field is null.
                        numberProgressBar.setProgress(currProgress);
                    }
                });

            }

            @Override
            public void onError(HttpError error) {
                CommonUtil.isUpdate = false;
                // The error message is shown and the activity finished, which leaves the app on
                // the next screen in the back stack.
                new ShowTools().toastInThreadBottom(activity, error.getMessage());
                activity.finish();
            }
        });
        // Only the file name is set here; where the library stores it follows from its own
        // defaults.
        setting.setFileName("JDJingming.apk");
        setting.setType(HttpRequestSetting.TYPE.DOWNLOAD);
        CommonUtil.isUpdate = true;
        setting.setPriority(HttpRequestSetting.PRIORITY.HIGH);
        JDHttpRequest.addTask(setting);
    }

    /**
     * Background download started from a Service. It keeps an ongoing notification under id 150
     * with a 0–100 progress bar, and on success launches UpdateDialogActivity in a new task, since
     * a Service context has no task of its own.
     */
    public void downLoadInService(final UpdateBean updateBean, final Service context) {
        notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        //定义Notification对象
        myNotify = new Notification();
        myNotify.icon = R.drawable.jingming_icon;
        myNotify.when = System.currentTimeMillis();

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.down_notification);
        remoteViews.setProgressBar(R.id.numberbar2, 100, 0, false);
        myNotify.contentView = remoteViews;
        // FLAG_NO_CLEAR stops the user from swiping the progress notification away; it is removed
        // only by cancel(150) on success or error.
        myNotify.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(150, myNotify);
        final HttpRequestSetting setting = new HttpRequestSetting(updateBean.newestDownloadUrl,
                false, new
                JDHttpRequest.IHttpTaskListener() {
                    @Override
                    public void onSuccess(final HttpResponse response) {
                        IsNewVersionDownLoad = false;
                        if (response.getJsonStr() != null && response.getJsonStr().length() > 0) {
                            final String apkPath = response.getJsonStr();
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (notificationManager != null) {
                                        notificationManager.cancel(150);
                                    }
                                    CommonUtil.saveCurrentVersion(updateBean.currentVersion);
                                    Intent intent = new Intent(context, UpdateDialogActivity
                                            .class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("updateBean", updateBean);
                                    // The path field, not the reported apkPath, is what
                                    // UpdateDialogActivity receives as the install file.
                                    bundle.putString("path", path);
                                    intent.putExtras(bundle);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });

                        }

                    }

                    @Override
                    public void onStart() {
                        IsNewVersionDownLoad = true;
                    }

                    @Override
                    public void onProgress(final int currProgress, int currDataLength, int
                            maxDataLength) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh RemoteViews is built for every update so that each
                                // notify call carries only the current progress and percentage
                                // text, e.g. 42 gives a bar at 42 of 100 and the text "42%".
                                remoteViews = new RemoteViews(context.getPackageName(),
                                        R.layout.down_notification);
                                remoteViews.setProgressBar(R.id.numberbar2, 100, currProgress,
                                        false);
                                remoteViews.setTextViewText(R.id.number_text, currProgress +
                                        "%");
                                myNotify.contentView = remoteViews;
                                notificationManager.notify(150, myNotify);
                            }
                        });

                    }

                    @Override
                    public void onError(HttpError error) {
                        CommonUtil.isUpdate = false;
                        IsNewVersionDownLoad = false;
                        if (notificationManager != null) {
                            notificationManager.cancel(150);
                        }
                        // This uses activity, which is null when the object was made with the
                        // no-argument constructor, as the Service path usually is.
                        new ShowTools().toastInThreadBottom(activity, error.getMessage());
                    }
                });
        setting.setFileName("JDJingming.apk");
        setting.setType(HttpRequestSetting.TYPE.DOWNLOAD);
        CommonUtil.isUpdate = true;
        setting.setPriority(HttpRequestSetting.PRIORITY.HIGH);
        JDHttpRequest.addTask(setting);
    }

    /**
     * Periodic check for a Service. It does nothing while a background download is running,
     * otherwise it asks the server the same way checkUpdate does and, when a newer build exists,
     * either offers the APK already on disk or downloads it on Wi-Fi only.
     */
    public void checkDownloadService(final Service context) {
        if (!IsNewVersionDownLoad) {
            PackageManager manager = context.getPackageManager();

            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
                updateversion = JMApp.getInstance().getString(R.string.updateversion);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

            if (version != null && updateversion != null) {
                String newversion = "V" + version + "." + updateversion;

                RequestEntity requestEntity = ServiceProtocol.getUpdateUrl(newversion);

                JmDataRequestTask<UpdateResponse> drt = new JmDataRequestTask<UpdateResponse>
                        (context, true);
                drt.execute(requestEntity, UpdateResponse.class, new JmDataRequestTask
                        .JmRequestListener<UpdateResponse>() {
                    @Override
                    public boolean onSuccess(UpdateResponse response) {
                        if (response != null && response.result != null) {
                            final UpdateBean updateBean = response.result;
                            boolean isNewest = updateBean.newest;


                            if (!isNewest) {
                                // The stored APK counts as ready only if the file exists and the
                                // saved version equals the server's currentVersion; otherwise it
                                // belongs to an older offer.
                                if (CommonUtil.fileExist(path) && CommonUtil.getCurrentVersion()
                                        .equals
                                                (updateBean.currentVersion)) {
                                    // welUpdate sets this flag before showing its own install
                                    // dialog, so the Service does not open a second one for the
                                    // same APK.
                                    if (!CommonBase.getIsWelcomeDialog()) {
                                        Intent intent = new Intent(context,
                                                UpdateDialogActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("updateBean", updateBean);
                                        bundle.putString("path", path);
                                        intent.putExtras(bundle);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }

                                } else {
                                    // An outdated or missing APK invalidates the saved version and
                                    // the cache before any new download starts.
                                    CommonUtil.saveCurrentVersion("");
                                    CommonUtil.clearCacheFlie();

                                    // Mobile-data users get no background download; they are
                                    // offered the download in the foreground dialogs instead.
                                    if (NetUtils.getNetworkType().equals("wifi")) {
                                        downLoadInService(updateBean, context);
                                    }

                                }
                            } else {
                                // When this build is newest, the saved version is cleared, so a
                                // leftover APK is no longer treated as pending.
                                CommonUtil.saveCurrentVersion("");
                            }
                        }

                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {

                        return true;
                    }
                });
            }
        }
    }

    /**
     * Install prompt for an APK that is already on disk, so no download is needed. Confirm
     * launches the installer but does not dismiss the dialog; cancel, hidden for forced updates,
     * calls cListener. flag true raises the window to TYPE_SYSTEM_ALERT so it can appear over
     * other apps; welUpdate passes false.
     */
    private void upDialog(final String apkPath, final UpdateBean updateBean, final
    Context context, boolean flag, final cancelListener cListener) {
        final SweetAlertDialog dialog = new SweetAlertDialog(context, 3);
        numberbar = (LinearLayout) dialog.findViewById(R.id.numberbar);
        numberProgressBar = (NumberProgressBar) dialog.findViewById(R.id.numberbar2);
        single_cancel_button = (Button) dialog.findViewById(R.id.single_cancel_button);
        alert_close1 = (LinearLayout) dialog.findViewById(R.id.alert_close1);
        dialog.setTitleText("更新说明");
        dialog.setContentText(updateBean.discrible);
        dialog.setConfirmText("无需流量,开始安装");
        if (!updateBean.forceUpdate) {
            dialog.setCancelText("取消");
        } else {
            dialog.setCancelText(null);
        }

        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 下载完成覆盖安装
                        CommonUtil.isUpdate = false;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                                "application/vnd.android.package-archive");
                        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that may
                        // not be an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                cListener.onCallBack();
            }
        });

        if (flag) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();


    }

    /**
     * Finishes every tracked activity except T_HomeActivity and WelcomeActivity. They are removed
     * from the list after the loop, because changing the list while the for-each walks it would
     * throw a ConcurrentModificationException.
     */
    protected void clearOnExit() {
        List<Activity> temp = new ArrayList<>();
        for (Activity activity : app.activityManager) {
            if (!(activity instanceof T_HomeActivity) && !(activity instanceof WelcomeActivity)) {
                temp.add(activity);
                activity.finish();
            }
        }
        if (temp.size() > 0) {
            app.activityManager.removeAll(temp);
        }
    }

    /**
     * Finishes everything still in the list, including the home and welcome screens that
     * clearOnExit kept, but does not remove them from it.
     */
    protected void clearWelcome() {
        for (Activity activity : app.activityManager) {
            activity.finish();
        }
    }

    /**
     * Startup decision when a newer build exists. WeiposImpl.IsWeiposDevice() devices only get a
     * forced-exit dialog. Otherwise, with the Wi-Fi-download preference on, a ready APK is offered
     * for install, Wi-Fi users with an optional update go straight on so the Service can download,
     * and every other case shows the download dialog.
     */
    private void welUpdate(final UpdateBean updateBean) {
        if (!WeiposImpl.IsWeiposDevice()) {
            if (AppPrefs.get(JMApp.getInstance()).getIsWifiDownLoad()) {
                if (CommonUtil.fileExist(path) && CommonUtil.getCurrentVersion().equals
                        (updateBean.currentVersion) && !IsNewVersionDownLoad) {
                    // Marked before the dialog so that checkDownloadService, running in the
                    // Service, does not open UpdateDialogActivity for the same APK.
                    CommonBase.saveIsWelcomeDialog(true);
                    upDialog(path, updateBean, activity, false, new cancelListener() {

                        @Override
                        public void onCallBack() {
                            InitUtil.setDone();
                        }
                    });

                } else if (!IsNewVersionDownLoad) {
                    if (updateBean.forceUpdate) {
                        boolean forbidden = updateBean.forceUpdate;
                        String versionDesc = updateBean.discrible;
                        String url = updateBean.newestDownloadUrl;
                        showUpdateDialog(forbidden, versionDesc, url, updateBean
                                .currentVersion, true);
                    } else {
                        if (NetUtils.getNetworkType().equals("wifi")) {
                            // An optional update on Wi-Fi is left to the background download, so
                            // startup continues without a prompt.
                            InitUtil.setDone();
                        } else {
                            boolean forbidden = updateBean.forceUpdate;
                            String versionDesc = updateBean.discrible;
                            String url = updateBean.newestDownloadUrl;
                            showUpdateDialog(forbidden, versionDesc, url, updateBean
                                    .currentVersion, true);
                        }
                    }
                } else {
                    // A background download is already in progress, so startup just continues.
                    InitUtil.setDone();
                }
            } else {
                // With the Wi-Fi-download preference off, every non-newest result shows the
                // foreground download dialog.
                boolean forbidden = updateBean.forceUpdate;
                String versionDesc = updateBean.discrible;
                String url = updateBean.newestDownloadUrl;
                showUpdateDialog(forbidden, versionDesc, url, updateBean.currentVersion, true);
            }
        } else {
            if (updateBean.forceUpdate) {
                isNeedExit = true;
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Forced update on this device type: the single button exits the app, and
                        // the user is sent to the app market to upgrade.
                        CommonDialog cd = new CommonDialog(activity, updateBean.discrible, "去应用市场升级", new
                                CommonDialog.DialogSingleCallback() {

                                    @Override
                                    public void onClickOK() {
                                        MethodOut();
                                    }
                                });
                        cd.setTitle("更新说明");
                        // Not cancelable, so only the button or the back-key handler below can
                        // close it, and both end in MethodOut.
                        cd.setCancelable(false);
                        cd.showDialog();
                        cd.setOnKeyListener(new OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent
                                    event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (isNeedExit) {
                                        dialog.dismiss();
                                        MethodOut();
                                    }
                                }
                                return false;
                            }
                        });
                    }
                });
            } else {
                // Optional updates on this device type are skipped silently at startup.
                InitUtil.setDone();
            }
        }
    }


    /**
     * Manual-check path (flag false). On WeiposImpl devices OK exits the app so the user can
     * update from the market, and cancel just closes the dialog; other devices get the normal
     * download dialog.
     */
    private void setupUpdate(final UpdateBean updateBean) {
        if (WeiposImpl.IsWeiposDevice()) {
            CommonDialog cd = new CommonDialog(activity, "退出软件，在旺商市场下载最新版本。", "确定",
                    "取消", new CommonDialog.DialogCallback() {

                @Override
                public void onClickOK(String m) {
                    MethodOut();
                }

                @Override
                public void onClickCancel() {
                }
            });
            cd.setTitle("更新说明");
            cd.setCancelable(false);
            cd.showDialog();
        } else {
            boolean forbidden = updateBean.forceUpdate;
            String versionDesc = updateBean.discrible;
            String url = updateBean.newestDownloadUrl;
            showUpdateDialog(forbidden, versionDesc, url, updateBean.currentVersion, false);
        }
    }

    /**
     * Returns true when the version stored by CommonBase.getVersionNames() is lower than the
     * current versionName plus updateversion, or when the stored one is empty. The current one is
     * saved first, so it is the stored value a later call sees.
     */
    public boolean VersionComparison() {
        PackageManager manager = activity.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName;
            updateversion = JMApp.getInstance().getString(R.string.updateversion);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (version != null && updateversion != null) {
            String version2 = version + "." + updateversion;
            // Neither string has the "V" prefix used in requests; getValue cannot parse a letter.
            String version1 = CommonBase.getVersionNames();
            DLog.d("VersionComparison", CommonBase.getVersionNames());
            CommonBase.saveVersionNames(version2);

            //任一版本为空时返回true
            if (version1 == null || version1.length() == 0 || version2 == null || version2
                    .length() == 0) {
                return true;
            }

            //逐段比较版本号
            int pos1 = 0, pos2 = 0;
            int[] result1, result2;
            while (pos1 < version1.length() && pos2 < version2.length()) {
                result1 = getValue(version1, pos1);
                result2 = getValue(version2, pos2);
                if (result1[0] < result2[0]) {
                    return true;
                } else if (result1[0] > result2[0]) {
                    return false;
                } else {
                    // Skips past the dot that ended this segment; getValue reports its index in
                    // slot 1.
                    pos1 = result1[1] + 1;
                    pos2 = result2[1] + 1;
                }
            }
            return false;
        }
        // Reached only when the installed version could not be read.
        return true;
    }

    /**
     * Compares the version saved by CommonBase.getCurrentVersion() with the given one, using the
     * same segment rules as VersionComparison. It returns true when the saved one is lower, when
     * either is empty or when the argument is null.
     */
    public boolean checkServiceUpdateVersion(String version) {
        String version2 = version;
        if (version2 != null) {
            String version1 = CommonBase.getCurrentVersion();
            DLog.d("VersionComparison", CommonBase.getVersionNames());
            //任一版本为空时返回true
            if (version1 == null || version1.length() == 0 || version2 == null || version2
                    .length() == 0) {
                return true;
            }

            //逐段比较版本号
            int pos1 = 0, pos2 = 0;
            int[] result1, result2;
            while (pos1 < version1.length() && pos2 < version2.length()) {
                result1 = getValue(version1, pos1);
                result2 = getValue(version2, pos2);
                if (result1[0] < result2[0]) {
                    return true;
                } else if (result1[0] > result2[0]) {
                    return false;
                } else {
                    pos1 = result1[1] + 1;
                    pos2 = result2[1] + 1;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Drops the first character, e.g. "V3.2" gives "3.2"; a string of length 0 or 1 gives "".
     */
    private String getVersionName(String version) {
        String versionResult = "";
        if (version.length() > 1) {
            versionResult = version.substring(1, version.length());
        }
        return versionResult;
    }


    /**
     * Parses one dot-separated segment starting at startPos and returns {value, index of the
     * ending dot or string length}. For example, ("3.12.0", 2) reads "12" and returns 12 with
     * index 4. An empty segment, as in "3..1", or any non-digit makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int[] getValue(String version, int startPos) {
        int[] value_index = new int[3];
        StringBuilder sb = new StringBuilder();
        while (startPos < version.length() && version.charAt(startPos) != '.') {
            sb.append(version.charAt(startPos));
            startPos++;
        }

        value_index[0] = Integer.parseInt(sb.toString());
        value_index[1] = startPos;
        return value_index;
    }

    /**
     * Callback for upDialog's cancel button; welUpdate uses it to release the startup flow with
     * InitUtil.setDone().
     */
    public interface cancelListener {
        public void onCallBack();
    }
}
