package com.jd.mrd.jingming.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.notice.NoticeInfoActivity;
import com.jd.mrd.jingming.notice.data.NoticeBean;
import com.jd.mrd.jingming.notice.data.NoticeInfo;
import com.jd.mrd.jingming.notice.data.NoticeResponse;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.view.dialog.MyCommonDialog;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the important-notice list, publishes the unread count, and shows a popup when the server
 * marks the notice important. Requests are limited to one per foreground period by the state
 * fields below.
 */
public class NoticeInform {
    private Context mContext;
    private View view;
    private StaticLayout staticLayout;
    private TextPaint paint;
    private TextView tv_content, tv_title, tv_scan;
    public PopupWindow window;
    private MyCommonDialog dialog;
    private boolean isBackground = false;
    /**
     * State values: starting allows a request, running blocks further requests, and background
     * re-arms the next call to starting.
     */
    private int starting = 0, running = 1, background = 10;
    private int state = starting;
    /**
     * Dialog text width is 80% of Constant.width, and padding is 20 density-scaled pixels. For
     * example, width 1080 and density 3 give 864 and 60.
     */
    private int width = (int) (Constant.width * 0.8), padding = (int) (Constant.density * 20f);
    private int textSize, normal_height;
    private NoticeBean noticeBean = new NoticeBean();
    private List<NoticeResponse.ResultBean.NflstBean> nflst = new ArrayList<>();
    private JmDataRequestTask task;
    public EventBus eventBus;

    public NoticeInform(Context context, EventBus eventBus) {
        mContext = context;
        normal_height = mContext.getResources().getDimensionPixelSize(R.dimen.width_56);
        textSize = mContext.getResources().getDimensionPixelSize(R.dimen.textsize_18);
        task = new JmDataRequestTask(mContext, true);
        this.eventBus = eventBus;
    }

