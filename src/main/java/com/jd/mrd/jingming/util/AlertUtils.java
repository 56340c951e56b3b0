/*
 * Shows notice popups in a given Context. showTab fills a lazily built dialog with a notice's
 * title and text, but only for important unread notices. Its view button opens a detail screen
 * chosen by the notice's sty value. isBackground checks whether this app's process is in the
 * foreground and records a background state. showPopwindow shows a separate fading popup with a
 * caller-chosen background, icon and message. The dialog is reused between calls until close()
 * drops it, after which the next showTab builds a new one.
 */
package com.jd.mrd.jingming.util;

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
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.notice.NoticeInfoActivity;
import com.jd.mrd.jingming.notice.data.NoticeBean;
import com.jd.mrd.jingming.notice.data.NoticeInfo;
import com.jd.mrd.jingming.notice.data.NoticeResponse;
import com.jd.mrd.jingming.view.dialog.MyCommonDialog;
import com.weltetia.common.test.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知弹窗工具
 */
public class AlertUtils {

    private Context mContext;
    private boolean isBackground = false;
    /**
     * State codes: starting is the initial value of state, and background is stored when
     * isBackground finds the process is not in the foreground.
     */
    private int starting = 0; // 开始初始化
    private int running = 1;
    private int background = 10; // 进入后台
    private int state = starting;
    /**
     * Used only to measure how tall the wrapped notice text is.
     */
    private StaticLayout staticLayout;
    private TextPaint paint;
    private MyCommonDialog dialog;
    /**
     * Dialog text width is 80% of the screen width in Constant; padding is 20 dp converted to
     * pixels with Constant.density.
     */
    private int width = (int) (Constant.width * 0.8);
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_scan;
    private int padding = (int) (Constant.density * 20);
    private View view;
    private NoticeBean noticeBean = new NoticeBean();
    private List<NoticeResponse.ResultBean.NflstBean> nflst = new ArrayList<NoticeResponse.ResultBean.NflstBean>();
    private int normal_height; //通知固定高度
    private int textSize; //通知字体大小
    private JmDataRequestTask task;
    public AlertUtils(Context context) {
        this.mContext = context;
        // Resource dimensions are resolved to pixels once per instance.
        normal_height = mContext.getResources().getDimensionPixelSize(R.dimen.width_56);
        textSize = (int) mContext.getResources().getDimensionPixelSize(R.dimen.textsize_18);
        task = new JmDataRequestTask(mContext, true);
    }

    public void showImportantInform() {
    }

    /**
     * Clears the flag, then looks for the first running process whose name equals this app's
     * process name. Any importance other than foreground marks the app as in the background. When
     * the system returns no process list, the flag stays false and state is unchanged.
     */
    public void isBackground() {
        isBackground = false;
        ActivityManager am = ((ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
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


    private void showTab(final NoticeInfo info) {
        // Nothing is shown for a missing notice, one not flagged important (ipt), or one already
        // read (ir).
        if (info == null) {

            return;
        }
        //非重要通知不弹窗
        if (!info.ipt) {
            return;
        }
        //当标志位是已读，不展示
        if (info.ir) {
            return;
        }
        // The dialog is built once and reused; close() sets it back to null so it is rebuilt here.
        if (dialog == null) {
            initDialog();
        }


        if (paint == null) {
            paint = new TextPaint();
        }
        final String content;
        if (TextUtils.isEmpty(info.des)) {
            content = "公告通知";
        } else {
            content = info.des;
        }
        paint.setTextSize(textSize);
        // Wraps the text at the dialog width minus padding to get its laid-out height.
        staticLayout = new StaticLayout(content, paint, width - padding,
                Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        // Height is capped at half the screen. For example, on a 1920-pixel screen the cap is 960,
        // so 400 pixels of text plus 60 of padding gives 460, while 1200 pixels of text gives 960.
        int title_height = staticLayout.getHeight() + padding;
        int maxHeight = Constant.height >> 1;

        if (title_height > maxHeight) {
            maxHeight = Constant.height >> 1;
        } else {
            maxHeight = title_height;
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

        // The listener is set again on every call, so a click acts on the notice being shown now
        // rather than an earlier one.
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null) {
                    dialog.dismissDialog();
                }

                // 此处去通告详情页面
                if (info.sty == 1) {
                    Intent mIntent = new Intent(mContext, NoticeInfoActivity.class);
                    mIntent.putExtra("notice_id", "" + info.nid);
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


    private void initDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.dialog_tab, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }
        });
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);

        // Built with only the content view, without the size settings that AddFee applies.
        dialog = new MyCommonDialog().setView(view).build(mContext);
    }

    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }


    /**
     * Closes and drops the dialog so a later showTab creates a fresh one; the request task
     * reference is dropped too.
     */
    public void close() {
        if (dialog != null) {
            dialog.closeDialog();
        }
        dialog = null;
        task=null;
    }

    /**
     * layoutId is applied as the background resource and id as the icon image; mContext must be an
     * Activity because of the cast below.
     */
    public void showPopwindow(int layoutId, int id, String msgContent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alert_storedown, null);
        final PopupWindow window = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.Transparent);
        // Fades the content in from 10% to full opacity over one second.
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(1000);
        view.startAnimation(aa);
        window.showAtLocation(
                ((Activity) mContext).getLayoutInflater().inflate(
                        R.layout.activity_main2, null), Gravity.CENTER, 0, 0);

        ImageView img_notice = (ImageView) view.findViewById(R.id.img_notice);
        ImageView back_top = (ImageView) view.findViewById(R.id.back_top);
        ImageView back_icon = (ImageView) view.findViewById(R.id.back_icon);
        LinearLayout layout_notice_writing = (LinearLayout) view.findViewById(R.id.layout_notice_writing);
        RelativeLayout rl_notice = (RelativeLayout) view.findViewById(R.id.rl_notice);

        TextView txt_notice_content = (TextView) view.findViewById(R.id.txt_notice_content);

        RelativeLayout back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);

        back_layout.setBackgroundResource(layoutId);
        back_icon.setImageResource(id);
        txt_notice_content.setText(msgContent);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);

        // The close icon is the popup's own control for dismissing it from its content.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
