/*
 * Lets the user choose between collecting the applied materials at a pickup site and home
 * delivery. It reads the apply list and sid from its arguments and queries the delivery options
 * for that sid. It then fills in the site address, hours, phone and message, and enables Next only
 * once that query returns a result. The icpu flag, switched by the two option rows, decides what
 * Next does. For pickup it checks the phone number and submits, then shows a dialog that refreshes
 * the list and closes the activity; for delivery it hands the list and address to
 * MaterialApplyInfoFragment.
 */
package com.jd.mrd.jingming.material.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.MaterialInfoBean;
import com.jd.mrd.jingming.domain.event.MaterialRefreshEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.material.data.MaterialDialog;
import com.jd.mrd.jingming.material.data.SendType;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选取地址的Fragment
 */

public class ChooseAddressFragment extends BaseFragment {
    /**
     * This is the last query result. commit reads its add field, which is safe to reach only
     * because Next is enabled together with this assignment.
     */
    private SendType.Result result;
    private TextView address;
    private TextView time;
    private TextView tel;
    private Button next;
    private TextView telphone;
    private TextView tip;
    /**
     * Starts empty so the fragment still works without arguments; it is replaced by the
     * "applylist" argument when a Bundle is supplied.
     */
    private List<MaterialInfoBean.mname> applywal = new ArrayList<>();
    private String sid;
    private ImageView iv_check_one;
    private ImageView iv_check_two;
    private View ll_take_by_self;
    private View ll_send_to_home;

    /**
     * true means pickup at the site and false means home delivery. It starts as pickup and only
     * the two option rows change it.
     */
    private boolean icpu = true;
    private EditText tel_edit;
    /**
     * Holds the address from the query, or an empty Adr created when Next is pressed for delivery
     * with none loaded. commit sends this same object, and the delivery branch passes it on in the
     * Bundle.
     */
    private SendType.Result.Adr adr;
    private ShowTools mShowTools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            applywal = (List<MaterialInfoBean.mname>) bundle.getSerializable("applylist");
            sid = bundle.getString("sid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Widgets are found before listeners are attached and before the request starts, because
        // both the listeners and the response callback use these fields.
        View view = inflater.inflate(R.layout.fragment_choose_address, container, false);
        initWidget(view);
        initListener(view);
        requestNetworkData();
        return view;
    }


    private void initWidget(View view) {
        next = (Button) view.findViewById(R.id.btn_next);
        // Next stays disabled until requestNetworkData gets a non-null result, which keeps commit
        // from reading a null result.
        next.setEnabled(false);
        iv_check_one = (ImageView) view.findViewById(R.id.iv_check_one);
        iv_check_two = (ImageView) view.findViewById(R.id.iv_check_two);
        ll_take_by_self = view.findViewById(R.id.ll_take_by_self);
        address = (TextView) view.findViewById(R.id.address);
        time = (TextView) view.findViewById(R.id.time);
        tel = (TextView) view.findViewById(R.id.tel);
        ll_send_to_home = view.findViewById(R.id.ll_send_to_home);
        tip = (TextView) view.findViewById(R.id.tip);
        telphone = (TextView) view.findViewById(R.id.telphone);
        tel_edit = (EditText) view.findViewById(R.id.tel_edit);
    }

