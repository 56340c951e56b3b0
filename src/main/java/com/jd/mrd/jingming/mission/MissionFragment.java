/*
 * Hosts a task screen with three child fragments stacked in one container: order exceptions at
 * index 0, stock maintenance at 1 and evaluation management at 2. On view creation it binds the
 * views, reuses or builds the children and adds them, then wires the click handlers and the notice
 * dot. Tab clicks check role permissions, change the header background and call switchFragment.
 * switchFragment shows one child alone through showTab and reports a page start for analytics.
 * Badge counts refresh on resume and on bus events, and activity results go to whichever child is
 * current.
 */
package com.jd.mrd.jingming.mission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_OrderSearchActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.domain.event.RefreshMissionTitleNumEvent;
import com.jd.mrd.jingming.errororder.fragment.OrderExceptionFragment;
import com.jd.mrd.jingming.fragment.T_DataCenterFragment;
import com.jd.mrd.jingming.goodsmanage.T_GoodsEditFragment;
import com.jd.mrd.jingming.myinfo.data.MyInfoPermission;
import com.jd.mrd.jingming.notice.NoticeActivity;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;

@NBSInstrumented
public class MissionFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_notice;
    private T_DataCenterFragment t_dataCenterFragment;
    private T_GoodsEditFragment t_goodsEditFragment;
    private OrderExceptionFragment orderExceptionFragment;
    /**
     * The child that receives forwarded activity results. processBiz leaves it at index 0, and
     * switchFragment replaces it.
     */
    public Fragment currentFragment;
    Fragment childFragment;
    Fragment currentPointFragment;
    /**
     * Children in tab order. These indexes are the flag values passed to switchFragment and
     * showTab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tag of the visible child. switchFragment compares it so that tapping the current tab does
     * nothing.
     */
    private String mCurrentFragmentTag;
    private TextView btn_exception_order_num, btn_stock_num, btn_evalue_num;
    private TextView img_notice_icon;
    private LinearLayout ll, linear_order_bg;

    private int style;
    private int order_style;
    private RelativeLayout rl_order_exception, rl_stock_manager, rl_evaluation_manager;
    private TextView txtOrder, txtSaleOrder;
    private Intent intent;

    public static MissionFragment newInstance() {
        MissionFragment fragment = new MissionFragment();

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission,
                container, false);
        style = CommonBase.getListStyle();
        order_style = CommonBase.getListType();
        // initView must run before setListener and showNotice, which use the views it binds.
        initView(view);
        processBiz();
        setListener();
        showNotice();
        return view;
    }

    @Override
    protected void initView(View view) {
        ll = (LinearLayout) view.findViewById(R.id.ll);
        linear_order_bg = (LinearLayout) view.findViewById(R.id.linear_order_bg);
        txtOrder = (TextView) view.findViewById(R.id.txt_order);
        btn_exception_order_num = (TextView) view.findViewById(R.id.btn_exception_order_num);
        btn_stock_num = (TextView) view.findViewById(R.id.btn_stock_num);
        txtSaleOrder = (TextView) view.findViewById(R.id.txt_sale_order);
        btn_evalue_num = (TextView) view.findViewById(R.id.btn_evalue_num);
        rl_notice = (RelativeLayout) view.findViewById(R.id.rl_notice);
        img_notice_icon = (TextView) view.findViewById(R.id.img_notice_icon);
        rl_order_exception = (RelativeLayout) view.findViewById(R.id.rl_order_exception);
        rl_stock_manager = (RelativeLayout) view.findViewById(R.id.rl_stock_manager);
        rl_evaluation_manager = (RelativeLayout) view.findViewById(R.id.rl_evaluation_manager);
        view.findViewById(R.id.imgScan).setOnClickListener(this);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
    }

    @Override
    protected void processBiz() {
        // Order exceptions counts as current from the start, matching showTab(0) at the end of
        // this method.
        mCurrentFragmentTag = getResources().getString(R.string.frag_order_excption);
        //异常订单
        fragments.clear();
        // Children are looked up by tag first, so fragments that the child manager restores after
        // recreation are reused instead of added a second time.
        orderExceptionFragment = (OrderExceptionFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.frag_order_excption));
        if (orderExceptionFragment == null) {
            orderExceptionFragment = OrderExceptionFragment.newInstance();
        }
        fragments.add(orderExceptionFragment);
        //库存管理
        t_goodsEditFragment = (T_GoodsEditFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.frag_stock_manager));
        if (t_goodsEditFragment == null) {
            t_goodsEditFragment = T_GoodsEditFragment.newInstance();
        }
        fragments.add(t_goodsEditFragment);
        //评价管理
        t_dataCenterFragment = (T_DataCenterFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.frag_evaluation_manager));
        if (t_dataCenterFragment == null) {
            t_dataCenterFragment = new T_DataCenterFragment();
        }
        fragments.add(t_dataCenterFragment);

        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        // Children are added in reverse order, evaluation first, each one only if it is not added
        // yet. currentFragment moves through indexes 2, 1 and 0 and ends on order exceptions.
        currentFragment = fragments.get(2);

        Bundle b2 = new Bundle();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<MyInfoPermission>>() {
        }.getType();
        // The saved permission JSON is parsed into a list and searched for the
        // menu_comment_management entry, whose url becomes the evaluation page's load_url.
        ArrayList<MyInfoPermission> listcont = (ArrayList<MyInfoPermission>) NBSGsonInstrumentation.fromJson(gson, appPrefs.getMyInfoPermission(), type);
        if (listcont.size() > 0) {
            String url = "";
            for (int i = 0; i < listcont.size(); i++) {
                String code = listcont.get(i).getCode();
                if (code.equals("menu_comment_management")) {
                    url = listcont.get(i).getUrl();
                    listcont.get(i).getName();
                    break;
                }
            }
            // A preview page is used when that entry has no url or the app is in test mode. With
            // an empty permission list, no load_url is set at all.
            if (!"".equals(url)) {
                if (JMApp.getInstance().isTest) {
                    b2.putSerializable("load_url", CommonUtil.buildUrl("http://preview.merchant.example/evaluation/index.html"));
                } else {
                    b2.putSerializable("load_url", CommonUtil.buildUrl(url));
                }
            } else {
                b2.putSerializable("load_url", CommonUtil.buildUrl("http://preview.merchant.example/evaluation/index.html"));
            }

        }

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (!currentFragment.isAdded()) {
            // Arguments are set only before the first add, so a restored evaluation child keeps
            // the arguments it already had.
            currentFragment.setArguments(b2);
            ft.add(R.id.tab_content_order, currentFragment, getResources().getString(R.string.frag_evaluation_manager));
            ft.commitAllowingStateLoss();
        }


        currentFragment = fragments.get(1);
        if (!currentFragment.isAdded()) {
            Bundle b1 = new Bundle();
            // The stock child gets isMission set to true as its only argument.
            b1.putBoolean("isMission", true);
            currentFragment.setArguments(b1);
            ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.tab_content_order, currentFragment, getResources().getString(R.string.frag_stock_manager));
            ft.commitAllowingStateLoss();
        }


        currentFragment = fragments.get(0);

        if (!currentFragment.isAdded()) {
            ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.tab_content_order, currentFragment, getResources().getString(R.string.frag_order_excption));
            ft.commitAllowingStateLoss();
        }

        // Shows order exceptions and hides the other two, whether they were just added or
        // restored.
        showTab(0);
    }

    @Override
    protected void setListener() {
        rl_notice.setOnClickListener(this);
        rl_order_exception.setOnClickListener(this);
        rl_stock_manager.setOnClickListener(this);
        rl_evaluation_manager.setOnClickListener(this);
    }

    /**
     * Does nothing when the tag matches the current one. Otherwise it calls onPause on the old
     * child and onResume on the new one directly, since hide and show do not trigger those
     * callbacks. It then adds the new child if needed, shows it alone and records its tag.
     */
    private void switchFragment(String tag, int flag) {
        if (!TextUtils.equals(mCurrentFragmentTag, tag)) {
            currentFragment.onPause();
            currentFragment = fragments.get(flag);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            if (currentFragment.isAdded()) {
                currentFragment.onResume();
            } else {
                ft.add(R.id.tab_content_order, currentFragment, tag);
            }
            showTab(flag);
            mCurrentFragmentTag = tag;
            ft.commit();

            // For order exceptions, the page start is reported for its selected inner page,
            // fragments[lastpositon]. For stock, it is reported for the child itself, and the
            // evaluation child reports nothing here.
            if (currentFragment instanceof OrderExceptionFragment) {
                //异常订单
                currentPointFragment = (OrderExceptionFragment) currentFragment;
                childFragment = ((OrderExceptionFragment) currentPointFragment).fragments[((OrderExceptionFragment) currentPointFragment).lastpositon];
                DataPointUtils.sendStartPage(childFragment);
                DataPointUpdata.getHandle().sendDJStartPage(childFragment);
            } else if (currentFragment instanceof T_GoodsEditFragment) {
                DataPointUtils.sendStartPage(currentFragment);
                DataPointUpdata.getHandle().sendDJStartPage(currentFragment);
            }
        }


    }

    /**
     * Each child gets its own transaction, committed with state loss allowed, so this can run
     * after state is saved without throwing.
     */
    private void showTab(int idx) {


        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }

            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badges are recomputed on every resume, not only when the bus event arrives.
        doRefreshTitleNumEvent(new RefreshMissionTitleNumEvent());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imgScan:
                IntentIntegrator scanIntegrator = new IntentIntegrator(mContext);
                scanIntegrator.setCaptureActivity(OrderScanActivity.class);
                scanIntegrator.setRequestCode(RequestCode.CODE_BARCODE_SCAN).initiateScan();
                break;
            case R.id.rl_notice:
                DataPointUtils.sendPointClick(getActivity(), "notice_lefticon");
                Intent mIntent = new Intent(getActivity(), NoticeActivity.class);
                mIntent.putExtra("index", 1);
                getActivity().startActivity(mIntent);
                break;
            case R.id.ll_search:
                intent = new Intent(getActivity(), T_OrderSearchActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.rl_order_exception:

                //埋点 异常订单
                DataPointUpdata.getHandle().sendDJPointClick("task_abnormal_task");

                // The header background changes before the switch, even when this tab is already
                // showing.
                linear_order_bg.setBackgroundResource(R.drawable.icon_mission_top_1);
                switchFragment(getResources().getString(R.string.frag_order_excption), 0);
                break;

            case R.id.rl_stock_manager:

                //埋点 维护库存
                DataPointUpdata.getHandle().sendDJPointClick("task_maintainstock");
                // The stock and evaluation tabs are gated by the role checks in CommonUtil.
                // Without permission, a toast asks the user to switch to a higher-permission role
                // in the merchant center, and the tab stays as it was.
                if (CommonUtil.getPermissionStockUpdate()) {
                    linear_order_bg.setBackgroundResource(R.drawable.icon_mission_top_2);
                    switchFragment(getResources().getString(R.string.frag_stock_manager), 1);
                } else {
                    ToastUtils.showShort(mContext,"您的账号角色没有此权限，请到商家中心更换更高权限的角色");

                }

                break;
            case R.id.rl_evaluation_manager:

                //埋点 评价管理
                DataPointUpdata.getHandle().sendDJPointClick("task_evaluate");
                if (CommonUtil.getCommentManager()) {
                    linear_order_bg.setBackgroundResource(R.drawable.icon_mission_top_3);
                    switchFragment(getResources().getString(R.string.frag_evaluation_manager), 2);
                } else {
                    ToastUtils.showShort(mContext,"您的账号角色没有此权限，请到商家中心更换更高权限的角色");

                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    /**
     * Toggles the evaluation badge by the after-order count without changing its text.
     */
    private void showAfterRedPoint() {
        if (CommonBase.getAfterOrderNum() > 0) {
            btn_evalue_num.setVisibility(View.VISIBLE);
        } else {
            btn_evalue_num.setVisibility(View.GONE);
        }

    }

    /**
     * Subscribed bus handler that onResume also calls directly. The event's contents are ignored,
     * and all three counts are read from CommonBase.
     */
    @Subscribe
    public void doRefreshTitleNumEvent(RefreshMissionTitleNumEvent event) {
        // Each badge is hidden at zero or below, shows the count up to 99 and shows 99+ above
        // that. For example, 150 shows 99+ and 7 shows 7.
        if (CommonBase.getErrorTotalOrderCount() > 0) {
            btn_exception_order_num.setVisibility(View.VISIBLE);
            if (CommonBase.getErrorTotalOrderCount() > 99) {
                btn_exception_order_num.setText("99+");
            } else {
                btn_exception_order_num.setText("" + CommonBase.getErrorTotalOrderCount());
            }
        } else {
            btn_exception_order_num.setVisibility(View.GONE);
        }


        if (CommonBase.getStockCount() > 0) {
            btn_stock_num.setVisibility(View.VISIBLE);
            if (CommonBase.getStockCount() > 99) {
                btn_stock_num.setText("99+");
            } else {
                btn_stock_num.setText("" + CommonBase.getStockCount());
            }

        } else {
            btn_stock_num.setVisibility(View.GONE);
        }
        if (CommonBase.getEvaluateCount() > 0) {
            btn_evalue_num.setVisibility(View.VISIBLE);
            if (CommonBase.getEvaluateCount() > 99) {
                btn_evalue_num.setText("99+");
            } else {
                btn_evalue_num.setText("" + CommonBase.getEvaluateCount());
            }
        } else {
            btn_evalue_num.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Sets the first state of the notice dot from the global Constant.NOTICE count;
     * doNoticeNumEvent updates it later.
     */
    private void showNotice() {
        if (Constant.NOTICE > 0) {
            img_notice_icon.setVisibility(View.VISIBLE);
        } else {
            img_notice_icon.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void doNoticeNumEvent(NoticeResultEvent event) {
        // A null event, or a count of zero or less, hides the dot.
        if (event != null) {
            if (event.nc > 0) {
                img_notice_icon.setVisibility(View.VISIBLE);
            } else {
                img_notice_icon.setVisibility(View.GONE);
            }
        } else {
            img_notice_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the current child only; the other two children never receive them from
        // here.
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);

    }

}
