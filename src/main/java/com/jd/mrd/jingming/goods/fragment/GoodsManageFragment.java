/*
 * Runs the goods-management screen: a header with a notice bell, a scan button, a search entry and
 * a create-goods entry, above two child tabs (a goods list and a classification page) that share
 * one container and are toggled by show/hide. onCreateView finds the views, builds the tabs,
 * attaches listeners and sets the bell dot. Subscriber methods update the count badge, the bell
 * dot and the sort/filter fields sal, goods_type, cid and scid. mCurrentFragmentTag and
 * currentFragment together record the visible tab; switchFragment keeps them in step, and
 * onActivityResult forwards results to currentFragment.
 */
package com.jd.mrd.jingming.goods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.creategoods.activity.CreateGoodsActivity;
import com.jd.mrd.jingming.domain.event.GoodsCheckNumEvent;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.domain.event.RefreshGoodsEvent;
import com.jd.mrd.jingming.goodsclassify.GoodsClassifyFragment;
import com.jd.mrd.jingming.goodsmanage.T_GoodsSearchActivity;
import com.jd.mrd.jingming.notice.NoticeActivity;
import com.jd.mrd.jingming.scan.OrderScanActivity;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品管理主页面
 */
@NBSInstrumented
public class GoodsManageFragment extends BaseFragment implements View.OnClickListener {


    /**
     * 扫一扫
     **/
    private ImageView imgScan;

    /**
     * 消息和搜索
     **/
    private View rl_notice, ll_search;

    /**
     * 底部tab
     **/
    private RelativeLayout rl_goods_manager, rl_goods_classify;

    /**
     * tab背景
     **/
    private LinearLayout linear_goods_bg;

    /**
     * 标题
     **/
    private TextView txt_title_name;

    /**
     * 商品数量角标
     **/
    private TextView txt_goods_count;

    /**
     * 新建商品大按钮
     **/
    private TextView txt_goods_create;

    /**
     * Bell red dot, shown when Constant.NOTICE is positive at view creation or when a later
     * NoticeResultEvent carries nc above zero.
     */
    private TextView notice_icon;

    /**
     * 新建商品入口
     **/
    private RelativeLayout layout_goods_create;

    /**
     * Tag of the visible tab; processBiz sets it to the goods-list tag to match showTab(0), and
     * switchFragment compares against it to ignore a tap on the tab already shown.
     */
    private String mCurrentFragmentTag;

    private TextView txt_goods_manager, txt_goods_classify;

    /**
     * Visible child tab and the only one that receives onActivityResult; it must be set before
     * switchFragment runs, which calls onPause on it directly.
     */
    public Fragment currentFragment;

    private GoodsListFragment goodsListFragment;

    private GoodsClassifyFragment goodsClassifyFragment;

    /**
     * Index 0 holds the list tab and index 1 the classify tab; showTab and switchFragment both
     * rely on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    HandlerThread t;

    /**
     * 是否按销量排序
     **/
    public int sal = 1;

    /**
     * 1热销商品0全部商品
     **/
    public int goods_type = 0;

    /**
     * Category ids from the latest RefreshGoodsEvent, overwritten on every event together with sal
     * and goods_type.
     */
    public String cid;

    public String scid;

    /**
     * 存储商品数量
     **/
    private int goods_num = 0;

    //判断当前是否为排序状态
    private boolean isSort = false;


