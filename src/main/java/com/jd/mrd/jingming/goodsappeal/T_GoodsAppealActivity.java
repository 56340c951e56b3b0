/*
 * Shows a single goods appeal as a two-tab pager, with the appeal id and state in a header and a
 * bar of action buttons below. Both tab fragments get the same "aid" argument. An
 * AppealDetailUIEvent from the event bus sets the state text and three button flags, which decide
 * the buttons and whether the bar shows on the detail tab. Modify and second-appeal clicks post an
 * AppealModifyEvent, while cancel confirms in a dialog, sends a request, then notifies and closes.
 * An AppealRefrashDetailEvent jumps to the first tab and reloads both fragments, and the help icon
 * opens a fetched URL in a web activity.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.AppealDetailUIEvent;
import com.jd.mrd.jingming.domain.event.AppealModifyEvent;
import com.jd.mrd.jingming.domain.event.AppealRefrashDetailEvent;
import com.jd.mrd.jingming.domain.event.SalerOrderDetaiNotifyEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.market.data.MarketDesData;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.utils.ShowTools;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class T_GoodsAppealActivity extends BaseActivity {
    private List<Fragment> views;
    private T_AppealProcessFragment appealProcessFragment;
    private T_AppealDetailFragment appealDetailFragment;
    /**
     * Appeal id from the "aid" extra: it is shown in the header, handed to both fragments, and
     * used for the cancel request and the detail reload.
     */
    private String aid;
    private String sn;
    private String jp;
    private String sid;
    private String cno;
    /**
     * Overwritten in onCreate by the "it" extra, which falls back to 1 when absent; it is
     * forwarded in every AppealModifyEvent together with cno.
     */
    private int it = 0;
    /**
     * The three flags hold the last values from AppealDetailUIEvent and are read again by the page
     * listener each time the detail tab is selected.
     */
    private boolean sbtn = false;//二次申述
    private boolean cbtn = false;//是否能撤单
    private boolean ebtn = false;//是否能修改申诉
    private int currIndex = 0;
    ShowTools mShowTools = new ShowTools();


    @InjectView(id = R.id.title_txt)
    private TextView title_txt;
    @InjectView(id = R.id.imgback)
    private ImageView imgback;
    @InjectView(id = R.id.txt_appealdetail_oid)
    private TextView txt_appealdetail_oid;
    @InjectView(id = R.id.txt_appealdetail_state)
    private TextView txt_appealdetail_state;
    @InjectView(id = R.id.viewpager1)
    private ViewPager viewPager;
    @InjectView(id = R.id.btn_appeal_cancel)
    private Button btn_appeal_cancel;
    @InjectView(id = R.id.btn_appeal_confirm)
    private Button btn_appeal_confirm;
    @InjectView(id = R.id.layout_appeal_bottom)
    private LinearLayout layout_appeal_bottom;
    @InjectView()
    TabPageIndicator tirTabIndicator;
    /**
     * Tab titles indexed by page position, so there must be at least as many entries as fragments
     * in views, or getPageTitle throws.
     */
    private static String[] CONTENT = new String[]{"申诉进程", "申诉详情"};
    @InjectView()
    ImageView img_refresh;
    //刷新按钮显示与影藏
    @InjectView()
    LinearLayout ll_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_detail);
        setTheme(R.style.StyledIndicators);
        // Must run after setContentView so the annotated ids resolve, and before any injected view
        // is used below.
        Injector.injectInto(this);
        Intent i = getIntent();
        aid = i.getStringExtra("aid");
        sn = i.getStringExtra("ProdctName");
        jp = i.getStringExtra("SkuPrice");
        sid = i.getStringExtra("Sku");
        cno = i.getStringExtra("cno");
        // The field default of 0 never survives: a missing extra gives 1.
        it = i.getIntExtra("it", 1);
        txt_appealdetail_oid.setText(aid);
        // Called only after aid is read, because the fragments' argument bundle copies aid at this
        // point.
        initViewPager();
        title_txt.setText("商品申诉");
        title_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T_GoodsAppealActivity.this.finish();
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T_GoodsAppealActivity.this.finish();
            }
        });
        // The refresh slot is reused as a help button with its own icon and click action.
        ll_refresh.setVisibility(View.VISIBLE);
        img_refresh.setImageResource(R.drawable.help_info_black);
        img_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNetworkUrl();
            }
        });
    }

    /**
     * Asks the service for a description URL and, only when the response carries a non-empty
     * result.url, opens it in CordovaWebActivity with a fixed title; a null response, null result
     * or empty url shows a toast instead, and a failure does nothing here.
     */
    private void requestNetworkUrl() {
        RequestEntity requestEntity = ServiceProtocol.getUrl("1");
        JmDataRequestTask<MarketDesData> task = new JmDataRequestTask<MarketDesData>(this, false);
        task.execute(requestEntity, MarketDesData.class, new JmDataRequestTask.JmRequestListener<MarketDesData>() {
            @Override
            public boolean onSuccess(MarketDesData response) {
                if (response != null && response.result != null && !TextUtils.isEmpty(response.result.url)) {
                    Intent mIntent = new Intent(T_GoodsAppealActivity.this, CordovaWebActivity.class);
                    mIntent.putExtra("cordova_url", response.result.url);
                    mIntent.putExtra("title", "商品申诉说明");
                    startActivity(mIntent);
                } else {
                    mShowTools.toast("无法获取商品申诉说明地址");
                }
                return false;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {

                return false;
            }
        });
    }

    private void initViewPager() {
        views = new ArrayList<>();
        //显示申诉进程
        appealProcessFragment = new T_AppealProcessFragment();
        //显示申诉详情页
        appealDetailFragment = new T_AppealDetailFragment();
        // One Bundle is shared as arguments by both fragments, so both see the same aid.
        Bundle bundle = new Bundle();
        bundle.putString("aid", aid);
        appealProcessFragment.setArguments(bundle);
        appealDetailFragment.setArguments(bundle);
        views.add(appealProcessFragment);
        views.add(appealDetailFragment);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), views));
        // With only two pages, a limit of 2 keeps both fragments attached once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currIndex);
        tirTabIndicator.setViewPager(viewPager);
        // setViewPager makes the indicator the pager's own page listener, so page callbacks have
        // to be attached through the indicator.
        tirTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Tab 0 always hides the bar; on tab 1 it shows if any flag is set, e.g.
                // sbtn=false, cbtn=true, ebtn=false gives VISIBLE; any other index hides it.
                if (i == 0) {
                    layout_appeal_bottom.setVisibility(View.GONE);
                } else if (i == 1) {
                    if (sbtn || cbtn || ebtn) {
                        layout_appeal_bottom.setVisibility(View.VISIBLE);
                    } else {
                        layout_appeal_bottom.setVisibility(View.GONE);
                    }
                } else {
                    layout_appeal_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 显示隐藏按钮
     *
     * @param event
     */
    @Subscribe
    public void onGetAppealDetailUIEvent(AppealDetailUIEvent event) {
        // Only the buttons are updated here; the bar's visibility changes only in onPageSelected,
        // so it reflects these flags after the next page selection.
        txt_appealdetail_state.setText(event.asts);
        ebtn = event.ebtn;
        cbtn = event.cbtn;
        sbtn = event.sbtn;
        initBottom(ebtn, cbtn, sbtn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly and consumes the key; other keys use the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onRefrashEvent(AppealRefrashDetailEvent event) {
        // Switching to the process tab also fires onPageSelected, which hides the bar when the
        // page actually changes; both fragments then reload, the detail one with the stored aid.
        tirTabIndicator.setCurrentItem(0);
        appealProcessFragment.requestProcessData();
        appealDetailFragment.requestAppealDetail(aid);
    }

    /**
     * Serves the shared fragment list by position; getIconResId returns 0, so tabs show text only,
     * taken from CONTENT.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        private List<Fragment> views;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> views) {
            super(fm);
            this.views = views;
        }

        @Override
        public Fragment getItem(int i) {
            return views.get(i);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getIconResId(int index) {
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }

    }

    /**
     * Parameters shadow the fields of the same names. sbtn wins: when set, only the confirm button
     * shows, relabelled for a second appeal, whatever ebtn and cbtn are. Otherwise, each flag
     * shows its own button, e.g. ebtn=true, cbtn=false shows only the modify button. Listeners are
     * replaced on every call, so the last event decides what a click does.
     */
    public void initBottom(final boolean ebtn, boolean cbtn, boolean sbtn) {
        if (sbtn) {
            btn_appeal_confirm.setText("二次申诉");
            btn_appeal_confirm.setVisibility(View.VISIBLE);
            btn_appeal_cancel.setVisibility(View.GONE);
            btn_appeal_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击二次申述
                  DataPointUtils.addPointClick("twicecomplaint",null);
                    // Same event as the modify branch except for the last argument, which is 3
                    // here and 2 there.
                    eventBus.post(new AppealModifyEvent(mContext, it, cno, 3));
                }
            });
        } else {
            if (ebtn) {
                btn_appeal_confirm.setVisibility(View.VISIBLE);
            } else {
                btn_appeal_confirm.setVisibility(View.GONE);
            }
            if (cbtn) {
                btn_appeal_cancel.setVisibility(View.VISIBLE);
            } else {
                btn_appeal_cancel.setVisibility(View.GONE);
            }
            btn_appeal_cancel.setText("撤销申诉");
            btn_appeal_confirm.setText("修改申诉");
            btn_appeal_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataPointUtils.addPointClick("revokecomplaint", null);
                    // The cancel request is sent only from the dialog's OK callback; pressing
                    // cancel in the dialog does nothing.
                    new CommonDialog(mContext, "确定要撤销申诉吗？", "确定", "取消", new CommonDialog.DialogCallback() {

                        @Override
                        public void onClickOK(String inputContent) {
                            // A null aid skips the request, so the dialog just closes with no
                            // feedback.
                            if (aid != null) {
                                requestCancelAppeal(aid);
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    }).showDialog();
                }
            });
            btn_appeal_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击修改申诉
                    DataPointUtils.addPointClick("revisecomplaint", null);
                    eventBus.post(new AppealModifyEvent(mContext, it, cno, 2));
                }
            });
        }
    }


    /**
     * Sends the cancel request for the given id. A non-null response shows a success toast, posts
     * SalerOrderDetaiNotifyEvent for subscribers and closes this screen, while a null response or
     * a failure leaves it open with no further action here.
     */
    public void requestCancelAppeal(String aid) {
        RequestEntity requestEntity = ServiceProtocol.getAppealCancelURL(aid);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(mContext);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                if (response != null) {
                    ToastUtils.showShort(mContext, "操作成功");
                    eventBus.post(new SalerOrderDetaiNotifyEvent());
                    finish();
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                return false;
            }
        });
    }

}
