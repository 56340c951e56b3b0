/*
 * Shows a pull-to-refresh, paged list of orders whose customers asked to cancel, and lets the user
 * agree to or refuse each cancellation. A ListViewManager owns the request, the paging and the row
 * list, and feeds the anonymous CommonListViewAdapter built in creatAdapter, which binds rows,
 * pulls the list and page total out of each response, and copies the response counters into public
 * fields before posting them on the event bus. The first load runs only once, 100 ms after the
 * fragment is visible with its activity created, guarded by isRequest. A button click opens a
 * confirmation dialog, and on success requestCancelOrder reloads the list a second later; an
 * ErrorApplyCancelEvent or a result from the order detail screen also reloads or trims the list.
 * An optional daemon timer counts down each row's lsd once per second.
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
import com.jd.mrd.jingming.domain.event.ErrorApplyCancelEvent;
import com.jd.mrd.jingming.domain.event.RefreshMissionTitleNumEvent;
import com.jd.mrd.jingming.errororder.data.Count;
import com.jd.mrd.jingming.errororder.data.ExceptionOrderData;
import com.jd.mrd.jingming.errororder.utils.CountUtils;
import com.jd.mrd.jingming.http.JmDataRequestTask;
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

public class ApplyCancelExceptionFragment extends BaseFragment {

    /**
     * Filled by Injector.injectInto in onCreateView, so it is null until the view exists.
     */
    @InjectView(id = R.id.excListView)
    PullToRefreshListView listview;

    /**
     * Holds the same adapter object as commonListViewAdapter, because creatAdapter stores and
     * returns one instance.
     */
    private CommonListViewAdapter downloadListAdapter;

    /**
     * Its getList() is the live row list used by onItemClick, onActivityResult and
     * checkListIsNull, so edits to that list change what the list view shows.
     */
    private ListViewManager pullNextListManager;

    private ApplyCancelExceptionFragment instance;

    /**
     * Set once and never cleared, so the first start() is posted only once even if both
     * onActivityCreated and setUserVisibleHint pass their checks.
     */
    private boolean isRequest = false;

    private View footerview;

    private TextView txt_nodata;

    private LinearLayout layout_nodata;

    public static Fragment newInstance() {
        return new ApplyCancelExceptionFragment();
    }

    private CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> commonListViewAdapter;

    /**
     * These four counters are overwritten from each parsed response; onActivityResult also adjusts
     * den and confirmCount locally between loads.
     */
    public int confirmCount;

    public int den;

    public int ren;

    public int acn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_exception_list, null);
        Injector.injectInto(this, view);
        // The footer is inflated against the inner ListView with attachToRoot false, so its layout
        // params resolve without attaching it twice; addFooterView then adds it as a
        // non-selectable row.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        // Stays hidden until checkListIsNull finds an empty list.
        layout_nodata.setVisibility(View.GONE);
        // initAdapter must run before initRefresh, because initRefresh registers listeners on
        // pullNextListManager.
        initAdapter();
        initRefresh();
        DataPointUtils.sendStartPage(this);
        return view;
    }

    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter,
                (AdapterView) listview.getRefreshableView(), getActivity(), null);

        // doRequest builds a request with the same arguments when the list has to be rebuilt.
        RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(5, "");
        pullNextListManager.setReqesut(requestEntity);
    }


    public CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder>(TAG, null, ExceptionOrderData.class) {


            @Override
            public View creatItemView(int position, ViewGroup parent) {

                // A fresh row is inflated on each call, and its injected holder is stored as the
                // view tag.
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_applycancel, null);
                ExceptionListViewHolder holder = new ExceptionListViewHolder(convertView);
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }
            private ExceptionOrderData.Result.ExceptionOrder order;
            @Override
            public void updateItemView(ExceptionOrderData.Result.ExceptionOrder obj, View convertView, ViewGroup parent) {

                // A new holder wraps the row on every bind, and its excorder field is set to the
                // bound order.
                ExceptionListViewHolder viewHolder = new ExceptionListViewHolder(convertView);


                viewHolder.excorder = obj;
                order = viewHolder.excorder;
                // 订单化
                if (obj.no != null && !"".equals(obj.no) && !"null".equals(obj.no) && !"0".equals(obj.no)) {
                    viewHolder.applycancel_tv_no.setVisibility(View.VISIBLE);
                    viewHolder.applycancel_tv_no.setText("#" + obj.no);
                } else {
                    viewHolder.applycancel_tv_no.setVisibility(View.GONE);
                }
                viewHolder.applycancel_tv_ordertext.setText("订单号: " + obj.oid);
                viewHolder.applycancel_tv_cr.setText(obj.lrs);

                viewHolder.applycancel_tv_amount.setText("￥" + obj.otp);

                viewHolder.applycancel_tv_name.setText(obj.nam);

                // Both buttons carry the order as their tag, which the holder's click handlers
                // read back to learn which order was tapped.
                viewHolder.rec_button_gray.setTag(obj);
                viewHolder.rec_button_blue.setTag(obj);

                viewHolder.applycancel_tv_status.setText(obj.olb);

                // With time left, the text is the minutes string from CommonUtil.getMinutes
                // followed by the review-remaining label, and only the minutes part (from 0 to its
                // length) is scaled by 1.5. At zero or below, the row shows the timeout text and
                // the timeout badge.
                if (obj.lsd > 0) {
                    viewHolder.applycancel_tv_limittime.setText(
                            TextStyleUtils.getSomeTextSize(CommonUtil.getMinutes(obj.lsd) + "\n剩余审核", 0, CommonUtil.getMinutes(obj.lsd).length(), 1.5f));
                    viewHolder.applycancel_tv_limittime.setBackgroundResource(R.drawable.t_mark_order_timenear);
                } else {
                    viewHolder.applycancel_tv_limittime.setText("超时");
                    viewHolder.applycancel_tv_limittime.setBackgroundResource(R.drawable.t_mark_order_timeout);
                }
            }

            @Override
            public List getListFromData(ExceptionOrderData obj) {
                // Null-safe at each level, so a missing result or list gives an empty list rather
                // than an exception.
                return obj != null && obj.result != null && obj.result.lst != null ? obj.result.lst : new ArrayList();
            }

            @Override
            public void parse(ExceptionOrderData obj) {
                // Expects obj.result to be non-null; cn is stored as confirmCount.
                confirmCount = obj.result.cn;
                den = obj.result.den;
                ren = obj.result.ren;
                acn = obj.result.acn;
                // Counters are posted first, then RefreshMissionTitleNumEvent is posted so title
                // numbers can be redrawn from them.
                CountUtils.sendCount(eventBus, obj.result);
                eventBus.post(new RefreshMissionTitleNumEvent());

            }

            @Override
            public int getPageTotal(ExceptionOrderData obj) {
                // Returns the total page count, or 0 when the response or its page info is
                // missing.
                return obj != null && obj.pg != null && obj.pg.tp != 0 ? obj.pg.tp : 0;
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // Click positions are offset by one, with row 0 treated as a header: position 1
                // maps to list index 0, and the size check skips the footer position.
                ArrayList<ExceptionOrderData.Result.ExceptionOrder> allorderList = (ArrayList<ExceptionOrderData.Result.ExceptionOrder>) pullNextListManager.getList();
                if (allorderList.size() > i - 1) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", allorderList.get(i - 1).oid);
                    intent.putExtra("position", i - 1);
                    // Started on the activity with CODE_REFRESH; onActivityResult here reads the
                    // returned position to drop that row.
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
                // A pull gesture reloads from the first page.
                pullNextListManager.restart(true);
            }
        });

        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {

            }

            @Override
            public void onFailed(String msg, String exceptionType) {
                // Shows the failure message in the empty-list footer when no rows are loaded.
                checkListIsNull(msg);
                listview.onRefreshComplete();
                checkListIsNull(msg);
            }

            @Override
            public void onComplete(List list, int page) {
                listview.onRefreshComplete();
                // Passing null makes checkListIsNull show its default empty-list text.
                checkListIsNull(null);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handles the case where the fragment is already visible when its activity is created;
        // setUserVisibleHint covers a fragment that becomes visible later.
        if (getUserVisibleHint() && !isRequest) {
            isRequest = true;
            // The 100 ms delay lets view setup finish before the first request starts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullNextListManager.start();
                }
            }, 100);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isRequest) {
            isRequest = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullNextListManager.start();
                }
            }, 100);
        }
    }


    class ExceptionListViewHolder extends AbstractBaseAdapter.ViewHolder {

        @InjectView
        TextView applycancel_tv_no;
        @InjectView
        TextView applycancel_tv_ordertext;
        @InjectView
        TextView applycancel_tv_cr;
        @InjectView
        TextView applycancel_tv_amount;
        @InjectView
        TextView applycancel_tv_name;


        @InjectView
        Button rec_button_gray;
        @InjectView
        Button rec_button_blue;

        @InjectView
        TextView applycancel_tv_status;

        @InjectView
        TextView applycancel_tv_limittime;

        public ExceptionOrderData.Result.ExceptionOrder excorder;

        public ExceptionListViewHolder(View view) {
            super(view);
        }

        @OnClick(id = R.id.rec_button_gray)
        public void cancleOrder(View view) {
            DataPointUtils.sendPointClick(mContext, "order_cancel_agree");//同意取消
            // The tag was set in updateItemView, so the click acts on the order shown in this row.
            ExceptionOrderData.Result.ExceptionOrder osi = (ExceptionOrderData.Result.ExceptionOrder) view.getTag();
            // 1 asks to agree to the cancellation.
            showCancelDialog(osi, 1);
        }


        @OnClick(id = R.id.rec_button_blue)
        private void takegoods(View view) {
            DataPointUtils.sendPointClick(mContext, "order_cancel_disagree");//否决取消
            ExceptionOrderData.Result.ExceptionOrder osi = (ExceptionOrderData.Result.ExceptionOrder) view.getTag();
            // 2 asks to refuse it; showCancelDialog treats any value other than 1 as a refusal.
            showCancelDialog(osi, 2);
        }
    }


    // ifCancel: 1 = agree to cancel, otherwise disagree
    private void showCancelDialog(final ExceptionOrderData.Result.ExceptionOrder osi, int ifCancel) {
        String str;
        if (ifCancel == 1) {
            str = "确定同意取消？同意后订单将被取消，并退款给客户。";
        } else {
            str = "确定不同意取消？如订单尚未处理请同意用户取消订单。";
        }
        // Copied into a final local so the anonymous callback can read it.
        final int ifCancelTmp = ifCancel;
        final CommonDialog cd = new CommonDialog((BaseActivity) getActivity(), str, "确定", "取消", new CommonDialog.DialogCallback() {
            @Override
            public void onClickOK(String message) {
                // The request is sent only on confirmation; onClickCancel does nothing.
                requestCancelOrder(osi, ifCancelTmp);
            }

            @Override
            public void onClickCancel() {

            }
        });
        cd.showDialog();
    }

    private void requestCancelOrder(ExceptionOrderData.Result.ExceptionOrder osi, int ifCancel) {

        // Sends the order id with the agree/refuse flag chosen in the dialog.
        RequestEntity requestEntity = ServiceProtocol.applyCancel(osi.oid, ifCancel);

        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<>(mContext);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                // Waits 1000 ms before reloading, and skips the reload if the activity is gone or
                // finishing by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        pullNextListManager.restart();
                    }
                }, 1000);
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                // A failure does not touch the list, so the row stays as it was.
                return false;
            }
        });
    }


    @Subscribe
    public void doRequest(ErrorApplyCancelEvent event) {
        if (event != null) {
            // The new request goes to both the manager and the adapter before a full restart, so
            // both load with the same parameters.
            RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(5, "");
            pullNextListManager.setReqesut(requestEntity);
            commonListViewAdapter.setReqesut(requestEntity);
            pullNextListManager.restart(true);
        }
    }

    @Override
    public void onActivityResult(int resquestcode, int resultcode, Intent data) {
        /**
         * 申请取消标识
         */
        if (resquestcode == RequestCode.CODE_REFRESH && resultcode == 10003) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                ArrayList<ExceptionOrderData.Result.ExceptionOrder> myList = (ArrayList<ExceptionOrderData.Result.ExceptionOrder>) pullNextListManager.getList();

                if (myList.size() > position) {
                    // Removes the row locally instead of reloading, using the position put into
                    // the intent in onItemClick.
                    myList.remove(position);

                    pullNextListManager.notifyDataSetChanged();

                    // One order moves out of the den count into the confirmed count, for example
                    // den 3 and cn 5 become 2 and 6, and the Count.ALL event carries all four
                    // counters.
                    den--;
                    confirmCount++;
                    eventBus.post(new Count(Count.ALL, den,
                            ren, confirmCount, acn));
                    // If that was the last row, the empty-list footer appears.
                    checkListIsNull(null);
                }
            }
        }


    }



    private void checkListIsNull(String str) {
        // A null manager falls through to the else branch and hides the footer.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            // An empty or null message shows the default text that there are no cancellation
            // requests.
            txt_nodata.setText(TextUtils.isEmpty(str) ? "没有申请取消的订单哦" : str);
        } else {
            layout_nodata.setVisibility(View.GONE);
        }

    }

    private void stopTimer() {
        // Called first by startTime, so only one timer and task exist at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

    }

    Timer timer = null;
    TimerTask task;

    public void startTime() {
        stopTimer();
        // A daemon timer, so it does not keep the process alive; its task runs off the main
        // thread.
        timer = new Timer(true);
        task = new TimerTask() {

            @Override
            public void run() {
                // Stops the tick from touching a missing or finishing activity.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // List data and views must change on the UI thread, so the countdown runs through
                // runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    // 注意此处更新UI
                    @Override
                    public void run() {
                        //更新时间
                        if (commonListViewAdapter != null && commonListViewAdapter.getList() != null && commonListViewAdapter.getList().size() >= 0) {
                            for (int i = 0; i < commonListViewAdapter.getList().size(); i++) {
                                // Each tick lowers every positive lsd by one and stops at 0, for
                                // example 2, 1, 0; a row at 0 then binds as timed out.
                                if (((ExceptionOrderData.Result.ExceptionOrder) commonListViewAdapter.getList().get(i)).lsd > 0)
                                    ((ExceptionOrderData.Result.ExceptionOrder) commonListViewAdapter.getList().get(i)).lsd--;
                            }
                        }

                        // Redraws the rows so the countdown text and badges follow the new lsd
                        // values.
                        pullNextListManager.notifyDataSetChanged();
                    }
                });

            }
        };
        // The first tick runs at once, then every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the view goes away, so later ticks do not update views of a
        // destroyed list.
        stopTimer();
        super.onDestroyView();
    }

}
