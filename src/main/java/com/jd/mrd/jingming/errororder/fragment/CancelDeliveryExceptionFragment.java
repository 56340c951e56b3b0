/*
 * Shows the list of orders with an application not to deliver, and lets the merchant agree or
 * disagree with each one. A ListViewManager pages the data through the CommonListViewAdapter built
 * in creatAdapter, and it restarts on pull to refresh, on an ErrorApplyCancelDeliveryEvent, and
 * one second after an agree or disagree request succeeds. The adapter's parse copies the counts
 * from each response and posts them on the event bus. onActivityResult removes an order and
 * adjusts those counts locally. The first load is posted 100 ms after the page becomes visible,
 * and it runs only while a CommonBase flag is set. startTime runs a Timer that counts each order's
 * lsd down by one per second.
 */
package com.jd.mrd.jingming.errororder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.ErrorApplyCancelDeliveryEvent;
import com.jd.mrd.jingming.domain.event.RefreshMissionTitleNumEvent;
import com.jd.mrd.jingming.errororder.data.Count;
import com.jd.mrd.jingming.errororder.data.ExceptionOrderData;
import com.jd.mrd.jingming.errororder.utils.CountUtils;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.TextStyleUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CancelDeliveryExceptionFragment extends BaseFragment {

    @InjectView(id = R.id.excListView)
    PullToRefreshListView listview;
    /**
     * The same object as commonListViewAdapter, since creatAdapter returns it, kept untyped for
     * the ListViewManager.
     */
    private CommonListViewAdapter downloadListAdapter;

    /**
     * The typed reference to the adapter, read by the countdown timer and by doRequest.
     */
    private CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> commonListViewAdapter;
    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private View footerview;
    private CancelDeliveryExceptionFragment instance;
    /**
     * Makes sure the deferred first load is posted at most once, by whichever of onActivityCreated
     * or setUserVisibleHint first sees the page visible.
     */
    private boolean isRequest = false;
    /**
     * These four counts are copied from each response in parse; onActivityResult moves one from
     * den to cancelCount and reposts all four.
     */
    public int cancelCount;
    public int den;
    public int ren;
    public int acn;
    private ListViewManager pullNextListManager;

    public static Fragment newInstance() {
        return new CancelDeliveryExceptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 异常订单页面 tab：【申请不配送】
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_delivery_exception, null);
        Injector.injectInto(this, view);
        // The footer is inflated without attaching, then added with no data and not selectable, so
        // it never takes item clicks; it starts hidden and checkListIsNull toggles it.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);
        // initAdapter must run before initRefresh, because initRefresh sets the update listener on
        // the pullNextListManager that initAdapter creates.
        initAdapter();
        initRefresh();

        // 客户端统计 打点
        DataPointUtils.sendStartPage(this);
        return view;
    }

    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter, listview.getRefreshableView(), getActivity(), null);
        // doRequest builds this same request again when it reloads.
        RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(6, "");
        pullNextListManager.setReqesut(requestEntity);
    }

    // 适配器 监听 对数据进行处理
    public CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> creatAdapter() {
        // The adapter parses each response into ExceptionOrderData and takes its rows from
        // getListFromData.
        commonListViewAdapter = new CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder>(this.TAG, null, ExceptionOrderData.class) {
            private ExceptionOrderData.Result.ExceptionOrder order;

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // 给 ListView 填充 布局
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_cancel_delivery, null);
                // 监听 此布局中内容
                ExceptionListViewHolder holder = new ExceptionListViewHolder(convertView);
                // 注入 内容
                Injector.injectInto(holder, convertView);
                // 返回此布局
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            // 更新网络获取过来的  Json数据
            public void updateItemView(ExceptionOrderData.Result.ExceptionOrder obj, View convertView, ViewGroup parent) {
                ExceptionListViewHolder viewHolder = new ExceptionListViewHolder(convertView);
                viewHolder.excorder = obj;
                order = viewHolder.excorder;
                // The number is hidden when it is null, empty, the text "null" or "0"; for
                // example, no = "12" shows "#12".
                if (obj.no != null && !"".equals(obj.no)
                        && !"null".equals(obj.no) && !"0".equals(obj.no)) {
                    viewHolder.applycancel_tv_no.setVisibility(View.VISIBLE);
                    viewHolder.applycancel_tv_no.setText("#" + obj.no);
                } else {
                    viewHolder.applycancel_tv_no.setVisibility(View.GONE);
                }
                viewHolder.applycancel_tv_ordertext.setText("订单号: " + obj.oid);
                viewHolder.applycancel_tv_reason.setText(obj.lrs);
                viewHolder.applycancel_tv_amount.setText("￥" + obj.otp);
                viewHolder.applycancel_tv_name.setText(obj.nam);
                // Both buttons carry the order as their tag, so the holder's click handlers read
                // the order from the clicked view.
                viewHolder.rec_button_gray.setTag(obj);
                viewHolder.rec_button_blue.setTag(obj);
                viewHolder.applycancel_tv_status.setText(obj.olb);
                String validity = "";
                // While lsd is above zero a countdown is shown, with its first
                // getMinutes(lsd).length() characters drawn at 1.5 times the size; if that string
                // has five characters, characters 0 to 4 are enlarged and the review line stays
                // normal. At zero or below, the timeout text and background are used.
                if (obj.lsd > 0) {
                    validity = CommonUtil.getMinutes(obj.lsd) + "\n剩余审核";
                    viewHolder.applycancel_tv_limittime.setText(TextStyleUtils.getSomeTextSize(validity, 0, CommonUtil.getMinutes(obj.lsd).length(), 1.5f));
                    viewHolder.applycancel_tv_limittime.setBackgroundResource(R.drawable.t_mark_order_timenear);
                } else {
                    validity = "审核超时\n自动同意";
                    viewHolder.applycancel_tv_limittime.setText(validity);
                    viewHolder.applycancel_tv_limittime.setBackgroundResource(R.drawable.t_mark_order_timeout);
                }
            }

            @Override
            public List getListFromData(ExceptionOrderData obj) {
                // Never returns null: a missing response, result or list gives an empty list.
                return (obj != null && obj.result != null && obj.result.lst != null) ? obj.result.lst : new ArrayList<>();
            }

            @Override
            public void parse(ExceptionOrderData obj) {
                // Expects obj and obj.result to be non-null, since they are read without checks.
                cancelCount = obj.result.cn;
                den = obj.result.den;
                ren = obj.result.ren;
                acn = obj.result.acn;
                // The counts go out first; then a title refresh event tells listeners to redraw
                // the tab numbers.
                CountUtils.sendCount(eventBus, obj.result);
                eventBus.post(new RefreshMissionTitleNumEvent());
            }

            @Override
            public int getPageTotal(ExceptionOrderData obj) {
                // Gives 0 when the paging block is missing or tp is 0.
                return (obj != null && obj.pg != null && obj.pg.tp != 0) ? obj.pg.tp : 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Row positions are one ahead of list indexes, so position 3 opens the order at
                // index 2. That index is also sent as the "position" extra for onActivityResult.
                ArrayList<ExceptionOrderData.Result.ExceptionOrder> allorderList = (ArrayList<ExceptionOrderData.Result.ExceptionOrder>) pullNextListManager.getList();
                if (allorderList.size() > position - 1) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", allorderList.get(position - 1).oid);
                    intent.putExtra("position", position - 1);
                    // Started from the host activity, so the result is delivered to that
                    // activity's onActivityResult with RequestCode.CODE_REFRESH.
                    getActivity().startActivityForResult(intent, RequestCode.CODE_REFRESH);
                }
                NBSEventTraceEngine.onItemClickExit();
            }

        };
        return commonListViewAdapter;
    }

    private void initRefresh() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pullNextListManager.restart(true);
            }
        });
        // 设置更新监听器
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {
            }
            @Override
            public void onFailed(String message, String code) {
                // On failure, if nothing is loaded, the server message becomes the empty-list
                // text.
                checkListIsNull(message);
                listview.onRefreshComplete();
                checkListIsNull(message);
            }
            @Override
            public void onComplete(List list, int total) {
                listview.onRefreshComplete();
                // Passing null selects the default empty text.
                checkListIsNull(null);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page that is already visible when its activity is created. The handler delays
        // the load by 100 ms, and the load runs only if the CommonBase flag is set, which it then
        // clears. isRequest is set even when the flag is off, so neither path loads again later.
        if (getUserVisibleHint() && !isRequest) {
            isRequest = true;
            // 请求网络，刷新数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonBase.getIsSkip_ErrorOrder()) {
                        CommonBase.saveIsSkip_ErrorOrder(false);
                        pullNextListManager.start();
                    }
                }
            }, 100);
        }
    }

    // 告知此 Fragment 是否有用户可视
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The same deferred, flag-gated first load as in onActivityCreated, for when the page
        // becomes visible later; isRequest stops the two paths from both posting it.
        if (isVisibleToUser && !isRequest) {    // 当页面可显示时
            isRequest = true;   // 页面已经请求过
            // 启动网络请求线程
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonBase.getIsSkip_ErrorOrder()) {
                        CommonBase.saveIsSkip_ErrorOrder(false);
                        pullNextListManager.start();
                    }

                }
            }, 100);
        }
    }

    // 监听 按钮 是否被点击 【同意 ，不同意】
    class ExceptionListViewHolder extends AbstractBaseAdapter.ViewHolder {
        @InjectView
        TextView applycancel_tv_no;

        @InjectView
        TextView applycancel_tv_ordertext;

        @InjectView
        TextView applycancel_tv_reason;

        @InjectView
        TextView applycancel_tv_amount;

        @InjectView
        TextView applycancel_tv_status;

        @InjectView
        TextView applycancel_tv_name;

        @InjectView
        TextView applycancel_tv_limittime;

        @InjectView
        Button rec_button_gray;

        @InjectView
        Button rec_button_blue;

        public ExceptionOrderData.Result.ExceptionOrder excorder;

        public ExceptionListViewHolder(View view) {
            super(view);
        }

        // 注册 【同意】 按钮点击事件
        @OnClick(id = R.id.rec_button_gray)
        public void cancleOrder(View view) {
            // 点击情况 进行打点
            DataPointUtils.sendPointClick(mContext, "order_cancel_agree");
            // The order comes from the tag that updateItemView set on this button.
            ExceptionOrderData.Result.ExceptionOrder exceptionOrder = (ExceptionOrderData.Result.ExceptionOrder) view.getTag();
            // 点击事件 显示 Dialog
            showCancelDialog(exceptionOrder, 1);
        }

        // 注册 【不同意】 按钮点击事件
        @OnClick(id = R.id.rec_button_blue)
        private void takegoods(View view) {
            // 点击情况 进行打点
            DataPointUtils.sendPointClick(mContext, "order_cancel_disagree");
            ExceptionOrderData.Result.ExceptionOrder exceptionOrder = (ExceptionOrderData.Result.ExceptionOrder) view.getTag();
            // 点击事件 显示 Dialog
            showCancelDialog(exceptionOrder, 2);
        }
    }

    /* 对 申请不配送 是 同意 或者 不同意  所做出的 Dialog
     * status: 1: 同意     2: 不同意
     * */
    private void showCancelDialog(final ExceptionOrderData.Result.ExceptionOrder exceptionOrder, final int status) {
        // Status 1 picks the agree prompt and any other value picks the disagree prompt, but the
        // request still sends the status as given.
        String tips = "";
        if (status == 1) {
            tips = "确定同意不配送？如果订单不再配送，请联系顾客取消订单。";
        } else {
            tips = "确定不同意？如果商户无法满足立即配送，请同意配送员不配送，商品准备完成后再重新召唤配送。";
        }
        // The host activity must be a BaseActivity for this cast to succeed.
        CommonDialog cd = new CommonDialog((BaseActivity) getActivity(), tips, "确定", "取消", new CommonDialog.DialogCallback() {
            @Override
            public void onClickOK(String message) {
                // Only the confirm button sends the request; cancel only closes the dialog.
                requestCancelOrder(exceptionOrder, status);
            }

            @Override
            public void onClickCancel() {
            }
        });
        cd.showDialog();
    }

    // 通过 网络访问服务器，进行数据交互
    private void requestCancelOrder(ExceptionOrderData.Result.ExceptionOrder exceptionOrder, int status) {
        // The order's oid and the chosen status are sent to the server.
        RequestEntity requestEntity = ServiceProtocol.checkDeliveryApplyCancel(exceptionOrder.oid, status);
        JmDataRequestTask<BaseHttpResponse> requestTask = new JmDataRequestTask<BaseHttpResponse>(mContext);
        requestTask.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                // The list reloads one second after success, and is skipped if the activity is
                // gone or finishing by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        pullNextListManager.restart();
                    }
                }, 1000);
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }

    @Subscribe
    public void doRequest(ErrorApplyCancelDeliveryEvent event) {
        // Builds a fresh request and sets it on both the manager and the adapter, so the next
        // pages use it, then restarts with a refresh.
        if (event != null) {
            RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(6, "");
            pullNextListManager.setReqesut(requestEntity);
            // 处理适配器数据
            commonListViewAdapter.setReqesut(requestEntity);
            pullNextListManager.restart(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a CODE_REFRESH result with code 10003 and non-null data is handled here.
        if (requestCode == RequestCode.CODE_REFRESH && resultCode == 10003 && null != data) {
            int position = data.getIntExtra("position", -1);
            ArrayList<ExceptionOrderData.Result.ExceptionOrder> myList = (ArrayList<ExceptionOrderData.Result.ExceptionOrder>) pullNextListManager.getList();
            // Removes the order at the index given out in onItemClick, so the list must not have
            // been reordered since that click.
            myList.remove(position);
            pullNextListManager.notifyDataSetChanged();
            // Each removed order is moved from den to cancelCount; for example, den 5 and
            // cancelCount 2 become 4 and 3. ren and acn are reposted unchanged.
            den--;
            cancelCount++;
            eventBus.post(new Count(Count.ALL, den, ren, cancelCount, acn));
            checkListIsNull(null);
        }
    }


    // 当数组为空是，显示没有内容的布局
    private void checkListIsNull(String emptyTip) {
        // If there is no manager yet, the list counts as non-empty and the empty layout is hidden.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText(TextUtils.isEmpty(emptyTip) ? "没有申请不配送的订单哦" : emptyTip);
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Both fields are null whenever no countdown is running; stopTimer resets them.
     */
    Timer timer = null;
    TimerTask task;

    /**
     * Cancels the task and the timer and clears both fields, so startTime can always begin from a
     * clean state.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    // 开始 Timer
    public void startTime() {
        // Stopping first means each call replaces any earlier timer, so at most one countdown
        // runs.
        stopTimer();
        // A daemon timer thread, so it does not keep the process alive.
        timer = new Timer(true);
        task = new TimerTask() {
            public void run() {
                // This runs on the timer thread; it checks the activity before handing the update
                // to the UI thread.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // 此处 进行 时间的变化， 在 Item 中随着时间 减少 -> 0
                        if (commonListViewAdapter != null && commonListViewAdapter.getList() != null && commonListViewAdapter.getList().size() >= 0)
                            for (int i = 0; i < commonListViewAdapter.getList().size(); i++) {
                                if (((ExceptionOrderData.Result.ExceptionOrder) commonListViewAdapter.getList().get(i)).lsd > 0)
                                    ((ExceptionOrderData.Result.ExceptionOrder) commonListViewAdapter.getList().get(i)).lsd--;
                            }
                        // Redraws the rows so updateItemView shows the new lsd values.
                        pullNextListManager.notifyDataSetChanged();
                    }
                });
            }
        };
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(task, 0, 1000);
    }


    @Override
    public void onDestroyView() {
        // Stops the countdown before the view goes away, so no tick touches the list after it is
        // destroyed.
        stopTimer();
        super.onDestroyView();
    }
}
