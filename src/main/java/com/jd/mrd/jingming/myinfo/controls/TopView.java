/*
 * Drives the header and menu part of a store "my info" screen: it merges a server menu list with a
 * built-in table of known entries, binds the views, fills them from store data and turns the
 * store's open/rest state on and off through two requests. onFragmentCreate must run before
 * onFragmentCreateView, because initData reads the permissions list, dataCenter, chaping and
 * alertUtils set there. showData should follow view creation, since it writes to the bound views
 * and refreshes the grid adapter. The nbs field is shared by showData, the slide and button
 * handlers, requestIsCanOnline and requestOperationStatus, and it decides which status value each
 * toggle sends.
 */
package com.jd.mrd.jingming.myinfo.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.eventbus.Subscribe;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_HomeActivity;
import com.jd.mrd.jingming.activity.T_StorePromptActivity;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.StorePromptResponse;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.domain.event.BlueConnectCancelEvent;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.domain.event.refreshStoreCount;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.myinfo.SettingsActivity;
import com.jd.mrd.jingming.myinfo.adapter.GridAdapter;
import com.jd.mrd.jingming.myinfo.data.MyInfoData;
import com.jd.mrd.jingming.myinfo.data.MyInfoPermission;
import com.jd.mrd.jingming.myinfo.utils.CropCircleTransformation;
import com.jd.mrd.jingming.myinfo.utils.PhoneUtils;
import com.jd.mrd.jingming.myinfo.views.MyInfoScrollView;
import com.jd.mrd.jingming.myinfo.views.SlideView;
import com.jd.mrd.jingming.notice.NoticeActivity;
import com.jd.mrd.jingming.print.PrinterSettingActivity;
import com.jd.mrd.jingming.util.AlertUtils;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.print.BluetoothUtils;
import com.jd.mrd.jingming.view.MyGridView;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.MyCommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;
import com.telpo.tps550.api.system.TPSystem;

import java.util.ArrayList;
import java.util.HashMap;

public class TopView {
    private BaseActivity context;
    /**
     * Built-in table of known menu codes with default icons; it is filled on each call to
     * onFragmentCreate and is only used to enrich and extend the parsed list.
     */
    private ArrayList<MyInfoPermission> permission = new ArrayList<>();
    /**
     * Menu entries parsed from the server JSON, then enriched and extended; it stays null when the
     * menu string is empty.
     */
    private ArrayList<MyInfoPermission> permissions = null;
    private View title;
    private RelativeLayout rl_kefu;
    private RelativeLayout rl_manager;
    private TextView myinfo_managername;
    private View top;
    private SlideView slide;
    private TextView myinfo_need_business;
    private View myinfo_setting;
    private View sep_top;
    private View ll_tongji;
    private View place_chaping;
    private RelativeLayout rl_tabs;
    private TextView tabs_num;
    private View rl_chaping;
    private int title_height;
    private int top_height = 0;
    private String phoneNumber = "";
    private String bdtel = "";
    private String bdName = "";
    private TextView chaping_num;
    private EventBus eventBus;
    private ImageView m_shop_copy, m_shop;
    public MyCommonDialog dialog;
    private TextView myinfo_store_name_copy;
    private ImageView m_setting_copy;
    private TextView order_num, order_money, more_time;

