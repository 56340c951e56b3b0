/*
 * Shows exception orders in a five-page ViewPager with a tab row, a sliding indicator and per-tab
 * count badges. onCreate must fill the fragments array before onCreateView, because the pager
 * adapter and the tab listeners read it by position. When a page is selected, show posts that
 * tab's event on eventBus and records an analytics end for the previous page and a start for the
 * new one. Count and SkipToErrorEvent messages from the bus update badges or switch tabs. Activity
 * results are forwarded to currentFragment, and a barcode scan result first triggers an order
 * search.
 */
package com.jd.mrd.jingming.errororder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.config.Constant;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.SearchOrderResponse;
import com.jd.mrd.jingming.domain.event.ErrorApplyCancelDeliveryEvent;
import com.jd.mrd.jingming.domain.event.ErrorApplyCancelEvent;
import com.jd.mrd.jingming.domain.event.ErrorCanceledEvent;
import com.jd.mrd.jingming.domain.event.ErrorDeliveryEvent;
import com.jd.mrd.jingming.domain.event.ErrorReceiveEvent;
import com.jd.mrd.jingming.domain.event.SkipToErrorEvent;
import com.jd.mrd.jingming.errororder.data.Count;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class OrderExceptionFragment extends BaseFragment {

    //申请取消
    private TextView applycancel_exception;
    //已不配送
    private TextView delivery_exception;
    //取消配送
    private TextView cancel_delivery;
    //已拒收
    private TextView receive_exception;
    //已取消
    private TextView canceled;
    //申请取消集合
    private RelativeLayout applycancel_rel;
    /**
     * Clickable tab rows; each listener set in setListener moves the pager to its own position.
     */
    private RelativeLayout cancel_rel;
    private RelativeLayout delivery_rel;
    private RelativeLayout receive_rel;
    private RelativeLayout rl_cancel_delivery;

    private ViewPager exception_order_viewpager;

    /**
     * The number of tabs, which is the size of fragments, the adapter count and the divisor for
     * the indicator width and offset.
     */
    private final int SIZE = 5;


    private int color_market_bg, color_555555, color_f75252;

    /**
     * The array index equals the pager position: 0 apply-cancel, 1 cancel-delivery, 2 delivery, 3
     * receive, 4 canceled.
     */
    public Fragment fragments[] = new Fragment[SIZE];

    /**
     * The child that receives forwarded onActivityResult calls; it is kept in step with the
     * selected tab by the click handlers, skip handling and show.
     */
    public Fragment currentFragment;

    private TextView applycancel_count, delivery_count, receive_count, canceled_count, cancel_delivery_count;
    private View indic;

    /**
     * The indicator's layout params, reused on every scroll to move its left margin.
     */
    private ViewGroup.MarginLayoutParams marginLayoutParams;

    /**
     * The fragment whose analytics page is ended when show switches tabs, taken from lastpositon
     * before that is overwritten.
     */
    public Fragment lastFragment;
    /**
     * Written by both show (the selected page) and setCount (the count's target index), so it
     * holds whichever ran last.
     */
    public int index = 0;
    public int lastpositon = 0;

    public OrderExceptionFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        color_market_bg = Color.parseColor("#0072e0");
        color_555555 = Color.parseColor("#555555");
        color_f75252 = Color.parseColor("#f75252");
        // Instances are created once per fragment creation and handed out by the adapter, so pager
        // positions and this array refer to the same objects.
        fragments[0] = new ApplyCancelExceptionFragment();
        fragments[1] = new CancelDeliveryExceptionFragment();

        fragments[2] = new DeliveryExceptionFragment();
        fragments[3] = new ReceiveExceptionFragment();
        fragments[4] = new CanceledFragment();
        currentFragment = fragments[0];
        lastpositon = 0;

       //打点监听
        DataPointUpdata.getHandle().sendDJStartPage(fragments[0]);

    }

    public static OrderExceptionFragment newInstance() {
        OrderExceptionFragment pendingDeliveryFragment = new OrderExceptionFragment();
        return pendingDeliveryFragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_exception, container, false);
        this.initView(view);
        initViewPager();
        this.setListener();
        //跳过来的异常订单
        System.out.println(CommonBase.getIsSkip_ErrorOrder() + "============" + CommonBase.getSkipID());
        // Skip IDs map to tabs as 6 to 0, 7 to 1, 8 to 2 and 9 to 4; no ID selects tab 3, and
        // other IDs leave the tab chosen in initViewPager.
        if (CommonBase.getIsSkip_ErrorOrder()) {
            switch (CommonBase.getSkipID()) {
                case 6:
                    exception_order_viewpager.setCurrentItem(0);
                    currentFragment = fragments[0];

                    break;
                case 7:
                    exception_order_viewpager.setCurrentItem(1);
                    currentFragment = fragments[1];
                    break;
                case 8:
                    exception_order_viewpager.setCurrentItem(2);
                    currentFragment = fragments[2];
                    break;
                case 9:
                    exception_order_viewpager.setCurrentItem(4);
                    currentFragment = fragments[4];
                    break;
                default:
                    break;
            }
        }

        return view;
    }

    protected void initView(View view) {
        applycancel_rel = (RelativeLayout) view.findViewById(R.id.applycancel_rel);
        rl_cancel_delivery = (RelativeLayout) view.findViewById(R.id.rl_cancel_delivery);
        delivery_rel = (RelativeLayout) view.findViewById(R.id.delivery_rel);
        receive_rel = (RelativeLayout) view.findViewById(R.id.receive_rel);
        cancel_rel = (RelativeLayout) view.findViewById(R.id.cancel_rel);

        applycancel_exception = (TextView) view.findViewById(R.id.applycancel_exception);
        cancel_delivery = (TextView) view.findViewById(R.id.cancel_delivery);
        delivery_exception = (TextView) view.findViewById(R.id.delivery_exception);
        receive_exception = (TextView) view.findViewById(R.id.receive_exception);
        canceled = (TextView) view.findViewById(R.id.canceled);
        applycancel_count = (TextView) view.findViewById(R.id.applycancel_count);
        cancel_delivery_count = (TextView) view.findViewById(R.id.cancel_delivery_count);
        delivery_count = (TextView) view.findViewById(R.id.delivery_count);
        receive_count = (TextView) view.findViewById(R.id.receive_count);
        canceled_count = (TextView) view.findViewById(R.id.canceled_count);
        exception_order_viewpager = (ViewPager) view.findViewById(R.id.exception_order_viewpager);
        indic = (View) view.findViewById(R.id.indic);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) indic.getLayoutParams();
        // Each tab takes one fifth of the screen width, so with a Constant.width of 1080 the
        // indicator is 216 px wide.
        marginLayoutParams.width = Constant.width / 5;
        indic.setLayoutParams(marginLayoutParams);

    }

    private void initViewPager() {
        // A limit of 5 on a five-page pager keeps every page alive, so the fragments held in the
        // array stay attached while the user switches tabs.
        exception_order_viewpager.setOffscreenPageLimit(5);
        exception_order_viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(final int i) {
                return fragments[i];
            }

            @Override
            public int getCount() {
                return SIZE;
            }
        });

        exception_order_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                       final int positionOffsetPixels) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) indic.getLayoutParams();
                // The margin follows the drag between pages. Position 1 with offset 0.5 on a 1080
                // px width gives 1.5 * 216 = 324 px.
                marginLayoutParams.leftMargin = (int) ((position + positionOffset) * Constant.width / 5f);
                indic.setLayoutParams(marginLayoutParams);
            }

            @Override
            public void onPageSelected(final int i) {
                NBSEventTraceEngine.onPageSelectedEnter(i, this);
                // All analytics and event posting for a tab change goes through show, whether the
                // page was swiped, tapped or chosen by skip ID.
                show(i);
                NBSEventTraceEngine.onPageSelectedExit();
            }
        });
        // Sets the starting tab before onCreateView applies any skip ID, which may then replace
        // it.
        exception_order_viewpager.setCurrentItem(0);
        currentFragment = fragments[0];

    }

    /**
     * currentFragment is set right away so results forwarded before the page-change callback still
     * reach the tapped tab.
     */
    protected void setListener() {
        delivery_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                exception_order_viewpager.setCurrentItem(2);
                currentFragment = fragments[2];
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rl_cancel_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                exception_order_viewpager.setCurrentItem(1);
                currentFragment = fragments[1];
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        receive_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                exception_order_viewpager.setCurrentItem(3);
                currentFragment = fragments[3];
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        cancel_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                exception_order_viewpager.setCurrentItem(4);
                currentFragment = fragments[4];
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        applycancel_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                exception_order_viewpager.setCurrentItem(0);
                currentFragment = fragments[0];
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void show(int i) {
        // Each position posts its own event type on the shared bus, presumably so the matching
        // child fragment can react; a position outside 0 to 4 posts nothing.
        switch (i) {
            case 0:
                eventBus.post(new ErrorApplyCancelEvent());
                break;
            case 1:
                eventBus.post(new ErrorApplyCancelDeliveryEvent());
                break;
            case 2:
                eventBus.post(new ErrorDeliveryEvent());
                break;
            case 3:
                eventBus.post(new ErrorReceiveEvent());
                break;
            case 4:
                eventBus.post(new ErrorCanceledEvent());
                break;
            default:
                break;
        }
        // An index outside 0 to 4 would throw here, after the switch has been skipped.
        currentFragment = fragments[i];
        // lastpositon still holds the previous tab at this point. Moving from 0 to 3 ends page 0
        // and starts page 3, and only then stores 3.
        lastFragment = fragments[lastpositon];
        DataPointUtils.sendEndPage(lastFragment);
        DataPointUtils.sendStartPage(currentFragment);

        // DJ
        DataPointUpdata.getHandle().sendDJStartPage(currentFragment);
        lastpositon = i;
        index = i;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a scan, a null intent returns early, so that result is not forwarded to
        // currentFragment.
        if (requestCode == RequestCode.CODE_BARCODE_SCAN) {
            if (data == null) {
                return;
            }
            String searchOrderId = data.getStringExtra("scanResult");
            requestSearchOrder(searchOrderId);
        }
        // Every result, scan or not, reaches the visible child as long as the early return above
        // was not taken.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //搜索订单-扫单号
    public void requestSearchOrder(String searchOrderId) {
        // The scanned code is sent as the order ID to the search request and handled
        // asynchronously in the listener.
        RequestEntity requestEntity = ServiceProtocol.getSearchOrderURL(searchOrderId);
        JmDataRequestTask<SearchOrderResponse> drt = new JmDataRequestTask<SearchOrderResponse>(getActivity());
        drt.execute(requestEntity, SearchOrderResponse.class, new JmDataRequestTask.JmRequestListener<SearchOrderResponse>() {
            @Override
            public boolean onSuccess(SearchOrderResponse response) {
                // A found order opens the detail screen with orderSource 4. A response without a
                // result shows its msg as a toast, and a null response does nothing.
                if (response != null && response.result != null) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", response.result.orderId);
                    intent.putExtra("orderSource", 4);
                    startActivity(intent);
                } else if (response != null) {
                    ToastUtils.showShort(getActivity(), response.msg);
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {
                // Failure returns false, unlike success, which returns true; the meaning of the
                // flag is left to JmDataRequestTask.
                return false;
            }
        });
    }

    @Subscribe
    public void setCount(Count count) {
        if (count != null) {
            DLog.e("count", count.toString());
            // This overwrites the index field that show also writes.
            index = count.index;
            if (index == Count.APPLYCANCEL) {
                appendTextViewCount(applycancel_count, "申请取消", count.applycancel_count);
            } else if (index == Count.DELIVERY) {
                appendTextViewCount(delivery_count, "已不配送", count.delivery_count);
            } else if (index == Count.RECEIVE) {
                appendTextViewCount(receive_count, "已拒收", count.receive_count);
            } else if (index == Count.CANCEL) {
                appendTextViewCount(canceled_count, "已取消", count.cancel_count);
            } else if (index == Count.ALL) {
                appendTextViewCount(applycancel_count, "申请取消", count.applycancel_count);
                appendTextViewCount(delivery_count, "已不配送", count.delivery_count);
                appendTextViewCount(receive_count, "已拒收", count.receive_count);
                appendTextViewCount(canceled_count, "已取消", count.cancel_count);
                // A value of -1 or lower leaves the cancel-delivery badge as it was instead of
                // hiding it.
                if (count.apply_cancel_delivery_count > -1) {
                    appendTextViewCount(cancel_delivery_count, "申请不取消", count.apply_cancel_delivery_count);
                }

            } else if (index == Count.APPLYCANCELDELIVERY) {
                if (count.apply_cancel_delivery_count > -1)
                    appendTextViewCount(cancel_delivery_count, "申请不取消", count.apply_cancel_delivery_count);
            }
        }

    }

    private void appendTextViewCount(TextView tv, String text, int count) {
        // Only visibility is applied. A count of 1 to 99 or above 99 shows the badge, and 0 or a
        // negative count hides it. The two visible branches act the same.
        if (count > 0 && count <= 99) {
            tv.setVisibility(View.VISIBLE);
        } else if (count > 99) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Subscribe
    public void skipOrder(SkipToErrorEvent skipToErrorEvent) {
        // Uses the same ID-to-tab mapping as onCreateView but does not check getIsSkip_ErrorOrder,
        // so a SkipToErrorEvent always acts on the current skip ID.
        switch (CommonBase.getSkipID()) {
            case 6:
                exception_order_viewpager.setCurrentItem(0);
                currentFragment = fragments[0];

                break;
            case 7:
                exception_order_viewpager.setCurrentItem(1);
                currentFragment = fragments[1];
                break;
            case 8:
                exception_order_viewpager.setCurrentItem(2);
                currentFragment = fragments[2];
                break;
            case 9:
                exception_order_viewpager.setCurrentItem(4);
                currentFragment = fragments[4];
                break;
            default:
                break;
        }
    }

}