    private void initListener(View view) {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The steps are swapped with hide/show on the fragment tagged "one" rather than
                // replaced, so both fragments keep their state.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.hide(ChooseAddressFragment.this);
                transaction.show(getActivity().getSupportFragmentManager().findFragmentByTag("one"));
                // This report is needed because showing a hidden fragment does not resume it, so
                // onResume would not report that page.
                DataPointUpdata.getHandle().sendDJStartPage(getActivity().getSupportFragmentManager().findFragmentByTag("one"));
                transaction.commit();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (icpu) {//提交审核
                    // The number is trimmed and must then be exactly 11 characters: " 13800138000
                    // " passes as 13800138000, while a 10-digit entry is rejected. Only the length
                    // is checked.
                    String phone = tel_edit.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        new ShowTools().toast("请输入手机号码");
                        // Each early return calls onClickEventExit so that every enter call is
                        // paired with an exit.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    if (phone.length() != 11) {
                        new ShowTools().toast("请输入正确的手机号");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    commit(phone);

                } else {//下一步
                    if (adr == null) {
                        // Adr is an inner class of Result, which is itself inner to SendType, so
                        // throwaway outer instances are created just to build an empty one.
                        adr = new SendType().new Result().new Adr();
                    }
                    adr.icpu = false;
                    MaterialApplyInfoFragment tm = new MaterialApplyInfoFragment();
                    Bundle bundle = new Bundle();
                    // The cast is needed because List is not Serializable as a declared type. The
                    // value is either the list read from the arguments or the initial ArrayList.
                    bundle.putSerializable("applylist", (Serializable) applywal);
                    bundle.putSerializable("applyaddress", adr);
                    tm.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The next step is added rather than replacing this one, so this fragment
                    // stays in the manager, hidden, with its current selection.
                    transaction.add(R.id.framgent_content, tm, "three");
                    transaction.hide(ChooseAddressFragment.this);
                    transaction.show(tm);
                    transaction.commit();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //自提
        view.findViewById(R.id.take_by_self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Switching rows changes only the button label, the check marks, the visible panel
                // and icpu; any phone already entered is kept.
                next.setText("提交申请");
                iv_check_one.setVisibility(View.VISIBLE);
                iv_check_two.setVisibility(View.GONE);
                ll_take_by_self.setVisibility(View.VISIBLE);
                ll_send_to_home.setVisibility(View.GONE);
                icpu = true;
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        //送货到家
        view.findViewById(R.id.send_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                next.setText("下一步");
                iv_check_one.setVisibility(View.GONE);
                iv_check_two.setVisibility(View.VISIBLE);
                ll_take_by_self.setVisibility(View.GONE);
                ll_send_to_home.setVisibility(View.VISIBLE);
                icpu = false;
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                callPhone();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Both phone views call callPhone, which dials the text of tel; showData writes the same
        // text into both.
        telphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                callPhone();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page on every resume, which covers the first display and returning from
        // another activity.
        DataPointUpdata.getHandle().sendDJStartPage(this);
    }

    /**
     * 开始提交申请
     */
    private void commit(String phone) {
        // Sends the apply list, the loaded address, the pickup site address and the checked phone
        // number.
        RequestEntity requestEntity = ServiceProtocol.takeGoodsBySelf(applywal, adr, result.add, phone);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<>(getActivity());
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                if (response != null) {
                    // Type 1 gives the dialog a single alert_close button and hides the
                    // alert_close1 row.
                    final MaterialDialog iphone_dialog = new MaterialDialog(getActivity(),R.style.Translucent_NoTitle,1);
                    Window win = iphone_dialog.getWindow();
                    // The width is Constant.width less 40 times Constant.density, with a fixed
                    // height of 300 px. For example, 1080 - 3 * 40 = 960 px.
                    win.setLayout((int) (Constant.width - Constant.density * 40), 300);

                    // The dialog cannot be cancelled, so back presses and outside touches do not
                    // close it; only the button or the timer does.
                    iphone_dialog.setCancelable(false);
                    // show() runs the dialog's onCreate, which sets its layout, so the
                    // findViewById calls below must come after it.
                    iphone_dialog.show();
                    // Clearing these flags and asking for a visible soft input lets the keyboard
                    // appear over the dialog window.
                    iphone_dialog.getWindow()
                            .clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    iphone_dialog.getWindow()
                            .setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    ((TextView) iphone_dialog.findViewById(R.id.alert_title)).setText("提交成功,请关注申请审批进度");
                    iphone_dialog.findViewById(R.id.alert_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            iphone_dialog.dismiss();
                            eventBus.post(new MaterialRefreshEvent());
                            getActivity().finish();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    // After 3000 ms this closes the dialog the same way if the user has not. The
                    // isFinishing check makes it do nothing once the button has already finished
                    // the activity, and the null check covers a detached fragment.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                iphone_dialog.dismiss();
                                eventBus.post(new MaterialRefreshEvent());
                                getActivity().finish();
                            }
                        }
                    }, 3000);

                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }


    private void requestNetworkData() {
        RequestEntity requestEntity = ServiceProtocol.querySendType(sid);
        JmDataRequestTask task = new JmDataRequestTask<SendType>(getActivity(), false);
        task.execute(requestEntity, SendType.class, new JmDataRequestTask.JmRequestListener<SendType>() {
            @Override
            public boolean onSuccess(SendType response) {
                // A missing response or result disables Next, clears result and shows the "暂无"
                // placeholder, which callPhone treats as having no number.
                if (response != null && response.result != null) {
                    result = response.result;
                    next.setEnabled(true);
                    // This may be null, in which case the delivery branch of Next creates an empty
                    // Adr.
                    adr = response.result.adr;
                    showData(response.result);
                } else {
                    next.setEnabled(false);
                    result = null;
                    tel.setText("暂无");
                    telphone.setText("暂无");
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });

    }

    private void showData(SendType.Result data) {
        if (data != null) {
            // Missing fields become empty text after the fixed labels, and a missing phone shows
            // "暂无" in both phone views.
            address.setText("自提站点地址：\n"
                    + (TextUtils.isEmpty(data.add) ? "" : data.add));
            time.setText("站点工作时间：(请在工作时间上门)\n"
                    + (TextUtils.isEmpty(data.wtime) ? "" : data.wtime));
            tel.setText(TextUtils.isEmpty(data.tel) ? "暂无" : data.tel);
            telphone.setText(TextUtils.isEmpty(data.tel) ? "暂无" : data.tel);
            tip.setText(TextUtils.isEmpty(data.sendm) ? "" : data.sendm);
        }
    }

    private void callPhone() {
        // Only the tel view is read; telphone always shows the same text.
        String number = tel.getText().toString().trim();
        if (TextUtils.isEmpty(number) || "暂无".equals(number)) {
            return;
        }
        // ACTION_DIAL opens a dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        // MATCH_DEFAULT_ONLY keeps only activities that accept this implicit intent, so the list
        // size is the number of dialers that can open it.
        List<ResolveInfo> lists = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        Log.e("call", "list: " + (lists == null ? "empty" : lists.toString()));
        if (lists != null && lists.size() != 0) {
            // With exactly one handler the intent is made explicit through resolveActivity and
            // started directly; with several, a chooser is shown.
            if (lists.size() == 1) {//一个电话应用，直接跳转
                ComponentName component = intent.resolveActivity(getActivity().getPackageManager());
                intent.setComponent(component);
                startActivity(intent);

            } else {
                startActivity(Intent.createChooser(intent, "请选择拨打方式"));
            }
        } else {
            // ShowTools is created on the first failure and reused for later toasts.
            if (mShowTools == null) {
                mShowTools = new ShowTools();
            }
            mShowTools.toast("无法拨打电话");
        }
    }

}