    /**
     * Keeps the activity, creates the alert helper and, when menuStr is not empty, builds the
     * final menu list and derives dataCenter and chaping from it. Any exception, for example
     * malformed JSON, is only printed, so the fields keep whatever state they had reached before
     * the failure.
     */
    public void onFragmentCreate(BaseActivity context, String menuStr) {
        this.context = context;
        alertUtils = new AlertUtils(context);
        try {
            if (!TextUtils.isEmpty(menuStr)) {
                DLog.e("myInfo menu", menuStr);
                Gson gson = new Gson();
                permissions = gson.fromJson(menuStr, new TypeToken<ArrayList<MyInfoPermission>>() {
                }.getType());

                permission.add(new MyInfoPermission("menu_comment_management", "评价管理", "https://portal.example/web/evaluation/index.html", "", R.drawable.evaluation, true));
                permission.add(new MyInfoPermission("menu_marketing_activity", "营销活动", "", "", R.drawable.market_activity, false));
                permission.add(new MyInfoPermission("menu_finance_management", "财务管理", "", "", R.drawable.financial_manager, true));
                permission.add(new MyInfoPermission("menu_data_center", "数据中心", "https://portal.example/web/datacenter/index.html", "", R.drawable.data_center, false));
                permission.add(new MyInfoPermission("virt_account_management", "账号管理", "", "", R.drawable.manager_account, false));
                permission.add(new MyInfoPermission("menu_station_info", "门店管理", "", "", R.drawable.store_manager, false));
                permission.add(new MyInfoPermission("material_apply", "物料申请", "", "", R.drawable.material_apply, false));
                permission.add(new MyInfoPermission("virt_training", "培训帮助", "", "", R.drawable.training_help, false));
                permission.add(new MyInfoPermission("menu_order_assign", "订单分配", "", "", R.drawable.myinfo_order_assign, true));
                permission.add(new MyInfoPermission("menu_comments", "商家留言", "", "", R.drawable.icon_merchant_message, true));

                // First pass: each server entry whose code matches a built-in code is marked as
                // permitted and takes the built-in errorImg. Server entries with unknown codes are
                // left as they are.
                for (int i = 0; i < permission.size(); i++) {
                    for (int y = 0; y < permissions.size(); y++) {
                        if (permissions.get(y).getCode().equals(permission.get(i).getCode())) {
                            permissions.get(y).setPermission(true);
                            permissions.get(y).errorImg = permission.get(i).errorImg;
                        }
                    }
                }
                // Second pass: built-in codes missing from the server list are appended, but
                // finance management and order assignment are dropped when the server omits them.
                // For example, a server list holding only menu_data_center gains 10 - 1 - 2 = 7
                // entries, ending with 8.
                for (int z = 0; z < permission.size(); z++) {
                    // isA is set again for each built-in entry, and the inner loop breaks on the
                    // first match, so it ends true only when some server entry has the same code.
                    boolean isA = false;
                    for (int y = 0; y < permissions.size(); y++) {
                        if (permissions.get(y).getCode().equals(permission.get(z).getCode())) {
                            isA = true;
                            break;
                        } else {
                            isA = false;
                        }
                    }
                    DLog.d("logsss", isA + "");
                    if (!isA && !"menu_finance_management".equals(permission.get(z).getCode())
                            && !"menu_order_assign".equals(permission.get(z).getCode())) {
                        permissions.add(permission.get(z));
                    }
                }
                // Comment management is never excluded in the pass above, so once parsing succeeds
                // it is always in the list and chaping becomes 1 or 2. It stays 0 only when
                // menuStr is empty or an exception stopped the method first. If a code appears
                // twice, the last matching entry wins.
                for (MyInfoPermission p : permissions) {
                    if (p.code.equals("menu_data_center")) {
                        dataCenter = p.isPermission();
                        permission_datacenter = p;
                    }

                    if (p.code.equals("menu_comment_management")) {
                        permission_chaping = p;
                        chaping = p.isPermission() ? 2 : 1;
                    }
                }
                DLog.e("myInfo receive", permissions.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The eventBus is kept for requestOperationStatus, which posts a refresh event after each
     * successful status change. Views must be bound by init before initData and initListener use
     * them.
     */
    public void onFragmentCreateView(View view, EventBus eventBus) {
        this.eventBus = eventBus;
        init(view);
        initData();
        initListener();
    }

    private MyInfoScrollView sv;

    /**
     * Looks up every view used later. It also installs the scroll listener that fades the compact
     * title bar in while the large header scrolls away.
     */
    private void init(View view) {
        title_height = context.getResources().getDimensionPixelSize(R.dimen.width_45);
        sv = (MyInfoScrollView) view.findViewById(R.id.scrollview);
        title = view.findViewById(R.id.title);

        rl_kefu = (RelativeLayout) view.findViewById(R.id.rl_kehu);
        rl_manager = (RelativeLayout) view.findViewById(R.id.rl_manager);
        myinfo_managername = (TextView) view.findViewById(R.id.myinfo_managername);
        top = view.findViewById(R.id.top);
        myinfo_store_name_copy = (TextView) view.findViewById(R.id.myinfo_store_name_copy);
        m_setting_copy = (ImageView) view.findViewById(R.id.m_setting_copy);
        sv.setOnScrollViewListener(new MyInfoScrollView.OnScrollViewListener(){

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The header height is read on every scroll event rather than once, because it is
                // only known after layout and initData may change it. Example: a 300 px header
                // with a 90 px title gives distance 210, so at t = 105 the alpha is 0.5, and at t
                // of 10 or less the title is hidden.
                top_height = top.getHeight();
                distance = top_height - title_height;
                if (t <= distance) {
                    Log.e("my", "alpha=" + 1.0f * t / distance);
                    if (t > 10) {
                        title.setVisibility(View.VISIBLE);
                        title.setAlpha(1.0f * t / distance);
                    } else {
                        title.setVisibility(View.GONE);
                    }
                } else {
                    // Past the fade range the title is shown fully opaque, also after a jump
                    // straight past the range.
                    title.setVisibility(View.VISIBLE);
                    title.setAlpha(1.0f);
                }


            }
        });
        slide = (SlideView) view.findViewById(R.id.myinfo_state);
        myinfo_need_business = (TextView) view.findViewById(R.id.myinfo_need_business);
        myinfo_setting = view.findViewById(R.id.myinfo_setting);
        sep_top = view.findViewById(R.id.sep_top);
        ll_tongji = view.findViewById(R.id.ll_tongji);
        place_chaping = view.findViewById(R.id.place_chaping);
        rl_tabs = (RelativeLayout) view.findViewById(R.id.rl_tabs);
        tabs_num = (TextView) view.findViewById(R.id.tabs_num);
        rl_chaping = view.findViewById(R.id.rl_chaping);
        chaping_num = (TextView) view.findViewById(R.id.chaping_num);
        m_shop = (ImageView) view.findViewById(R.id.m_shop);
        m_shop_copy = (ImageView) view.findViewById(R.id.m_shop_copy);

        myinfoUsername = (TextView) view.findViewById(R.id.myinfo_username);
        myinfoStoreImg = (ImageView) view.findViewById(R.id.myinfo_store_img);
        myinfoStoreName = (TextView) view.findViewById(R.id.myinfo_store_name);

        order_num = (TextView) view.findViewById(R.id.order_num);
        order_money = (TextView) view.findViewById(R.id.order_money);
        more_time = (TextView) view.findViewById(R.id.more_time);


        myinfoGridview = (MyGridView) view.findViewById(R.id.myinfo_gridview);

        myinfoItemPrintSetting = (RelativeLayout) view.findViewById(R.id.rl_print);
        myinfoPrintStatus = (TextView) view.findViewById(R.id.myinfo_print_status);

        myinfo_logout = (Button) view.findViewById(R.id.myinfo_logout);
    }

    /**
     * Takes the name from CommonUtil's stored value rather than from showData. When that value is
     * empty it shows a fallback text and a toast.
     */
    public void setStoreName(){
        if (TextUtils.isEmpty(CommonUtil.getStoreName())) {
            myinfoStoreName.setText("无法获取门店名称");
            new ShowTools().toast("无法获取门店信息");
        } else {
            myinfoStoreName.setText(CommonUtil.getStoreName());
        }
    }

    private GridAdapter mGridAdapter;

    /**
     * Applies the flags derived in onFragmentCreate. Without data-center permission the statistics
     * strip is hidden and the header uses the shorter height dimension, which also changes the
     * fade distance used by the scroll listener.
     */
    private void initData() {
        if(!dataCenter){
            sep_top.setVisibility(View.GONE);
            ll_tongji.setVisibility(View.GONE);
            top.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.myinfo_less);
        }else{
            sep_top.setVisibility(View.VISIBLE);
            ll_tongji.setVisibility(View.VISIBLE);
            top.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.myinfo_more);
        }
        // chaping 0 means no menu data was parsed, so a placeholder takes the comment row's place.
        // Values 1 and 2 show the row the same way and only differ in what a tap on it does.
        switch (chaping) {
            case 0:
                rl_chaping.setVisibility(View.GONE);
                place_chaping.setVisibility(View.VISIBLE);
                break;
            case 1:
                rl_chaping.setVisibility(View.VISIBLE);
                place_chaping.setVisibility(View.GONE);
                break;
            case 2:
                rl_chaping.setVisibility(View.VISIBLE);
                place_chaping.setVisibility(View.GONE);
                break;
        }

        // 如果登录了,显示用户名;如果未登录,显示"请登录"
        myinfoUsername.setText("");
        // The text is cleared and the name appended with a leading space. Without a logged-in user
        // or with an empty user name, a greeting plus a login prompt is shown instead.
        if (User.currentUser().isLoggedIn() && !TextUtils.isEmpty(User.currentUser().getUserName())) {
            myinfoUsername.append(" " + User.currentUser().getUserName());
        } else {
            myinfoUsername.setText(" 您好，");
            myinfoUsername.append("请登录");
        }

        mGridAdapter = new GridAdapter(context);
        // The adapter receives the merged list, which is null when onFragmentCreate had no menu
        // string.
        mGridAdapter.setData(permissions);
        myinfoGridview.setAdapter(mGridAdapter);

        // The printer settings row is hidden whenever TPSystem.valid() reports true.
        myinfoItemPrintSetting.setVisibility(TPSystem.valid() ? View.GONE : View.VISIBLE);

        myinfo_logout.setVisibility(User.currentUser().isLoggedIn() ? View.VISIBLE : View.GONE);
        // The unread badge starts from the global Constant.NOTICE count, capped at two digits: 5
        // shows "5", and 150 shows "99+".
        if (Constant.NOTICE > 0) {
            tabs_num.setVisibility(View.VISIBLE);
            tabs_num.setText(Constant.NOTICE > 99 ? "99+" : (Constant.NOTICE + ""));
        } else {
            tabs_num.setVisibility(View.GONE);
        }

    }

    private MyInfoPermission permission_chaping;

    private void initListener() {

        /**
         *  注销功能
         */
        myinfo_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only after the user confirms. Cancelling does nothing.
                CommonDialog cd = new CommonDialog(context, "确定要退出当前账号吗？退出后需要重新输入账号密码登录？", "确定", "取消", new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String msg) {
                        User.currentUser().logout(context);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                // The dialog is not shown when the activity is already finishing.
                if (!context.isFinishing()) {
                    cd.showDialog();
                }
            }
        });

