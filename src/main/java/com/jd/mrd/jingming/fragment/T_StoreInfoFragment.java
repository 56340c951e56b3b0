/*
 * Shows a store's profile and settings screen and lets the user open an editor for each setting,
 * or change the store phone and opening hours in place. A refresh comes from RefreshStoreEvent,
 * refreshStoreCount, a result code 1 for request 1001, or a successful save, and each one runs the
 * store info request. Its response replaces storeInfo, setData copies parts of it into fields the
 * click handlers pass on, and the views are filled from it. Every editor is launched with request
 * code 1001. onCreateView injects the views before attaching listeners, and builds the half-hour
 * picker before the pending pop flag may open it.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.activity.T_FreightSetUpActivity;
import com.jd.mrd.jingming.activity.T_OperatingStatusActivity;
import com.jd.mrd.jingming.activity.T_StorePromptActivity;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.StoreInfoResponse;
import com.jd.mrd.jingming.domain.StorePromptResponse;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.domain.event.RefreshStoreEvent;
import com.jd.mrd.jingming.domain.event.refreshStoreCount;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.StoreInfo;
import com.jd.mrd.jingming.myinfo.utils.PhoneUtils;
import com.jd.mrd.jingming.storemanage.activity.NoticeEditActivity;
import com.jd.mrd.jingming.storemanage.activity.T_AutoTakeOrderSetActivity;
import com.jd.mrd.jingming.storemanage.activity.T_FaceOrderActivity;
import com.jd.mrd.jingming.storemanage.activity.T_PreOrderSetActivity;
import com.jd.mrd.jingming.storemanage.activity.T_StoreAddressActivity;
import com.jd.mrd.jingming.storemanage.activity.T_StoreDispachInfoActivity;
import com.jd.mrd.jingming.storemanage.activity.T_StoreNameActivity;
import com.jd.mrd.jingming.storemanage.activity.T_StorePhoneActivity;
import com.jd.mrd.jingming.storemanage.view.CircleImageView;
import com.jd.mrd.jingming.util.AlertUtils;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.MD5Calculator;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.ModifyDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;

public class T_StoreInfoFragment extends BaseFragment {

    @InjectView(id = R.id.store_username)
    private TextView store_username;
    @InjectView(id = R.id.store_userid)
    private TextView store_userid;
    @InjectView(id = R.id.store_name_tv)
    private TextView storeNameTv;
    @InjectView(id = R.id.store_id_tv)
    private TextView storeIdTv;
    @InjectView(id = R.id.store_add_tv)
    private TextView storeAddTv;
    @InjectView(id = R.id.store_expressfee)
    private RelativeLayout store_expressfee;
    @InjectView(id = R.id.store_expressfee_tv)
    private TextView store_expressfee_tv;
    @InjectView(id = R.id.store_expressrule)
    private LinearLayout store_expressrule;

    @InjectView(id = R.id.store_expressrule_tv)
    private TextView store_expressrule_tv;

    @InjectView(id = R.id.store_address)
    private RelativeLayout store_address;
    @InjectView(id = R.id.store_tel)
    private RelativeLayout store_tel;
    @InjectView(id = R.id.store_pay_tv)
    private TextView store_pay_tv;
    @InjectView
    private RelativeLayout layout_store_notice, layout_store_name, layout_store_phone, layout_store_preorder, layout_store_automatic,
            layout_store_dispatch, layout_store_aptitude, layout_store_md;
    @InjectView
    private TextView icvPicture_down;
    @InjectView(id = R.id.layout_store_operatingstatus)
    private RelativeLayout layout_store_operatingstatus;
    @InjectView(id = R.id.layout_store_timesetting)
    private RelativeLayout layout_store_timesetting;
    @InjectView
    private TextView txt_store_notice, store_automatic_tv, store_bd;
    @InjectView
    TextView store_dispatch_tv, store_aptitude_tv, store_preorder_tv, txt_store_name, store_phone_tv;
    @InjectView
    private LinearLayout ll_bd_phone;
    @InjectView
    private TextView store_bd_phone;

    //狀態定位
    @InjectView(id = R.id.img_store_state)
    private TextView img_store_state;
    //運營狀態
    private int operatingState;
    @InjectView(id = R.id.store_sendfee_tv)
    private TextView store_sendfee_tv;
    @InjectView(id = R.id.store_sendtype_tv)
    private TextView store_sendtype_tv;
    @InjectView(id = R.id.store_tel_tv)
    private TextView store_tel_tv;

    /**
     * Created in onCreateView from the host activity; requestIsCanOnline uses it for the popups of
     * result types 3 and 4.
     */
    private AlertUtils alertUtils;
    @InjectView(id = R.id.store_userimage)
    private CircleImageView store_userimage;

    /**
     * Holds storeInfo.bdtel from the latest response; the dial row calls it only when it is
     * non-empty, so a click before the first response does nothing.
     */
    private String bdPhone;
    /**
     * Set to true before the view is created so that onCreateView opens the opening-hours picker
     * once; onCreateView resets it to false right away.
     */
    public void setPop(boolean pop) {
        this.pop = pop;
    }
    /**
     * Built again on every onCreateView by initDateTimePicker; the hours row and the pop flag both
     * show it, so it must exist before either can run.
     */
    private OptionsPickerView  pickerView;

    /**
     * Copies of the two opening-time pairs and the notice text, rewritten by setData on each
     * successful store info response; the notice value is what the notice editor is opened with.
     */
    private String time_begin1 = "", time_end1 = "", time_begin2 = "", time_end2 = "", notice;
    private String expressFee = "";
    private String tcost = "";
    private String stap = "";
    private int csl;
    private String ofn;
    /**
     * Defaults, used until the first response arrives, for the flags the freight editor receives;
     * setData overwrites them with storeInfo's values.
     */
    private boolean istap = true, isf = true;
    private boolean iftf = false;
    private String fp = "";
    /**
     * Starts as an empty StoreInfo rather than null, so the click handlers can read its fields
     * before the first response; getStoreInfo swaps in the server's object.
     */
    private StoreInfo storeInfo = new StoreInfo();

    @InjectView(id = R.id.store_time_tv)
    private TextView store_time_tv;
    @InjectView(id = R.id.print_right5)
    private ImageView print_right5;
    @InjectView(id = R.id.print_right)
    private ImageView print_right;
    @InjectView(id = R.id.print_right2)
    private ImageView print_right2;


    public T_StoreInfoFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_store_info, container, false);
        // Injection must come before InitView and the rest, since every listener is set on an
        // injected view and would fail on a null field otherwise.
        Injector.injectInto(this, view);
        // Posts the event that refreshEvent in this class subscribes to, which fills the header
        // and starts the store info request.
        eventBus.post(new RefreshStoreEvent());
        InitView();
        alertUtils = new AlertUtils(getActivity());
        initDateTimePicker();
        // Handles a pending request to open the hours picker, but only with the store-hours
        // permission; without it a toast explains the missing role, and the flag is cleared in
        // both cases.
        if (pop){
            pop = false;
            if (CommonUtil.getPermissionStoreHours()) {
                pickerView.show();
            } else {
                new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
            }
        }
        return view;
    }

    /**
     * Source for both picker columns: 49 time labels, from 00:00 to 23:30 every half hour plus a
     * closing 23:59.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Holds a single element, the same list object as arrayList, so the second column offers the
     * same labels and index n means the same time in both columns.
     */
    private ArrayList<ArrayList<String>> arrayList1 = new ArrayList<>();


    /**
     * Fills the shared time list and wires the picker, so that one pick sends a start and end time
     * to requestOperationTime.
     */
    private void initDateTimePicker() {
        pickerView = new OptionsPickerView(mContext);
        arrayList.clear();
        arrayList1.clear();
        String text;
        // Each hour i adds two labels, at index 2*i for :00 and 2*i+1 for :30, zero-padded below
        // 10; for example i=8 gives index 16 "08:00" and index 17 "08:30".
        for (int i = 0; i <= 23; i++) {
            for (int j = 0; j < 2; j++) {
                if (i < 10) {
                    if (j == 0) {
                        text = "0" + i + ":" + "00";
                    } else {
                        text = "0" + i + ":" + "30";
                    }
                } else {//大于等于10
                    if (j == 0) {
                        text = i + ":" + "00";
                    } else {
                        text = i + ":" + "30";
                    }
                }

                arrayList.add(text);
            }

            // After the last hour, 23:59 is appended as index 48, so a day can end just before
            // midnight instead of at 23:30.
            if (i == 23) {
                arrayList.add("23:59");
            }
        }
        arrayList1.add(arrayList);
        // The second column's values are read back from arrayList1.get(0), which the select
        // listener relies on.
        pickerView.setPicker(arrayList, arrayList1, false);
        //是否循环滚动
        pickerView.setCyclic(false);
        //是否可以取消
        pickerView.setCancelable(true);
        pickerView.setPickerTextSize(CommonUtil.getTextSize(20));
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Since both columns share one list, comparing indexes compares times: options1=16
                // ("08:00") with option2=16 is rejected, while option2=44 ("22:00") is accepted.
                if (options1 >= option2) {
                    ToastUtils.showShort(mContext, "结束时间必须晚于开始时间");
                    return;
                }
                // The picker is closed only after a valid range has been sent; on rejection it
                // stays open so the user can pick again.
                requestOperationTime(arrayList.get(options1), arrayList1.get(0).get(option2));
                pickerView.dismiss();
            }
        });
    }

    /**
     * Attaches a click handler to each settings row; most of them start an editor with request
     * code 1001 and the values it needs, taken from storeInfo or from the fields setData fills.
     */
    public void InitView() {
        store_expressfee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without the freight permission no editor opens and no click point is sent, only
                // the toast.
                if (CommonUtil.getPermissionStoreFreight()) {
                    DataPointUtils.sendPointClick(mContext, "store_freight");
                    Intent intent = new Intent();
                    // These values come from the fragment fields copied by setData, not straight
                    // from storeInfo, so before the first response they are the field defaults.
                    intent.putExtra("csl", csl);
                    intent.putExtra("tcost", tcost);
                    intent.putExtra("stap", stap);
                    intent.putExtra("iftf", iftf);
                    intent.putExtra("istap", istap);
                    intent.putExtra("isf", isf);
                    intent.putExtra("fp", fp);
                    intent.setClass(mContext, T_FreightSetUpActivity.class);
                    mContext.startActivityForResult(intent, 1001);
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });
        layout_store_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("shop_notice");//其他点击事件
                Intent intent = new Intent();
                intent.setClass(mContext, NoticeEditActivity.class);
                intent.putExtra("notice", notice);
                mContext.startActivityForResult(intent, 1001);
            }
        });
        layout_store_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("shop_name");//其他点击事件
                Intent intent = new Intent();
                intent.setClass(mContext, T_StoreNameActivity.class);
                // Concatenating with an empty string gives a String for any field type, and gives
                // the text null when the field is null.
                intent.putExtra("nam", storeInfo.nam + "");
                mContext.startActivityForResult(intent, 1001);
            }
        });
        layout_store_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("shop_phone");//其他点击事件
                Intent intent = new Intent();
                intent.setClass(mContext, T_StorePhoneActivity.class);
                intent.putExtra("tel", storeInfo.tel + "");
                intent.putExtra("csty", storeInfo.csty);
                intent.putExtra("ctel", storeInfo.ctel + "");
                mContext.startActivityForResult(intent, 1001);
            }
        });
        layout_store_preorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("set_preorder");//其他点击事件
                Intent intent = new Intent();
                intent.setClass(mContext, T_PreOrderSetActivity.class);
                intent.putExtra("pod", storeInfo.pod);
                mContext.startActivityForResult(intent, 1001);
            }
        });
        layout_store_dispatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("deliver_info");//其他点击事件
                Intent intent = new Intent();
                intent.setClass(mContext, T_StoreDispachInfoActivity.class);
                // The dispatch editor receives every delivery-related field of the current
                // storeInfo, including the fpay list as parcelables and dpoilst as a string list.
                intent.putExtra("poi", storeInfo.poi);
                intent.putExtra("otime", storeInfo.otime);
                intent.putExtra("stip", storeInfo.stip);
                intent.putExtra("dsty", storeInfo.dsty);
                intent.putExtra("sdis", storeInfo.sdis);
                intent.putExtra("mdis", storeInfo.mdis);
                intent.putExtra("sdsp", storeInfo.sdsp);
                intent.putExtra("stap", storeInfo.stap);
                intent.putExtra("istap", storeInfo.istap);
                intent.putExtra("isf", storeInfo.isf);
                intent.putExtra("iftf", storeInfo.iftf);
                intent.putExtra("fp", storeInfo.fp);
                intent.putExtra("poi", storeInfo.poi);
                intent.putExtra("bdnam", storeInfo.bdnam);
                intent.putExtra("bdtel", storeInfo.bdtel);
                intent.putParcelableArrayListExtra("fpay", storeInfo.fpay);
                intent.putStringArrayListExtra("dpoilst", storeInfo.dpoilst);
                mContext.startActivityForResult(intent, 1001);
            }
        });
        layout_store_automatic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, T_AutoTakeOrderSetActivity.class);
                intent.putExtra("iar", storeInfo.iar);
                mContext.startActivityForResult(intent, 1001);
            }
        });
        layout_store_aptitude.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("shop_qualify");//其他点击事件
                // Both branches build the same query, orgCode, pin and stationNo, and differ only
                // in host; the sign is an MD5 over the same constant, then each key name followed
                // by its value, then the constant again.
                if (JMApp.getInstance().isTest) {//测试环境
                    urlStr = "http://pre.portal.example/jm/updateQualify" + "?orgCode=" + User.currentUser().getOrgCode()
                            + "&pin=" + User.currentUser().getUserName()
                            + "&stationNo=" + CommonBase.getStoreId()
                            + "&sign=" + MD5Calculator.calculateMD5("YOUR_SIGN_SECRET"
                            + "orgCode" + User.currentUser().getOrgCode()
                            + "pin" + User.currentUser().getUserName()
                            + "stationNo" + CommonUtil.getStoreId()
                            + "YOUR_SIGN_SECRET");
                } else {//正式环境
                    urlStr = "https://portal.example/jm/updateQualify" + "?orgCode=" + User.currentUser().getOrgCode()
                            + "&pin=" + User.currentUser().getUserName()
                            + "&stationNo=" + CommonBase.getStoreId()
                            + "&sign=" + MD5Calculator.calculateMD5("YOUR_SIGN_SECRET"
                            + "orgCode" + User.currentUser().getOrgCode()
                            + "pin" + User.currentUser().getUserName()
                            + "stationNo" + CommonUtil.getStoreId()
                            + "YOUR_SIGN_SECRET");
                }
                // Picks the web screen for the qualification page: with the X5 option on and the
                // QbSdk core ready, WebNewActivity opens after a 500 ms delay; otherwise Lollipop
                // and above use CordovaWebActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (CommonBase.getIsX5WebView() && QbSdk.isTbsCoreInited()){
                        // The delayed runnable reads the urlStr field when it runs, so it opens
                        // the URL built just before unless another click rebuilt it within those
                        // 500 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent mIntent = new Intent(mContext, WebNewActivity.class);
                                mIntent.putExtra("cordova_url", urlStr);
                                mIntent.putExtra("title", "资质审核");
                                mIntent.putExtra("title_type", true);
                                mIntent.putExtra("isClose", true);
                                startActivity(mIntent);
                            }
                        }, 500);
                    }else {
                        Intent mIntent = new Intent(mContext, CordovaWebActivity.class);
                        mIntent.putExtra("cordova_url", urlStr);
                        mIntent.putExtra("title", "资质审核");
                        mIntent.putExtra("title_type", true);
                        mIntent.putExtra("isClose", true);
                        startActivity(mIntent);
                    }
                } else {
                    // Below Lollipop only the X5 path can show the page; if its core is not ready
                    // yet, the user is asked to try again later.
                    if (CommonBase.getIsX5WebView() && QbSdk.isTbsCoreInited()){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent mIntent = new Intent(mContext, WebNewActivity.class);
                                mIntent.putExtra("cordova_url", urlStr);
                                mIntent.putExtra("title", "资质审核");
                                mIntent.putExtra("title_type", true);
                                mIntent.putExtra("isClose", true);
                                startActivity(mIntent);
                            }
                        }, 500);
                    }else {
                        Toast.makeText(mContext, "正在为您初始化,请稍后再试..", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        layout_store_md.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, T_FaceOrderActivity.class);
                intent.putExtra("ls", storeInfo.ls);
                intent.putExtra("bdnam", storeInfo.bdnam);
                intent.putExtra("bdtel", storeInfo.bdtel);
                mContext.startActivityForResult(intent, 1001);
            }
        });
        // Needs the store-state permission; the click point is sent only after a permitted click.
        layout_store_operatingstatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CommonUtil.getPermissionStoreState()) {

                    // State 1 opens the status editor at once with the state and ofn; states 2 and
                    // 3 first ask the server through requestIsCanOnline; any other value opens
                    // nothing.
                    if (operatingState == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("ibs", operatingState);
                        intent.putExtra("ofn", ofn);
                        intent.setClass(mContext, T_OperatingStatusActivity.class);
                        mContext.startActivityForResult(intent, 1001);
                    } else if (operatingState == 2) {
                        requestIsCanOnline(getActivity());

                    } else if (operatingState == 3) {
                        requestIsCanOnline(getActivity());
                    }
                    DataPointUtils.sendPointClick(mContext, "store_status");
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });
        // Opens the same picker that onCreateView can show, behind the same store-hours permission
        // check.
        layout_store_timesetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("operating_time");//其他点击事件

                if (CommonUtil.getPermissionStoreHours()) {
                    pickerView.show();
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
            }
        });
        // Every address field is turned into a String, so the editor never receives a null extra.
        store_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataPointUpdata.getHandle().sendDJPointClick("shop_address");//其他点击事件
                Intent intent = new Intent();
                intent.setClass(mContext, T_StoreAddressActivity.class);
                intent.putExtra("cnam", storeInfo.cnam + "");
                intent.putExtra("conam", storeInfo.conam + "");
                intent.putExtra("area", storeInfo.area + "");
                intent.putExtra("poi", storeInfo.poi + "");
                intent.putExtra("cid", storeInfo.cid + "");
                intent.putExtra("address", storeInfo.address + "");
                intent.putExtra("coid", storeInfo.coid + "");
                mContext.startActivityForResult(intent, 1001);
            }
        });
        // Opens an edit dialog seeded with the phone number on screen; confirming sends the new
        // number through requestTelModify.
        store_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new ModifyDialog(mContext, new CommonDialog.DialogCallback() {
                    @Override
                    public void onClickOK(String text) {
                        // Only an exactly empty string is refused with a toast; any other text,
                        // whitespace included, is sent to the server.
                        if ("".equals(text)) {
                            ToastUtils.showShort(mContext,"修改电话不能为空");
                        }else{
                            requestTelModify(text);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                }, "门店电话", store_tel_tv.getText().toString(), 1).showDialog();
            }
        });
        //拨打电话
        ll_bd_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(bdPhone))
                PhoneUtils.call(getActivity(),bdPhone);
            }
        });
    }


    /**
     * Fills the header from cached store values first, so the name and ID show before the network
     * answers, then starts the store info request.
     */
    @Subscribe
    public void refreshEvent(RefreshStoreEvent event) {
        initViews();
        // The logo is loaded only for a non-empty cached URL; the default head image serves as
        // placeholder and as the error fallback.
        if (!CommonBase.getLogoUrl().equals("")) {
            Glide.with(mContext)
                    .load(CommonBase.getLogoUrl())
                    .error(R.drawable.p_default_sideslip_head)
                    .placeholder(R.drawable.p_default_sideslip_head)
                    .into(store_userimage);
        }
        // The response later overwrites store_username with the server's store name.
        getStoreInfo();
    }

    /**
     * Fetches the store info and, on a non-empty result, replaces storeInfo and redraws every
     * value on the screen from it; every save and refresh path in this class ends here.
     */
    private void getStoreInfo() {

        RequestEntity requestEntity = ServiceProtocol.getStoreInfo();
        JmDataRequestTask<StoreInfoResponse> drt = new JmDataRequestTask<>(getActivity());

        drt.execute(requestEntity, StoreInfoResponse.class, new JmDataRequestTask.JmRequestListener<StoreInfoResponse>() {

            @Override
            public boolean onSuccess(StoreInfoResponse response) {
                String st = "";

                if (response != null && response.result != null && !"".equals(response.result)) {
                    // Replacing the object means any later click passes this response's values;
                    // setData must run before the status badge below, because it sets
                    // operatingState from nbs.
                    storeInfo = response.result;
                    bdPhone = storeInfo.bdtel;
                    store_bd.setText(storeInfo.bdnam);
                    store_bd_phone.setText(storeInfo.bdtel);
                    storeNameTv.setText(storeInfo.nam);
                    storeIdTv.setText(storeInfo.sn);
                    storeAddTv.setText(storeInfo.sas);
                    setData(storeInfo);
                    txt_store_name.setText(storeInfo.nam + "");
                    store_username.setText(storeInfo.nam + "");

                    // sapt 1, 2 and 3 map to their own labels, and any other value, 0 included,
                    // shows the pending-review text.
                    if (storeInfo.sapt == 1) {
                        store_aptitude_tv.setText("未提交");
                    } else if (storeInfo.sapt == 2) {
                        store_aptitude_tv.setText("审核通过");
                    } else if (storeInfo.sapt == 3) {
                        store_aptitude_tv.setText("审核驳回");
                    } else {
                        store_aptitude_tv.setText("待审核");
                    }

                    store_dispatch_tv.setText(storeInfo.sdsp + "");
                    if (storeInfo.iar == 1) {
                        store_automatic_tv.setText("开启");
                    } else {
                        store_automatic_tv.setText("关闭");
                    }
                    // The auto-accept row is hidden after every refresh, whatever iar is.
                    layout_store_automatic.setVisibility(View.GONE);
                    // The second number is shown only when csty is 2 and ctel is non-empty; tel
                    // 1234 with ctel 5678 shows "1234 / 5678", otherwise tel alone.
                    if (storeInfo.csty == 2 && !storeInfo.ctel.equals("")) {
                        st = storeInfo.tel + " / " + storeInfo.ctel;
                    } else {
                        st = storeInfo.tel;
                    }
                    store_phone_tv.setText(st);

                    if (storeInfo.pod) {
                        store_preorder_tv.setText("支持预订单");
                    } else {
                        store_preorder_tv.setText("不支持预订单");
                    }
                    st = "";
                    // Only the first opening period is shown, and only when both ends are
                    // non-empty: sts1 "08:00" with ste1 "22:00" shows "08:00-22:00"; otherwise the
                    // text is blank.
                    if (storeInfo.sts1 != null && !storeInfo.sts1.equals("") && storeInfo.ste1 != null && !storeInfo.ste1.equals("")) {
                        st = storeInfo.sts1 + "-" + storeInfo.ste1;
                    }
                    store_time_tv.setText(st);
                    //运营状态
                    if (operatingState == 1) {
                        // States 2 and 3 clear the text and rely on the background image alone; a
                        // state outside 1 to 3 leaves the badge as it was.
                        img_store_state.setVisibility(View.VISIBLE);
                        img_store_state.setBackgroundResource(R.drawable.t_store_label);
                        img_store_state.setText("营业中");
                    } else if (operatingState == 2) {
                        img_store_state.setVisibility(View.VISIBLE);
                        img_store_state.setBackgroundResource(R.drawable.resing_c);
                        img_store_state.setText("");

                    } else if (operatingState == 3) {
                        img_store_state.setVisibility(View.VISIBLE);
                        img_store_state.setBackgroundResource(R.drawable.off_line_c);
                        img_store_state.setText("");
                    }
                    store_tel_tv.setText(storeInfo.tel);
                    store_pay_tv.setText(storeInfo.getSpay());
                    store_sendtype_tv.setText(storeInfo.getSdsp());
                    store_sendfee_tv.setText(storeInfo.getMa());
                    store_expressfee_tv.setText(storeInfo.cut);
                    // The notice text is set but kept hidden.
                    txt_store_notice.setVisibility(View.GONE);
                    txt_store_notice.setText(storeInfo.nte);

                    if ("0".equals(storeInfo.getYn())) {
                        icvPicture_down.setVisibility(View.GONE);
                    } else {
                        icvPicture_down.setVisibility(View.GONE);
                    }
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {

                // Returning false leaves handling of the failure to JmDataRequestTask; the screen
                // keeps its previous values.
                return false;
            }
        });
    }

    /**
     * Built by the qualification click just before it is opened; kept as a field so the delayed
     * runnable can read it.
     */
    private String urlStr = "";
    private boolean pop = false;

    /**
     * Copies the fields the click handlers send on into fragment fields; operatingState is set
     * here from nbs, which both the status click and the badge read.
     */
    public void setData(StoreInfo storeInfo) {
        time_begin1 = storeInfo.sts1;
        time_end1 = storeInfo.ste1;
        time_begin2 = storeInfo.sts2;
        time_end2 = storeInfo.ste2;
        expressFee = storeInfo.getCut();
        tcost = storeInfo.tcost;
        operatingState = storeInfo.nbs;
        ofn = storeInfo.ofn;
        csl = storeInfo.csl;
        stap = storeInfo.stap;
        istap = storeInfo.istap;
        isf = storeInfo.isf;
        iftf = storeInfo.iftf;
        fp = storeInfo.fp;
        notice = storeInfo.nte;
    }

    /**
     * Shows the cached store name and ID; these are fallbacks, and the store info response
     * replaces the name later.
     */
    protected void initViews() {
        store_username.setText(CommonBase.getStoreName());
        store_userid.setText("门店编号:" + CommonBase.getStoreId());
    }

    /**
     * All editors share request code 1001, so any of them returning result code 1 triggers a full
     * refetch; other result codes, such as a cancel, leave the screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1) {
            getStoreInfo();
        }

    }

    //修改地址
    public void requestAddressModify(String text) {
        // Saves the given text as the address; on success it shows a toast and refetches so the
        // new value appears.
        RequestEntity requestEntity = ServiceProtocol.saveAddressURL(text);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);

        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                ToastUtils.showShort(mContext,"操作成功");
                getStoreInfo();
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {

                return false;
            }
        });
    }

    //修改电话
    public void requestTelModify(String text) {
        // Saves the phone number from the dialog; success shows a toast and refetches, which
        // redraws store_tel_tv with the server's value.
        RequestEntity requestEntity = ServiceProtocol.saveTelURL(text);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);

        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                ToastUtils.showShort(mContext,"操作成功");
                getStoreInfo();
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                return false;
            }
        });
    }

    /**
     * Triggered by a refreshStoreCount event, whose content is ignored; it always refetches.
     */
    @Subscribe
    public void AlertPrint(refreshStoreCount event) {
        getStoreInfo();
    }


    /**
     * Sends the chosen start and end labels, for example "08:00" and "22:00", and refetches on
     * success so store_time_tv shows the saved range.
     */
    public void requestOperationTime(String time1, String time2) {

        RequestEntity requestEntity = ServiceProtocol.saveOperationTimeURL(time1, time2);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);

        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {

            @Override
            public boolean onSuccess(BaseHttpResponse response) {

                new ShowTools().toastBottomBytype("操作成功");
                getStoreInfo();
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                // The server's message is shown only when it is non-empty; returning true here,
                // unlike the other failure handlers, follows this handler showing its own message.
                if (exception.msg != null && !"".equals(exception.msg)) {
                    new ShowTools().toastBottomBytype(exception.msg);
                }
                return true;
            }
        });
    }

    /**
     * The parameter shadows the mContext field and is used only to build the request task; the
     * navigation below uses getActivity().
     */
    private void requestIsCanOnline(final Context mContext) {

        RequestEntity requestEntity = ServiceProtocol.isCanOnline();
        JmDataRequestTask<StorePromptResponse> drt = new JmDataRequestTask<StorePromptResponse>(mContext);

        drt.execute(requestEntity, StorePromptResponse.class, new JmDataRequestTask.JmRequestListener<StorePromptResponse>() {

            @Override
            public boolean onSuccess(StorePromptResponse response) {

                if (response.result != null) {

                    // Type 1 opens the status editor without extras, type 2 opens the prompt
                    // screen with the whole result serialized under store_prompt, and types 3 and
                    // 4 show failmsg in a popup that differ only in background and icon; other
                    // types do nothing.
                    if (response.result.type == 1) {

                        Intent intent = new Intent(getActivity(), T_OperatingStatusActivity.class);
                        getActivity().startActivityForResult(intent, 1001);
                    } else if (response.result.type == 2) {

                        Intent intent = new Intent(getActivity(), T_StorePromptActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("store_prompt", response.result);
                        intent.putExtras(bundle);
                        getActivity().startActivityForResult(intent, 1001);
                    } else if (response.result.type == 3) {
                        alertUtils.showPopwindow(R.drawable.background_store_blue, R.drawable.empty_goods, response.result.failmsg);

                    } else if (response.result.type == 4) {
                        alertUtils.showPopwindow(R.drawable.background_store_pink, R.drawable.offline_icon, response.result.failmsg);
                    }
                }

                // A null result is treated as success with nothing shown.
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {

                return false;
            }
        });
    }
}
