/*
 * Builds the personal info and settings page for the current store. onCreate decodes the
 * permission menu JSON from preferences and prepares the colours and rounded shape used for
 * labels. onCreateView binds views, fills them from locally stored settings, attaches listeners
 * and fetches the notice banner. Each onResume asks the server for store info, which showData
 * renders, and rechecks the Bluetooth printer. autoReceiceOrder is shared state: showData copies
 * it from the server, requestAutoReceiveOrder flips it after a successful request, and
 * setAutoReceiceOrderStatus mirrors it onto the switch. Printer checks and event-bus subscribers
 * report through the handler, which rewrites the print status text.
 */
package com.jd.mrd.jingming.myinfo.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.salesuite.saf.eventbus.Subscribe;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.activity.T_BluetoothPrintActivity;
import com.jd.mrd.jingming.activity.T_HomeActivity;
import com.jd.mrd.jingming.activity.T_MaterialSignActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.cysdk.CyanCommentActivity;
import com.jd.mrd.jingming.data.PushRegisterData;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.domain.event.BlueConnectCancelEvent;
import com.jd.mrd.jingming.domain.event.BlueConnectSuccessEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.domain.event.StartOrderRemindEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.jd.mrd.jingming.myinfo.adapter.GridAdapter;
import com.jd.mrd.jingming.myinfo.data.MyInfoData;
import com.jd.mrd.jingming.myinfo.data.MyInfoPermission;
import com.jd.mrd.jingming.myinfo.utils.CropCircleTransformation;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.StatisticsReportUtil;
import com.jd.mrd.jingming.util.UpdateUtil;
import com.jd.mrd.jingming.util.print.BluetoothUtils;
import com.jd.mrd.jingming.view.MyGridView;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.CommonService;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.utils.ShowTools;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.telpo.tps550.api.system.TPSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的页面
 *
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity cached in onCreate; used as the Context for views, requests and intents, so it
     * is null before onCreate.
     */
    private Activity activity;

    //当前用户信息部分
    private TextView myinfoUsername;//用户名
    private ImageView myinfoStoreImg;//店铺头像
    private ImageView myinfoStoreStatus;//营业状态
    private Button myinfo_change_store;//切换店铺
    private TextView myinfoStoreName;//店铺名称
    private LinearLayout myinfoTags;//店铺标签

    private MyGridView myinfoGridview;//Gridview
    private GridAdapter mGridAdapter;
    /**
     * Stays null when no menu is stored or the JSON fails to parse; passed unchanged to
     * GridAdapter.setData in initData.
     */
    private ArrayList<MyInfoPermission> permissions = null;//权限

    private RelativeLayout myinfoItemPrintSetting;//蓝牙打印连接设置
    private TextView myinfoPrintStatus;//打印状态
    private TextView myinfoItemMaterialRegister;//物料报名
    private TextView myinfoItemCheckUpdate;//检查更新
    private Button myinfo_logout;//退出登录

    private View rl_auto_take_order;//是否开启自动接单
    private CheckBox myinfo_remind_new_order;//新订单有声音提示
    private CheckBox myinfo_choice_people;//拣货指定拣货人
    private CheckBox myinfo_remind_undeal_order;//未处理订单有声音提示
    private CheckBox myinfo_start_auto_take_order;//是否开启自动接单
    private TextView myinfoCurrentVersion;//当前版本号
    /**
     * Only showData loads a server value, and only when info.sar is true; requestAutoReceiveOrder
     * then toggles it between 1 and 2.
     */
    private int autoReceiceOrder = -1;//是否自动接单 1：是 2：否 -1：无法设置

    private ShowTools mShowTools;//吐司类

    /**
     * Matches the whole string: "#" followed by exactly 6 or 3 hex digits, e.g. "#1a2B3c" or
     * "#abc"; "#abcd" or "1a2b3c" fail, and showData skips that label.
     */
    private String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$";
    /**
     * One params object shared by every label view added in showData: wrap content, with an 8
     * pixel left margin set in onCreate.
     */
    private LinearLayout.LayoutParams lp;
    private int white_color;
    /**
     * Built in onCreate with eight radii of 8, one x/y pair per corner, and no inner rectangle;
     * each label wraps it in its own ShapeDrawable.
     */
    private RoundRectShape rectShape;
    private int color_888888;
    private int color_00a1d8;
    private View auto_take_order_sep;
    private View rl_choice_people;
    private View sep_choice_people;
    private View sep_material_register;
    private TextView business_message;
    private View sep_business_message;
    private TextView tabs;
    private CyanSdk sdk;
    /**
     * Filled only by the notice response; tab_url must be non-empty before a click on tabs opens
     * the web page.
     */
    private String tab_title, tab_url;
    /**
     * Reused by the print setting and material register clicks; the store switch click declares
     * its own local intent instead.
     */
    private Intent intent;


    public static MyInfoFragment newInstance() {
        MyInfoFragment newFragment = new MyInfoFragment();
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity returns the host here and every
        // later use relies on this value.
        activity = getActivity();
        sdk = CyanSdk.getInstance(activity);
        white_color = activity.getResources().getColor(R.color.white);
        color_888888 = Color.parseColor("#888888");
        color_00a1d8 = Color.parseColor("#00a1d8");
        lp=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin=8;
        // When the stored string is empty the parse is skipped and permissions stays null.
        String menuStr= appPrefs.getMyInfoPermission();
        // Any parse failure is printed and swallowed; a JSON value of null makes fromJson return
        // null, so the toString call throws inside this try and permissions stays null.
        try {
            if(!TextUtils.isEmpty(menuStr)) {
                DLog.e("myInfo menu", menuStr);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // MyInfoPermission elements rather than maps.
                Type type = new TypeToken<ArrayList<MyInfoPermission>>() {}.getType();
                permissions = gson.fromJson(menuStr,type);
                DLog.e("myInfo receive", permissions.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        float size=8f;
        // Eight equal radii round all four corners; the null inset and inner radii give a filled
        // shape with no hole.
        rectShape = new RoundRectShape(new float[] { size, size, size, size,size, size, size, size}, null,null);
        mShowTools = new ShowTools();
        DataPointUtils.sendStartPage(this);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_myinfo, container, false);
        // init must run first since the later calls use the views it finds; initListener comes
        // after initData, so the setChecked calls in initData do not fire the reminder listeners.
        init(view);
        initData();
        initListener();
        requestNetworkUrl();
        return view;
    }

    /**
     * Fetches the notice banner text and link; a non-empty con sets the tabs text, shows it and
     * keeps url for clicks, while a failure or empty reply leaves tabs as the layout defines it.
     */
    private void requestNetworkUrl() {
        RequestEntity requestEntity= ServiceProtocol.getUrl("7");
        JmDataRequestTask task=new JmDataRequestTask<>(activity,true);
        task.execute(requestEntity, MarketDesData.class, new JmDataRequestTask.JmRequestListener<MarketDesData>() {

            @Override
            public boolean onSuccess(MarketDesData response) {
               if(response!=null&&response.result!=null&&!TextUtils.isEmpty(response.result.con)) {
                   if (!TextUtils.isEmpty(response.result.con)) {
                       tab_title=response.result.con;
                       tab_url=response.result.url;
                       tabs.setText(tab_title);
                       // Visibility is written only when it actually differs from the wanted
                       // state.
                       if(tabs.getVisibility()!=View.VISIBLE){
                           tabs.setVisibility(View.VISIBLE);
                       }
                   } else {
                       if(TextUtils.isEmpty(tab_title)){
                           if(tabs.getVisibility()==View.VISIBLE){
                               tabs.setVisibility(View.GONE);
                           }
                       }else{
                           if(tabs.getVisibility()!=View.VISIBLE){
                               tabs.setVisibility(View.VISIBLE);
                           }
                       }

                   }
                   tabs.requestFocus();
               }
                return true;
            }
            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return true;
            }

        });
    }


    /**
     * Every view field is assigned here from the fragment_myinfo layout, so this must run before
     * initData, initListener or any network callback touches the fields.
     */
    public void init(View view) {

        myinfoUsername = (TextView) view.findViewById(R.id.myinfo_username);
        myinfoStoreImg = (ImageView) view.findViewById(R.id.myinfo_store_img);
        myinfoStoreStatus = (ImageView) view.findViewById(R.id.myinfo_store_status);
        myinfo_change_store = (Button) view.findViewById(R.id.myinfo_change_store);
        myinfoStoreName = (TextView) view.findViewById(R.id.myinfo_store_name);
        myinfoTags = (LinearLayout) view.findViewById(R.id.myinfo_tags);
        myinfoGridview = (MyGridView) view.findViewById(R.id.myinfo_gridview);
        myinfoItemPrintSetting = (RelativeLayout) view.findViewById(R.id.myinfo_item_print_setting);
        myinfoPrintStatus = (TextView) view.findViewById(R.id.myinfo_print_status);
        myinfoItemMaterialRegister = (TextView) view.findViewById(R.id.myinfo_item_material_register);
        myinfoItemCheckUpdate = (TextView) view.findViewById(R.id.myinfo_item_check_update);
        myinfo_logout = (Button) view.findViewById(R.id.myinfo_logout);
        myinfoCurrentVersion = (TextView) view.findViewById(R.id.myinfo_current_version);

        rl_auto_take_order = view.findViewById(R.id.rl_auto_take_order);
        myinfo_remind_new_order = (CheckBox) view.findViewById(R.id.myinfo_remind_new_order);
        myinfo_choice_people = (CheckBox) view.findViewById(R.id.myinfo_choice_people);
        myinfo_remind_undeal_order = (CheckBox) view.findViewById(R.id.myinfo_remind_undeal_order);
        myinfo_start_auto_take_order = (CheckBox) view.findViewById(R.id.myinfo_start_auto_take_order);
        auto_take_order_sep = view.findViewById(R.id.auto_take_order_sep);
        rl_choice_people = view.findViewById(R.id.rl_choice_people);

        sep_choice_people = view.findViewById(R.id.sep_choice_people);
        sep_material_register = view.findViewById(R.id.sep_material_register);
        business_message = (TextView) view.findViewById(R.id.business_message);
        sep_business_message =view.findViewById(R.id.sep_business_message);
        tabs =(TextView) view.findViewById(R.id.tabs);

    }

    /**
     * The auto-accept box uses a click listener, not a checked-change one, so
     * setAutoReceiceOrderStatus can call setChecked without sending a request; the three reminder
     * boxes react to every checked change.
     */
    private void initListener() {
        myinfo_start_auto_take_order.setOnClickListener(this);
        myinfo_change_store.setOnClickListener(this);
        myinfo_logout.setOnClickListener(this);
        myinfoItemMaterialRegister.setOnClickListener(this);
        myinfoItemCheckUpdate.setOnClickListener(this);
        myinfoItemPrintSetting.setOnClickListener(this);
        business_message.setOnClickListener(this);
        tabs.setOnClickListener(this);
        myinfo_remind_undeal_order.setOnCheckedChangeListener(getOrderCheckedListener);
        myinfo_remind_new_order.setOnCheckedChangeListener(getNewOrderCheckedListener);
        myinfo_choice_people.setOnCheckedChangeListener(getPeopleCheckedListener);

    }

    /**
     * When checked, saves the unhandled-order reminder flag, writes the untreated value to
     * appPrefs, saves, and posts StartOrderRemindEvent; unchecked only clears the flag.
     * CommonService is started in both cases, and Android delivers a new start command if it is
     * already running.
     */
    CompoundButton.OnCheckedChangeListener getOrderCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DataPointUtils.addPointClick("Accept new orders", null);
            if (myinfo_remind_undeal_order.isChecked()) {
                CommonBase.saveNoHandleOrderRemind(true);
                appPrefs.setUntreated(5);
                appPrefs.save();

                eventBus.post(new StartOrderRemindEvent());
            } else {
                CommonBase.saveNoHandleOrderRemind(false);
            }
            Intent i = new Intent(activity, CommonService.class);
            activity.startService(i);
        }
    };
    /**
     * Stores the box's new state directly as the pick-goods-man setting after logging the click.
     */
    CompoundButton.OnCheckedChangeListener getPeopleCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DataPointUtils.sendPointClick(mContext,"picker_yn");
            CommonBase.saveIsNeedPickGoodsMan(isChecked);

        }
    };

    /**
     * Checking registers for push messages and unchecking unregisters, so the box drives the push
     * registration state.
     */
    CompoundButton.OnCheckedChangeListener getNewOrderCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DataPointUtils.addPointClick("Remind", null);
            if (myinfo_remind_new_order.isChecked()) {
                PushRegisterData.getInstance().PushRegister(getActivity(), false);
            }else{
                PushRegisterData.getInstance().unPushRegister();
            }
        }
    };

    /**
     * Fills the page from locally stored settings only. The greeting is set and then appended,
     * e.g. "您好，" followed by the user name, or "请登录" when logged out or the name is empty.
     */
    private void initData() {
        myinfoUsername.setText("您好，");
       if(User.currentUser().isLoggedIn()&&!TextUtils.isEmpty(User.currentUser().getUserName())) {
           myinfoUsername.append(User.currentUser().getUserName());
        }else{
           myinfoUsername.append("请登录");

       }

        // permissions may be null here when nothing was stored or the parse failed.
        mGridAdapter = new GridAdapter(activity);
        mGridAdapter.setData(permissions);
        myinfoGridview.setAdapter(mGridAdapter);
        if(CommonBase.getChoicePicker()){
            sep_choice_people.setVisibility(View.VISIBLE);
            rl_choice_people.setVisibility(View.VISIBLE);
        }else{
            sep_choice_people.setVisibility(View.GONE);
            rl_choice_people.setVisibility(View.GONE);
        }
        if(CommonBase.getBusinessMessage()){
            business_message.setVisibility(View.VISIBLE);
            sep_business_message.setVisibility(View.VISIBLE);
        }else{
            business_message.setVisibility(View.GONE);
            sep_business_message.setVisibility(View.GONE);
        }

        myinfo_choice_people.setChecked(CommonBase.getIsNeedPickGoodsMan());
        // The print row is hidden when TPSystem.valid() is true; the same test gates
        // checkTPSystemValid and AlertPrint.
        myinfoItemPrintSetting.setVisibility(TPSystem.valid() ? View.GONE : View.VISIBLE);

        myinfo_remind_undeal_order.setChecked(CommonBase.getNoHandleOrderRemind());
        // For a non order manager, the new-order reminder is saved as false and the box is
        // disabled; the setChecked below then reapplies the stored flag, which was just saved as
        // false.
        if(!CommonBase.getOrderManager()){
            CommonBase.saveNewOrderRemind(false);
            myinfo_remind_new_order.setChecked(false);
            myinfo_remind_new_order.setEnabled(false);
        }else{
            myinfo_remind_new_order.setEnabled(true);
        }
        myinfo_remind_new_order.setChecked(CommonBase.getNewOrderRemind());
        // On a fresh fragment autoReceiceOrder is still -1 here, so the switch stays disabled
        // until showData receives sar true.
        setAutoReceiceOrderStatus();
        myinfoItemMaterialRegister.setVisibility(CommonUtil.getPermissionMaterialApply()?View.VISIBLE:View.GONE);
        sep_material_register.setVisibility(CommonUtil.getPermissionMaterialApply()?View.VISIBLE:View.GONE);
        myinfo_logout.setVisibility(User.currentUser().isLoggedIn() ? View.VISIBLE : View.GONE);
        myinfoCurrentVersion.setText("当前版本号:" + StatisticsReportUtil.getSoftwareVersionName());
    }

    /**
     * Only views registered in initListener with this click listener reach this method; any other
     * id falls through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myinfo_change_store:
                // The checks=true extra is passed to T_HomeActivity when the user switches store.
                Intent intent = new Intent(activity, T_HomeActivity.class);
                intent.putExtra("checks",true);
                startActivity(intent);
                break;
            case R.id.tabs:
                DataPointUtils.sendPointClick(mContext,"notice");
                // With no notice link the click is only logged.
                if (!TextUtils.isEmpty(tab_url)) {
                    Intent mIntent = new Intent(activity, CordovaWebActivity.class);
                    mIntent.putExtra("cordova_url", tab_url);
                    mIntent.putExtra("title", "商家公告");
                    startActivity(mIntent);
                }
                break;
            case R.id.business_message:
                DataPointUtils.sendPointClick(mContext,"message");
               // Without an access token, the current user name is first set as the comment
               // account, and the comment screen opens only in the success callback. A callback
               // error or thrown exception shows a toast. With a token the screen opens at once.
               if(sdk.getAccessToken()==null){
                   try {
                       AccountInfo accountInfo = new AccountInfo();
                       accountInfo.isv_refer_id = User.currentUser().getUserName();
                       accountInfo.nickname = User.currentUser().getUserName();
                       sdk.setAccountInfo(accountInfo,new CallBack() {
                           @Override
                           public void success() {
                               showCyanComment();
                           }

                           @Override
                           public void error(CyanException exception) {
                               DLog.e("error","msg: "+exception.error_msg +", code:"+exception.error_code);
                               mShowTools.toast("查询失败，请稍后再试！");
                           }
                       });
                   }catch (Exception exception){
                       mShowTools.toast("查询失败，请稍后再试！");
                   }
               }else{
                   showCyanComment();
               }
                break;
            case R.id.myinfo_item_print_setting:
                // Started through the host activity, so the result goes to the activity's
                // onActivityResult; this fragment's onActivityResult sees it only if the host
                // passes it on.
                this.intent = new Intent(getActivity(), T_BluetoothPrintActivity.class);
                activity.startActivityForResult(this.intent, RequestCode.CODE_REFRESH);
                break;
            case R.id.myinfo_start_auto_take_order:
                requestAutoReceiveOrder();
                break;
            case R.id.myinfo_item_material_register:
                DataPointUtils.addPointClick("Application", null);
                intent = new Intent(getActivity(), T_MaterialSignActivity.class);
                startActivity(intent);
                break;
            case R.id.myinfo_item_check_update:
                DataPointUtils.addPointClick("Update", null);
                new UpdateUtil(getActivity()).checkUpdate(false);
                break;
            case R.id.myinfo_logout:
                // On confirm, logs the user out and then logs out of the comment SDK, showing the
                // SDK's error text as a toast if that fails; cancel does nothing.
                CommonDialog cd = new CommonDialog((BaseActivity) activity,"确定要退出当前账号吗？退出后需要重新输入账号密码登录？",
                        "确定","取消",new CommonDialog.DialogCallback(){
                    @Override
                    public void onClickOK(String message) {
                        DataPointUtils.addPointClick("Exitaccount", null);
                        User.currentUser().logout(mContext);
                        try {
                            //退出搜狐评论登录状态
                            sdk.logOut();
                        } catch (CyanException e) {
                            Toast.makeText(getActivity(),e.error_msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                // Skips showing the dialog when the host activity is already finishing, because a
                // window cannot be added to an activity that is going away.
                if(!activity.isFinishing()){
                    cd.showDialog();
                }

                break;

        }
    }

    /**
     * Opens the comment screen; topicSourceId depends on JMApp's isTest flag, and the title extra
     * is always the same.
     */
    private void showCyanComment() {
        Intent intent = new Intent(activity, CyanCommentActivity.class);
        if(JMApp.getInstance().isTest) {
            intent.putExtra("topicSourceId", "digi20131125");
        }else{
            intent.putExtra("topicSourceId", "jingmingguanjia");
        }
        intent.putExtra("topicTitle", "京明管家");
        startActivity(intent);
    }

    /**
     * 请求自动接单
     */
    private void requestAutoReceiveOrder() {
        // With -1 the switch cannot be set, so only a toast appears. Otherwise the opposite state
        // is requested: 1 (on) sends 2, and 2 sends 1. Any other value also sends 1, but onSuccess
        // then leaves autoReceiceOrder unchanged. On success the local state and the CommonBase
        // flag flip, both count refresh events are posted, and the switch is redrawn.
        RequestEntity requestEntity;
        if (autoReceiceOrder == -1) {
            mShowTools.toast("无法设置自动接单");
        } else {
            if (autoReceiceOrder == 1) {
                requestEntity = ServiceProtocol.setAutoReceiveOrder(2);
            } else if (autoReceiceOrder == 2) {
                requestEntity = ServiceProtocol.setAutoReceiveOrder(1);
            } else {
                requestEntity = ServiceProtocol.setAutoReceiveOrder(1);
            }

            JmDataRequestTask task = new JmDataRequestTask<>(activity, false);
            task.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                @Override
                public boolean onSuccess(BaseHttpResponse response) {
                    if (autoReceiceOrder == 1) {
                        autoReceiceOrder = 2;
                        CommonBase.setAutoReceiceOrder(false);
                    } else if (autoReceiceOrder == 2) {
                        autoReceiceOrder = 1;
                        CommonBase.setAutoReceiceOrder(true);
                    }
                    eventBus.post(new RefreshOrderListNumEvent());
                    eventBus.post(new RefreshToolbarNumEvent());
                    setAutoReceiceOrderStatus();
                    return false;
                }

                @Override
                public boolean onFail(ErrorMessage errorMessage) {
                    return false;
                }
            });
        }
    }

    /**
     * Called on every onResume. Without a stored store name, placeholder text and a toast are
     * shown and no request is sent. Otherwise the stored name appears at once and showData may
     * replace it with the server's nam.
     */
    private void requestNetworkData() {
        if (TextUtils.isEmpty(CommonUtil.getStoreName())) {
            myinfoStoreName.setText("无法获取门店名称");
            mShowTools.toast("无法获取门店信息");
        } else {
            myinfoStoreName.setText(CommonUtil.getStoreName());
            RequestEntity requestEntity = ServiceProtocol.getMyInfo();
            JmDataRequestTask task = new JmDataRequestTask<>(activity, false);
            task.execute(requestEntity, MyInfoData.class, new JmDataRequestTask.JmRequestListener<MyInfoData>() {
                @Override
                public boolean onSuccess(MyInfoData response) {
                    // A reply with no result counts as a failure and only shows a toast; the page
                    // keeps its earlier contents.
                    if (response != null && response.result != null) {
                        showData(response.result);
                    } else {
                        mShowTools.toast("获取数据失败");
                    }
                    return false;
                }

                @Override
                public boolean onFail(ErrorMessage errorMessage) {
                    return false;
                }
            });
        }
    }

    /**
     * Renders the server info: lu is loaded as a circle-cropped image, with store_photo as the
     * placeholder and error image. ibs 1 or 2 picks the status icon and any other value keeps the
     * current one. A non-empty nam replaces the name. The sar flag shows or hides the auto-accept
     * row.
     */
    private void showData(MyInfoData.Info info) {
        if (!TextUtils.isEmpty(info.lu)) {
            //glide :圆形
            Glide.with(this).load(info.lu).placeholder(R.drawable.store_photo).error(R.drawable.store_photo).
                    bitmapTransform(new CropCircleTransformation(activity)).into(myinfoStoreImg);
        }
        //开关店铺图标
        if (info.ibs == 1) {
            // Glide.with(this) ties the image request to this fragment's lifecycle, so it is
            // dropped when the fragment stops.
            myinfoStoreStatus.setImageResource(R.drawable.doing_business);
        } else if (info.ibs == 2) {
            myinfoStoreStatus.setImageResource(R.drawable.stop_business);
        }
        if (!TextUtils.isEmpty(info.nam)) {
            myinfoStoreName.setText(info.nam);
        }

        //自动接单
        if (info.sar) {
            auto_take_order_sep.setVisibility(View.VISIBLE);
            rl_auto_take_order.setVisibility(View.VISIBLE);
            // When sar is false the row is hidden but autoReceiceOrder keeps its previous value.
            autoReceiceOrder = info.iar;

            eventBus.post(new RefreshOrderListNumEvent());
            eventBus.post(new RefreshToolbarNumEvent());
            setAutoReceiceOrderStatus();
        } else {
            auto_take_order_sep.setVisibility(View.GONE);
            rl_auto_take_order.setVisibility(View.GONE);
        }
        // Old labels are cleared first so that repeated resumes do not stack duplicate labels.
        myinfoTags.removeAllViews();


        // One try wraps the whole loop; an exception stops the remaining labels, while labels
        // already added stay visible.
        try {
            if (info.label != null && info.label.size() > 0) {
                for (MyInfoData.Info.Label label:info.label) {
                    // A label is drawn only when both text and colour are non-empty and the colour
                    // passes regex; all others are skipped silently.
                    if(!TextUtils.isEmpty(label.lcor)&&!TextUtils.isEmpty(label.ltxt)&&label.lcor.matches(regex)) {
                        TextView tv=new TextView(activity);
                        tv.setTextColor(white_color);
                        tv.setPadding(8,8,8,8);
                        tv.setTextSize(15f);
                        tv.setText(label.ltxt);
                        ShapeDrawable drawable = new ShapeDrawable(rectShape);
                        drawable.getPaint().setStyle(Paint.Style.FILL);
                        String lcor = label.lcor;
                        // Color.parseColor does not accept the three-digit form, so each digit is
                        // doubled, e.g. "#f0a" becomes "#ff00aa".
                        if (lcor.length() == 4) {
                            lcor = "#" + lcor.charAt(1) + lcor.charAt(1) + lcor.charAt(2) + lcor.charAt(2)
                                    + lcor.charAt(3) + lcor.charAt(3);
                        }
                        drawable.getPaint().setColor(Color.parseColor(lcor));
                        tv.setBackgroundDrawable(drawable);
                        myinfoTags.addView(tv,lp);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps -1 to disabled and unchecked, 1 to enabled and checked, and 2 to enabled and unchecked;
     * any other value leaves the switch as it is.
     */
    private void setAutoReceiceOrderStatus() {
        if (autoReceiceOrder == -1) {
            myinfo_start_auto_take_order.setEnabled(false);
            myinfo_start_auto_take_order.setChecked(false);
        } else if (autoReceiceOrder == 1) {
            myinfo_start_auto_take_order.setEnabled(true);
            myinfo_start_auto_take_order.setChecked(true);
        } else if (autoReceiceOrder == 2) {
            myinfo_start_auto_take_order.setEnabled(true);
            myinfo_start_auto_take_order.setChecked(false);
        }
    }

    /**
     * Show and hide transactions do not call onResume, so the printer state is rechecked here on
     * every visibility change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkTPSystemValid();
        DLog.e("myinfo","onHiddenChanged: "+hidden);
    }

    /**
     * Refreshes store info and printer state each time the page returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        DLog.e("myinfo","onResume");
        requestNetworkData();
        //查询手机是否已配置蓝牙设备
        checkTPSystemValid();
    }

    /**
     * 查询手机是否已配置蓝牙设备
     */
    private void checkTPSystemValid() {
        // Runs only when TPSystem.valid() is false and mContext is set. Callback type 2 becomes
        // message 0, showing the device name, and any other type becomes message 1, showing not
        // connected. Sending through handler runs the view update on the handler's thread,
        // whatever thread calls back.
        if (!TPSystem.valid() && mContext != null) {
            BluetoothUtils.getInstance(mContext);
            BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
                @Override
                public void onCallBack(int type) {
                    if (type == 2) {
                        //连接中
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        //未连接
                        Message msg_b = new Message();
                        msg_b.what = 1;
                        handler.sendMessage(msg_b);
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DLog.e("myinfo","onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        DLog.e("myinfo","onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLog.e("myinfo","onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the CODE_REFRESH request finishing with result code 10111 leads to backPrePage.
        if (requestCode == RequestCode.CODE_REFRESH && resultCode == 10111) {
            backPrePage();
        }
    }

    /**
     * A cancelled connection shows not connected in grey at once, without querying the printer.
     */
    @Subscribe
    public void blueConnectCancelEvent(BlueConnectCancelEvent event) {
        if (event != null) {
            myinfoPrintStatus.setText("未连接");
            myinfoPrintStatus.setTextColor(color_888888);
        }
    }

    /**
     * With no bluetoothDevice recorded, the status is set to not connected directly; otherwise the
     * live connection is queried the same way as in checkTPSystemValid.
     */
    @Subscribe
    public void AlertPrint(BlueConnectSuccessEvent event) {
        if (!TPSystem.valid()) {
            if (BluetoothUtils.bluetoothDevice == null) {
                myinfoPrintStatus.setText("未连接");
                myinfoPrintStatus.setTextColor(color_888888);
            } else {
                BluetoothUtils.getInstance(mContext);
                BluetoothUtils.isConPrintcheck(new BluetoothUtils.ConnectListener() {
                    @Override
                    public void onCallBack(int type) {
                        if (type == 2) {
                            //连接中
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            //未连接
                            Message msg_b = new Message();
                            msg_b.what = 1;
                            handler.sendMessage(msg_b);
                        }
                    }
                });
            }
        }
    }

    /**
     * Records the page views, stops any running Bluetooth discovery, and then rechecks the printer
     * status.
     */
    private void backPrePage() {
        DataPointUtils.pointPV(this, 1);
        DataPointUtils.pointPV(this, 3);
        // getDefaultAdapter returns null on devices without Bluetooth, hence the null test before
        // isDiscovering.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        checkTPSystemValid();
    }
    /**
     * After detaching, sets the support Fragment's private mChildFragmentManager field to null by
     * reflection. If the field is missing under that name or cannot be written, the exception is
     * rethrown unchecked and detaching fails.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Created with the no-argument constructor while the fragment is built, so it uses that
     * thread's looper. Message 0 shows the stored device name in #00a1d8, and message 1 shows not
     * connected in #888888.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                myinfoPrintStatus.setText(CommonBase.getBlueDevice());
                myinfoPrintStatus.setTextColor(color_00a1d8);
            }
            if (msg.what == 1) {
                myinfoPrintStatus.setText("未连接");
                myinfoPrintStatus.setTextColor(color_888888);
            }
        }
    };


    /**
     * Assigned only in backPrePage, and used there only to cancel discovery.
     */
    private BluetoothAdapter mBluetoothAdapter;
}