        // Passes the BD phone and name from the last showData call, or empty strings when no data
        // has arrived yet. The screen is opened for a result with RequestCode.CODE_REFRESH, so the
        // hosting activity receives it.
        myinfoItemPrintSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrinterSettingActivity.class);
                if (myinfo != null && myinfo.bdtel != null) {
                    intent.putExtra("bdtel", myinfo.bdtel);
                } else {
                    intent.putExtra("bdtel", "");
                }
                if (myinfo != null && myinfo.bdnam != null) {
                    intent.putExtra("bdnam", myinfo.bdnam);
                } else {
                    intent.putExtra("bdnam", "");
                }
                context.startActivityForResult(intent, RequestCode.CODE_REFRESH);
            }
        });

        // The empty listener makes the title clickable, so taps on the overlaying title bar are
        // consumed and do not reach the views beneath it.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Logs a tracking point and opens the data center web page only when the merged menu
        // granted it. Test builds use a fixed preview address. Otherwise the entry's own URL is
        // used, and only the no-argument buildUrl fallback omits the "&source=0" suffix.
        ll_tongji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataPointUtils.sendPointClick(context, "realtime_data");
                if (permission_datacenter != null && permission_datacenter.isPermission()) {
                    Intent mIntent = new Intent(context, WebNewActivity.class);
                    if (JMApp.getInstance().isTest) {
                        mIntent.putExtra("cordova_url", CommonUtil.buildUrl("http://preview.example/web/datacenter/index.html") + "&source=0");
                    } else {
                        if (!TextUtils.isEmpty(permission_datacenter.getUrl())) {
                            mIntent.putExtra("cordova_url", CommonUtil.buildUrl(permission_datacenter.getUrl()) + "&source=0");
                        } else {
                            mIntent.putExtra("cordova_url", CommonUtil.buildUrl());
                        }
                    }
                    mIntent.putExtra("title", permission_datacenter.getName());
                    mIntent.putExtra("title_type", true);
                    mIntent.putExtra("isEarn", false);
                    context.startActivity(mIntent);
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });

        // The last store info is handed over as a JSON string, or as an empty string before
        // showData has run. The copy icon below does exactly the same.
        myinfo_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingsActivity.class);
                if (myinfo == null) {
                    intent.putExtra("myinfo", "");
                } else {
                    Gson gson = new Gson();
                    intent.putExtra("myinfo", gson.toJson(myinfo));
                }
                context.startActivity(intent);
            }
        });

        m_setting_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingsActivity.class);
                if (myinfo == null) {
                    intent.putExtra("myinfo", "");
                } else {
                    Gson gson = new Gson();
                    intent.putExtra("myinfo", gson.toJson(myinfo));
                }
                context.startActivity(intent);
            }
        });

        // The dialog shows the phone number kept by showData. PhoneUtils.call returns a message,
        // which is shown as a toast only when it is not empty.
        rl_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog(context, phoneNumber, "呼叫", "取消", false, true, new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String msg) {
                        DataPointUpdata.getHandle().sendDJPointClick("vender_phone");
                        String result = PhoneUtils.call(context, phoneNumber);
                        if (!TextUtils.isEmpty(result)) {
                            new ShowTools().toast(result);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                }).showDialog();
            }
        });
        // Unlike the hotline handler, this one logs its tracking point before the dialog opens and
        // ignores the result of the call.
        rl_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("BD");
                new CommonDialog(context, bdtel, "呼叫", "取消", false, true, new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String msg) {
                        PhoneUtils.call(context, bdtel);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                }).showDialog();
            }
        });

        // Both store icons open the home activity with "checks" set to true.
        m_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, T_HomeActivity.class);
                intent.putExtra("checks", true);
                context.startActivity(intent);
            }
        });

        m_shop_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, T_HomeActivity.class);
                intent.putExtra("checks", true);
                context.startActivity(intent);
            }
        });

        // The tracking label reflects the slide's state before the change. When the store is on,
        // the switch is sent straight away. When it is off, requestIsCanOnline first asks the
        // server whether going online is allowed. The value sent is computed from nbs, not from
        // the slide: 1 sends 2, and anything else sends 1.
        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> key = new HashMap<String, String>();
                key.put("index", slide.getState() == SlideView.Slide.ON ? "营业中" : "休息中");
                DataPointUpdata.getHandle().sendDJPointClick("operating_status", key);
                if (CommonUtil.getPermissionStoreState()) {
                    if (slide.getState() == SlideView.Slide.ON) {
                        requestOperationStatus(nbs == 1 ? 2 : 1);
                    } else {
                        requestIsCanOnline(context);
                    }
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });

        // This button is visible only when nbs is 3, and it always goes through the online check.
        myinfo_need_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.getPermissionStoreState()) {
                    requestIsCanOnline(context);
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });

        // Only chaping 2 with a known entry opens the evaluation page, and unlike the data center
        // link no source suffix is appended. chaping 1 or a missing entry falls through to the
        // no-permission toast.
        rl_chaping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chaping == 2 && permission_chaping != null) {
                    Intent mIntent = new Intent(context, WebNewActivity.class);
                    if (JMApp.getInstance().isTest) {
                        mIntent.putExtra("cordova_url", CommonUtil.buildUrl("http://preview.example/web/evaluation/index.html"));
                    } else {
                        if (!TextUtils.isEmpty(permission_chaping.getUrl())) {
                            mIntent.putExtra("cordova_url", CommonUtil.buildUrl(permission_chaping.getUrl()));
                        } else {
                            mIntent.putExtra("cordova_url", CommonUtil.buildUrl());
                        }

                    }
                    mIntent.putExtra("title", permission_chaping.getName());
                    mIntent.putExtra("title_type", true);
                    mIntent.putExtra("isEarn", false);
                    context.startActivity(mIntent);
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });

        // Logs a tracking point and opens the notice list; the badge itself is updated through
        // showNotice or the event handler.
        rl_tabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataPointUtils.sendPointClick(context, "notice");
                Intent mIntent = new Intent(context, NoticeActivity.class);
                context.startActivity(mIntent);
            }
        });

    }

    /**
     * Declared here but bound in init. Until onFragmentCreateView runs, these references are null.
     */
    private TextView myinfoUsername, myinfoStoreName;
    private RelativeLayout myinfoItemPrintSetting;
    private TextView myinfoPrintStatus;
    private Button myinfo_logout;
    private ImageView myinfoStoreImg;
    private MyGridView myinfoGridview;
    /**
     * 0 means the menu was not parsed, 1 that comment management is present without permission,
     * and 2 that it is permitted.
     */
    private int chaping = 0;

    private boolean dataCenter = false;
    private MyInfoPermission permission_datacenter;
    private MyInfoData.Info myinfo;
    /**
     * Last known store status: 1 is open (slide on), 2 is resting (slide off), and 3 shows the
     * need-business button instead of the slide.
     */
    private int nbs;

    /**
     * Stores the info, including null, which the click handlers treat as "no data yet". Every view
     * update is skipped for null, so the screen keeps its previous contents.
     */
    public void showData(MyInfoData.Info myinfo) {
        this.myinfo = myinfo;
        if (myinfo != null) {
            // The round store image is loaded only when a logo URL exists, with the same drawable
            // used as placeholder and error image. An empty URL leaves the current image in place.
            if (!TextUtils.isEmpty(myinfo.lu)) {
                Glide.with(context).load(myinfo.lu).placeholder(R.drawable.store_photo).error(R.drawable.store_photo)
                        .bitmapTransform(new CropCircleTransformation(context)).into(myinfoStoreImg);
            }
            // The BD phone and name are kept for the manager call dialog. Each contact row is
            // hidden when its phone number is empty.
            bdtel = myinfo.bdtel;
            bdName = myinfo.bdnam;
            if (bdName != null && !"".equals(bdName)) {
                myinfo_managername.setVisibility(View.VISIBLE);
                myinfo_managername.setText(bdName);
            } else {
                myinfo_managername.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(myinfo.bdtel)) {
                rl_manager.setVisibility(View.GONE);
            } else {
                rl_manager.setVisibility(View.VISIBLE);
            }
            phoneNumber = myinfo.olphone;
            if (TextUtils.isEmpty(myinfo.olphone)) {
                rl_kefu.setVisibility(View.GONE);
            } else {
                rl_kefu.setVisibility(View.VISIBLE);
            }
            // A null or negative count, amount or time is shown as "--". Zero and positive values
            // are shown as plain numbers.
            if (myinfo.tvaod == null || myinfo.tvaod < 0) {
                order_num.setText("--");
            } else {
                order_num.setText(myinfo.tvaod + "");
            }
            if (myinfo.tpamt == null || myinfo.tpamt < 0) {
                order_money.setText("--");
            } else {
                order_money.setText(myinfo.tpamt + "");
            }
            if (myinfo.potime == null || myinfo.potime < 0) {
                more_time.setText("--");
            } else {
                more_time.setText(myinfo.potime + "");
            }

            // nbs is set here and flipped by requestOperationStatus after a successful change.
            nbs = myinfo.nbs;
            // A status outside 1 to 3 changes neither the slide nor the button, though nbs still
            // takes the new value.
            if (myinfo.nbs == 1) {//营业中
                slide.setVisibility(View.VISIBLE);
                myinfo_need_business.setVisibility(View.GONE);
                slide.slideOn();
            } else if (myinfo.nbs == 2) {//休息中
                slide.setVisibility(View.VISIBLE);
                myinfo_need_business.setVisibility(View.GONE);
                slide.slideOff();
            } else if (myinfo.nbs == 3) {
                slide.setVisibility(View.GONE);
                myinfo_need_business.setVisibility(View.VISIBLE);
            }
            // An empty store name leaves both name labels unchanged.
            if (!TextUtils.isEmpty(myinfo.nam)) {
                myinfoStoreName.setText(myinfo.nam);
                myinfo_store_name_copy.setText(myinfo.nam);
            }


            // The bad-review badge uses the same 99+ cap as the notice badge and hides at zero or
            // below.
            if (myinfo.badnum <= 0) {
                chaping_num.setVisibility(View.GONE);
            } else {
                chaping_num.setVisibility(View.VISIBLE);
                chaping_num.setText(myinfo.badnum > 99 ? "99+" : "" + (myinfo.badnum));
            }
            CommonBase.saveImportentNo(myinfo.nc);

            // The adapter exists only after onFragmentCreateView, so calling showData before view
            // creation skips the grid refresh.
            if (mGridAdapter != null) {
                mGridAdapter.setUrl(myinfo.finurl);
                // The adapter is refreshed with the latest count and URL.
                mGridAdapter.setEvaluationNum(myinfo.badnum);
                mGridAdapter.notifyDataSetChanged();
            }

            // With auto print set to 1 the print status label is always hidden. Otherwise it is
            // shown only when Bluetooth printing is enabled.
            if (CommonUtil.getIsAutoPrint() == 1) {
                myinfoPrintStatus.setVisibility(View.GONE);
            } else {
                if (CommonUtil.getIsBluePrint()) {
                    myinfoPrintStatus.setVisibility(View.VISIBLE);

                } else {
                    myinfoPrintStatus.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Scroll range over which the title fades in; the scroll listener recalculates it on every
     * event.
     */
    private int distance = 0;

    /**
     * Updates the notice badge from a result: a null result or a count of zero or less hides it,
     * and counts above 99 show "99+".
     */
    public void showNotice(NoticeResultEvent result) {
        if (result != null) {
            if (result.nc > 0) {
                tabs_num.setVisibility(View.VISIBLE);
                tabs_num.setText(result.nc > 99 ? "99+" : "" + result.nc);
            } else {
                tabs_num.setVisibility(View.GONE);
            }
        } else {
            tabs_num.setVisibility(View.GONE);
        }
    }

    /**
     * Event-bus entry point with the same badge logic as showNotice, so both paths give the same
     * result for the same count.
     */
    @Subscribe
    public void doNoticeNumEvent(NoticeResultEvent result) {
        if (result != null) {
            if (result.nc > 0) {
                tabs_num.setVisibility(View.VISIBLE);
                tabs_num.setText(result.nc > 99 ? "99+" : "" + result.nc);
            } else {
                tabs_num.setVisibility(View.GONE);
            }
        } else {
            tabs_num.setVisibility(View.GONE);
        }

    }

    private AlertUtils alertUtils;

    /**
     * Asks the server whether the store may go online and acts on the result type. Type 1 goes
     * ahead with the status change. Type 2 opens a prompt screen for a result with request code
     * 1234. Types 3 and 4 show a popup with the server's failure message and differ only in their
     * drawables. A null result or any other type does nothing.
     */
    private void requestIsCanOnline(Context mContext) {
        RequestEntity requestEntity = ServiceProtocol.isCanOnline();
        JmDataRequestTask<StorePromptResponse> drt = new JmDataRequestTask<StorePromptResponse>(mContext);
        drt.execute(requestEntity, StorePromptResponse.class, new JmDataRequestTask.JmRequestListener<StorePromptResponse>() {
            @Override
            public boolean onSuccess(StorePromptResponse httpResponse) {
                if (httpResponse.result != null) {
                    if (httpResponse.result.type == 1) {
                        requestOperationStatus(nbs == 1 ? 2 : 1);

                    } else if (httpResponse.result.type == 2) {
                        Intent intent = new Intent(context, T_StorePromptActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole result object is passed to the prompt screen as a Serializable
                        // extra under "store_prompt".
                        bundle.putSerializable("store_prompt", httpResponse.result);
                        intent.putExtras(bundle);
                        context.startActivityForResult(intent, 1234);
                    } else if (httpResponse.result.type == 3) {
                        alertUtils.showPopwindow(R.drawable.background_store_blue, R.drawable.empty_goods, httpResponse.result.failmsg);
                    } else if (httpResponse.result.type == 4) {
                        alertUtils.showPopwindow(R.drawable.background_store_pink, R.drawable.offline_icon, httpResponse.result.failmsg);
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                return false;
            }
        });
    }


    public void blueConnectCancelEvent(BlueConnectCancelEvent event) {
        if (event != null) {
            if (CommonUtil.getIsAutoPrint() == 1) {
                myinfoPrintStatus.setVisibility(View.GONE);
            } else {
                myinfoPrintStatus.setVisibility(View.VISIBLE);
                myinfoPrintStatus.setText("未开启");
            }
        }
    }


    /**
     * Maps the message codes sent by blueConnectSuccess to the label text: 0 is connected and 1 is
     * not connected; other values are ignored. It returns early when the views are not bound yet.
     */
    public void handleMessage(int what) {
        if (myinfoPrintStatus == null) {
            return;
        }
        if (what == 0) {
            myinfoPrintStatus.setText("已开启");
        }
        if (what == 1) {
            myinfoPrintStatus.setText("未开启");
        }
    }

    /**
     * Refreshes the print status label. With no remembered Bluetooth device it sets the
     * not-enabled text directly. Otherwise it starts a connection check, whose callback does not
     * touch views itself; it sends what 0 for callback type 2 and what 1 for any other type
     * through the given handler.
     */
    public void blueConnectSuccess(final Handler handler) {
        if (CommonUtil.getIsAutoPrint() == 1) {
            myinfoPrintStatus.setVisibility(View.GONE);
        } else {
            myinfoPrintStatus.setVisibility(View.VISIBLE);
            if (BluetoothUtils.bluetoothDevice == null) {
                if (myinfoPrintStatus != null) {
                    myinfoPrintStatus.setText("未开启");
                }
            } else {
                // The instance is obtained with the context before the static connection check is
                // started.
                BluetoothUtils.getInstance(context);
                BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
                    @Override
                    public void onCallBack(int type) {
                        if (type == 2) {
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);

                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 修改营业状态
     */
    public void requestOperationStatus(int status) {
        // Sends the requested status and toggles the local state only on success; a failure leaves
        // both the slide and nbs unchanged.
        RequestEntity requestEntity = ServiceProtocol.saveOperationStatus(status);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(context);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                // The slide moves according to the old nbs, which is then flipped. Example: with
                // nbs 1 the caller sends 2, and on success the slide turns off and nbs becomes 2.
                if (nbs == 1) {
                    slide.slideOff();
                } else {
                    slide.slideOn();
                }
                nbs = nbs == 1 ? 2 : 1;
                // Other subscribers are told to refresh store counts. This needs the eventBus set
                // in onFragmentCreateView.
                eventBus.post(new refreshStoreCount());
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                return false;
            }
        });
    }

    /**
     * Turns the slide on visually only, without a request and without changing nbs.
     */
    public void on() {
        slide.slideOn();
    }
}