    public void showImportantInform() {
        // Only isBackground() can move state out of running. Without it, every call after the
        // first one does nothing.
        if (state == background) {
            state = starting;
        }
        if (state == starting) {
            // The state is set before the request so a second call made while this one is pending
            // does not start another request. onFail leaves the state at running, so there is no
            // retry until the app goes to the background.
            state = running;
            task.execute(ServiceProtocol.getImportantNoticeNew(), NoticeResponse.class, new JmDataRequestTask.JmRequestListener<NoticeResponse>() {
                @Override
                public boolean onSuccess(NoticeResponse response) {
                    // When the response or its result is null, nothing is posted and
                    // Constant.NOTICE keeps its previous value.
                    if (response != null && response.result != null) {
                        if (response.result.nflst != null && response.result.nflst.size() > 0) {
                            // The list and notice are replaced only when the new list is
                            // non-empty. The event carries the server count nc, not the list size.
                            nflst = response.result.nflst;
                            noticeBean = response.result.notice;
                            eventBus.post(new NoticeResultEvent(response.result.nc, nflst));
                            Constant.NOTICE = response.result.nc;
                            // The popup is shown only when a notice is present and flagged ipt. A
                            // null notice still updates the count.
                            if (noticeBean != null && noticeBean.ipt) {
                                showPopwindow();
                            }
                        } else {
                            // A null or empty list clears the global count and posts 0 with a null
                            // list, so receivers must handle a null list.
                            Constant.NOTICE = 0;
                            eventBus.post(new NoticeResultEvent(0, null));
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

    /**
     * Marks the state as background when this app's process is found with importance other than
     * IMPORTANCE_FOREGROUND. If the process is missing or the list is null, the state is left
     * unchanged.
     */
    public void isBackground() {
        isBackground = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        // 枚举进程
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.processName.equals(mContext.getApplicationInfo().processName)) {

                    if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isBackground = true;
                        state = background;
                    }

                    break;
                }
            }
            DLog.e("activity", "is in background: " + isBackground);
        } else {
            isBackground = false;
        }
    }

    /**
     * 公告弹框
     *
     * @param info 显示的数据
     */
    private void showTab(final NoticeInfo info) {
        // Only notices flagged ipt and not flagged ir get the dialog.
        if (info != null && info.ipt && !info.ir) {
            if (dialog == null) {
                initDialog();
            }
            if (paint == null) {
                paint = new TextPaint();
            }
            String content;
            if (TextUtils.isEmpty(info.des)) {
                content = "公告通知";
            } else {
                content = info.des;
            }
            paint.setTextSize(textSize);
            staticLayout = new StaticLayout(content, paint, width - padding, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int title_height = staticLayout.getHeight() + padding;
            int height = 0;
            if (title_height + normal_height + padding > (Constant.height >> 1)) {
                height = (Constant.height >> 1);
            } else {
                height = title_height + normal_height + padding;
            }
            String title;
            if (TextUtils.isEmpty(info.title)) {
                title = "公告通知";
            } else {
                title = info.title;
            }
            tv_title.setText(title);
            tv_content.setText(content);
            tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    // sty 1 opens the in-app notice detail and sty 2 opens the url in a web page.
                    // Any other sty, or sty 2 with an empty url, only dismisses the dialog.
                    if (info.sty == 1) {
                        Intent mIntent = new Intent(mContext, NoticeInfoActivity.class);
                        mIntent.putExtra("notice_id", info.nid + "");
                        mIntent.putExtra("ipt", info.ipt);
                        mContext.startActivity(mIntent);
                    } else if (info.sty == 2) {
                        if (!TextUtils.isEmpty(info.url)) {
                            Intent mIntent = new Intent(mContext, CordovaWebActivity.class);
                            mIntent.putExtra("cordova_url", info.url);
                            mIntent.putExtra("notice_id", String.valueOf(info.nid));
                            mIntent.putExtra("ipt", info.ipt);
                            mIntent.putExtra("title", "商家公告");
                            mContext.startActivity(mIntent);
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds the dialog once. showTab reuses these views until close() drops the dialog.
     */
    private void initDialog() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tab, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }
        });
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        dialog = new MyCommonDialog().setView(view).build(mContext);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Hides the dialog but keeps it for reuse. close() also releases it, so the next showTab
     * rebuilds it.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    public void close() {
        if (dialog != null) {
            dialog.closeDialog();
        }
        dialog = null;
        task = null;
    }

    public boolean isPupWinShowing() {

        return window != null && window.isShowing();

    }

    /**
     * 公告弹窗
     */
    private void showPopwindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_notice_pop, null);
        if (window == null) {
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setFocusable(true);
        window.setAnimationStyle(R.style.Transparent);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(1000);
        view.startAnimation(aa);
        // mContext must be an Activity here, or this cast throws ClassCastException. The popup is
        // anchored on the screen's own window.
        window.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER,
                0, 0);

        final ImageView img_notice = (ImageView) view.findViewById(R.id.img_notice);
        final LinearLayout layout_notice_writing = (LinearLayout) view.findViewById(R.id.layout_notice_writing);
        final RelativeLayout rl_notice = (RelativeLayout) view.findViewById(R.id.rl_notice);
        // Type 1 is a centered text card and type 2 is an image. Each logs a notice_popup point
        // with the matching form. Other types leave both sections as the layout defines them.
        if (noticeBean.type == 1) {
            HashMap<String, String> key = new HashMap<>();
            key.put("form", "text");
            DataPointUpdata.getHandle().sendDJPointClick("notice_popup", key);
            img_notice.setVisibility(View.GONE);
            layout_notice_writing.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl_notice.setLayoutParams(params);
            TextView txt_notice_content = (TextView) view.findViewById(R.id.txt_notice_content);
            TextView txt_notice_title = (TextView) view.findViewById(R.id.txt_notice_title);
            txt_notice_title.setText(noticeBean.title);
            txt_notice_content.setText(noticeBean.con);
        } else if (noticeBean.type == 2) {
            HashMap<String, String> key = new HashMap<>();
            key.put("form", "picture");
            DataPointUpdata.getHandle().sendDJPointClick("notice_popup", key);
            img_notice.setVisibility(View.VISIBLE);
            layout_notice_writing.setVisibility(View.GONE);
            Glide.with(mContext).load(noticeBean.ntimg).into(img_notice);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_notice.setLayoutParams(params);

            img_notice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same sty routing as the dialog. The popup is dismissed only after a page is
                    // started, so sty 2 with an empty url leaves it open.
                    if (noticeBean.sty == 1) {
                        Intent mIntent = new Intent(mContext, NoticeInfoActivity.class);
                        mIntent.putExtra("notice_id", noticeBean.nid + "");
                        mIntent.putExtra("ipt", noticeBean.ipt);
                        mContext.startActivity(mIntent);
                        window.dismiss();
                    } else if (noticeBean.sty == 2) {
                        if (!TextUtils.isEmpty(noticeBean.url)) {
                            Intent mIntent = new Intent(mContext, CordovaWebActivity.class);
                            mIntent.putExtra("cordova_url", noticeBean.url);
                            mIntent.putExtra("notice_id", String.valueOf(noticeBean.nid));
                            mIntent.putExtra("ipt", noticeBean.ipt);
                            mIntent.putExtra("title", "商家公告");
                            mContext.startActivity(mIntent);
                            window.dismiss();
                        }
                    }
                }
            });
        }
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        ImageView img_toLook = (ImageView) view.findViewById(R.id.img_toLook);
        // Exactly one of the two buttons is visible. A non-zero jump shows the check button, and
        // zero shows the close button.
        if (noticeBean.jump != 0) {
            img_toLook.setVisibility(View.VISIBLE);
            img_close.setVisibility(View.GONE);
        } else {
            img_toLook.setVisibility(View.GONE);
            img_close.setVisibility(View.VISIBLE);
        }
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> key = new HashMap<>();
                key.put("step", "close");
                if (noticeBean != null) {
                    // The null check keeps the click log working with type 0 when no notice is
                    // held.
                    key.put("type", noticeBean.jump + "");
                } else {
                    key.put("type", 0 + "");
                }
                DataPointUpdata.getHandle().sendDJPointClick("notice_click", key);
                window.dismiss();
            }
        });
        img_toLook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (noticeBean != null && noticeBean.jump != 0) {
                    HashMap<String, String> key = new HashMap<>();
                    key.put("step", "check");
                    key.put("type", noticeBean.jump + "");
                    DataPointUpdata.getHandle().sendDJPointClick("notice_click", key);
                    // Jump values 20 and 21 also store the notice's extend value as the splash url
                    // before the skip flag is saved.
                    if (noticeBean.jump == 20 || noticeBean.jump == 21) {
                        AppPrefs.get(JMApp.getInstance()).setSplashUrl(noticeBean.extend);
                    }
                    CommonBase.saveIsSkip(true);
                    CommonBase.saveSkipID(noticeBean.jump);
                }
                // The popup is closed even when jump is 0 or no notice is held.
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });

    }
}