    /**
     * Creates the fragment with no arguments bundle; all setup happens in onCreateView.
     */
    public static GoodsManageFragment newInstance() {
        GoodsManageFragment newFragment = new GoodsManageFragment();
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_goodsmanager, container, false);
        // initView must run first, since setListener and showNotice dereference the views it looks
        // up.
        initView(view);
        processBiz();
        setListener();
        showNotice();
        return view;
    }


    protected void initView(View view) {
        rl_notice = view.findViewById(R.id.rl_notice);
        notice_icon = (TextView) view.findViewById(R.id.notice_icon);
        imgScan = (ImageView) view.findViewById(R.id.imgScan);
        ll_search = view.findViewById(R.id.ll_search);
        txt_goods_create = (TextView) view.findViewById(R.id.txt_goods_create);
        layout_goods_create = (RelativeLayout) view.findViewById(R.id.layout_goods_create);
        txt_goods_count = (TextView) view.findViewById(R.id.txt_goods_count);
        txt_title_name = (TextView) view.findViewById(R.id.txt_title_name);

        linear_goods_bg = (LinearLayout) view.findViewById(R.id.linear_goods_bg);
        // The create entry and tab background are forced visible and the title hidden, whatever
        // the layout declares.
        layout_goods_create.setVisibility(View.VISIBLE);
        linear_goods_bg.setVisibility(View.VISIBLE);
        txt_title_name.setVisibility(View.GONE);

        rl_goods_manager = (RelativeLayout) view.findViewById(R.id.rl_goods_manager);
        rl_goods_classify = (RelativeLayout) view.findViewById(R.id.rl_goods_classify);
    }

    /**
     * Builds both tabs once. The classify page is added first and the list page last, each in its
     * own transaction, so both live in the same container. showTab(0) then leaves only the list
     * visible, and currentFragment ends as the list fragment. Tabs that the child manager already
     * holds under their tags (a restored or recreated view) are reused.
     */
    protected void processBiz() {
        mCurrentFragmentTag = getResources().getString(R.string.frag_goods_manager);
        goodsListFragment = (GoodsListFragment) getChildFragmentManager()
                .findFragmentByTag(getResources().getString(R.string.frag_goods_manager));
        if (goodsListFragment == null) {
            goodsListFragment = GoodsListFragment.newInstance();
        }
        // Clearing first keeps exactly two entries at indices 0 and 1 when the view is created
        // again on the same instance.
        fragments.clear();
        fragments.add(goodsListFragment);
        goodsClassifyFragment = (GoodsClassifyFragment) getChildFragmentManager()
                .findFragmentByTag(getResources().getString(R.string.frag_goods_classify));
        if (goodsClassifyFragment == null) {
            goodsClassifyFragment = GoodsClassifyFragment.newInstance();
        }
        fragments.add(goodsClassifyFragment);
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        currentFragment = fragments.get(1);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (!currentFragment.isAdded()) {
            ft.add(R.id.tab_content_order, currentFragment, getResources().getString(R.string.frag_goods_classify));
            // commitAllowingStateLoss lets the add go through even after state was saved; a tab
            // lost that way is re-created, since the lookups above find no fragment under its tag.
            ft.commitAllowingStateLoss();
        }
        currentFragment = fragments.get(0);
        if (!currentFragment.isAdded()) {
            // A fresh transaction is needed because the first one may already be committed, and a
            // committed transaction cannot be committed again.
            ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.tab_content_order, currentFragment, getResources().getString(R.string.frag_goods_manager));
            ft.commitAllowingStateLoss();
        }
        showTab(0);
    }

    /**
     * Commits one transaction per tab, showing the one at idx and hiding every other; for
     * showTab(1) the list is hidden and the classify page shown once the queued commits run.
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
            ft.commit();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void setListener() {
        rl_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Sends the click analytics point, then opens the notice screen with an "index"
                // extra of 1.
                DataPointUtils.sendPointClick(getActivity(), "notice_lefticon");
                Intent mIntent = new Intent(getActivity(), NoticeActivity.class);
                mIntent.putExtra("index", 1);
                getActivity().startActivity(mIntent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        imgScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "商品管理");
                DataPointUtils.sendPointClick(mContext, "order_sweep", map);
                DataPointUpdata.getHandle().sendDJPointClick("QR_code");
                // Starts the barcode scan with OrderScanActivity as the capture screen; its result
                // comes back carrying RequestCode.CODE_BARCODE_SCAN as the request code.
                IntentIntegrator intentIntegrator = new IntentIntegrator(mContext).setCaptureActivity(OrderScanActivity.class);
                intentIntegrator.setRequestCode(RequestCode.CODE_BARCODE_SCAN).initiateScan();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DataPointUpdata.getHandle().sendDJPointClick("search");
                startActivity(new Intent(getActivity(), T_GoodsSearchActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        layout_goods_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DataPointUpdata.getHandle().sendDJPointClick("new_sku");

                // Only accounts with create-goods permission open the create screen; goods_num
                // passes the latest count from GoodsCheckNumEvent, which is 0 until an event
                // arrives.
                if (CommonUtil.getCreateGoodsP()) {
                    Intent intent = new Intent(getActivity(), CreateGoodsActivity.class);
                    intent.putExtra("goods_num", goods_num);
                    getActivity().startActivity(intent);
                } else {
                    new ShowTools().toast("您的账号角色没有此权限，请到商家中心更换更高权限的角色");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Both tab buttons share this fragment's onClick, which tells them apart by view id.
        rl_goods_manager.setOnClickListener(this);
        rl_goods_classify.setOnClickListener(this);

    }

    @Subscribe
    public void onEvents(GoodsCheckNumEvent event) {
        // goods_num keeps the raw count, while the badge shows 1 to 99 as the number, anything
        // above 99 as "99+" on the long background, and hides at 0 or below; ckno 150 stores 150
        // but shows "99+".
        goods_num = event.ckno;
        if (event.ckno > 0 && event.ckno <= 99) {
            txt_goods_count.setBackgroundResource(R.drawable.icon_num_notice);
            txt_goods_count.setVisibility(View.VISIBLE);
            txt_goods_count.setText(event.ckno + "");
        } else if (event.ckno > 99) {
            txt_goods_count.setBackgroundResource(R.drawable.icon_num_notice_long);
            txt_goods_count.setVisibility(View.VISIBLE);
            txt_goods_count.setText("99+");
        } else {
            txt_goods_count.setVisibility(View.GONE);
            txt_goods_count.setText(event.ckno + "");
        }
    }


    /**
     * 展示铃铛红点
     **/
    private void showNotice() {
        // Reads the static count only once, at view creation; later changes arrive through
        // doNoticeNumEvent.
        if (Constant.NOTICE > 0) {
            notice_icon.setVisibility(View.VISIBLE);
        } else {
            notice_icon.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新图标
     *
     * @param event
     */
    @Subscribe
    public void doNoticeNumEvent(NoticeResultEvent event) {
        // A null event hides the dot the same way a count of zero or less does.
        if (event != null) {

            if (event.nc > 0) {
                notice_icon.setVisibility(View.VISIBLE);
            } else {
                notice_icon.setVisibility(View.GONE);
            }
        } else {
            notice_icon.setVisibility(View.GONE);
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the visible tab gets the result; the hidden tab does not see it.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }




    /**
     * 是否按照销量排序
     **/
    @Subscribe
    public void refreshEvent(RefreshGoodsEvent event) {
        // type 1 selects hot goods (goods_type 1); every other value, including 2, selects all
        // goods (0).
        sal = event.sal;
        if (event.type == 1) {
            goods_type = 1;
        } else if (event.type == 2) {
            goods_type = 0;
        } else {
            goods_type = 0;
        }

        this.cid = event.cid;
        this.scid = event.scid;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_goods_manager:
                // The background drawable is set even when this tab is already selected, in which
                // case switchFragment returns without changing anything else.
                linear_goods_bg.setBackgroundResource(R.drawable.frag_order_left);
                switchFragment(getResources().getString(R.string.frag_goods_manager), 0);
                DataPointUpdata.getHandle().sendDJPointClick("goods");
                break;
            case R.id.rl_goods_classify:
                linear_goods_bg.setBackgroundResource(R.drawable.frag_order_right);
                switchFragment(getResources().getString(R.string.frag_goods_classify), 1);
                DataPointUpdata.getHandle().sendDJPointClick("category");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void switchFragment(String tag, int flag) {
        // A tap on the tab already shown returns here, before any analytics or lifecycle calls.
        if (TextUtils.equals(mCurrentFragmentTag, tag)){
            return;
        }
        // The outgoing tab's page end is reported and its onPause called directly, outside the
        // framework's lifecycle.
        DataPointUtils.sendEndPage(currentFragment);
        currentFragment.onPause();

        currentFragment = fragments.get(flag);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // An attached tab gets onResume called directly; otherwise a new instance of that tab's
        // type is added under the tag in ft.
        if (currentFragment.isAdded()) {
            currentFragment.onResume();
        } else {
            ft.remove(currentFragment);
            if (flag==0){
                currentFragment = GoodsListFragment.newInstance();
            }else{
                currentFragment=GoodsClassifyFragment.newInstance();
            }
            ft.add(R.id.tab_content_order, currentFragment, tag);
        }
        // showTab commits its own transactions before ft is committed, and the tag is updated so a
        // repeated tap on this tab is ignored.
        showTab(flag);
        mCurrentFragmentTag = tag;
        ft.commit();

        //数据上报
        DataPointUtils.sendStartPage(currentFragment);
        // Page start is reported for the incoming tab after the switch, pairing with the end
        // report sent above.
        DataPointUpdata.getHandle().sendDJStartPage(currentFragment);

    }


}
