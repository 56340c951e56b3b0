/*
 * Shows a paged, pull-to-refresh list of orders whose delivery was cancelled, and lets each row
 * either re-request delivery or cancel the order. The request built in initAdapter is handed to a
 * ListViewManager, which loads the pages and keeps the loaded rows. The anonymous
 * CommonListViewAdapter draws the rows, pulls the row list and page total out of each response,
 * and in parse copies four server counters into cancelledCount, den, acn and ren. Re-requesting
 * delivery, cancelling and a matching detail-screen result each remove a row from the manager's
 * list, adjust those counters and post a Count event. Each then calls checkListIsNull, which
 * toggles the "no data" footer.
 */
package com.jd.mrd.jingming.errororder.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.ErrorDeliveryEvent;
import com.jd.mrd.jingming.domain.event.RefreshMissionTitleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.errororder.data.Count;
import com.jd.mrd.jingming.errororder.data.ExceptionOrderData;
import com.jd.mrd.jingming.errororder.utils.CountUtils;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.view.dialog.CancelOrderDialog;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.NoticeCancelOrderDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class DeliveryExceptionFragment extends BaseFragment {
    private Button actionButton;
    private CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> commonListViewAdapter;
    /**
     * Holds the same adapter object as commonListViewAdapter, as returned by creatAdapter, through
     * a raw type so it can be passed to ListViewManager.
     */
    private CommonListViewAdapter downloadListAdapter;
    private DeliveryExceptionFragment instance;
    /**
     * Owns the loaded rows: getList() is cast to ArrayList and changed in place by the request
     * callbacks and onActivityResult, followed by notifyDataSetChanged so the view matches.
     */
    private ListViewManager pullNextListManager;
    @InjectView(id = R.id.excListView)
    PullToRefreshListView listview;
    @InjectView(id = R.id.ex_title)
    TextView title;

    public static Fragment newInstance() {
        DeliveryExceptionFragment fragment = new DeliveryExceptionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_exception_list, null);
        // Binds the @InjectView fields listview and title, so it must run before title and
        // listview are used on the next lines.
        Injector.injectInto(this, view);
        title.setText("已取消配送的订单，重新召唤可再配送，不配送请取消。");
        // The footer takes its layout params from the inner ListView but is not attached here;
        // addFooterView then adds it with null data and not selectable, so clicks on it are not
        // treated as order clicks.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        // Hidden until checkListIsNull finds the loaded list empty.
        layout_nodata.setVisibility(View.GONE);
        // initAdapter must come before initRefresh, because initRefresh sets listeners on
        // pullNextListManager, which initAdapter creates.
        initAdapter();
        initRefresh();
        return view;
    }

    private View footerview;
    private TextView txt_nodata;
    private LinearLayout layout_nodata;
    private String orderId;
    /**
     * Filled from result.cn, den, acn and ren in parse, then changed locally after each action so
     * the Count events stay in step without a reload; for example a cancel with den 5 and
     * cancelledCount 2 gives 4 and 3.
     */
    public int cancelledCount, den, acn, ren;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Together with setUserVisibleHint this covers both a fragment already visible when its
        // activity is created and one that becomes visible later; isRequest lets only the first of
        // the two post the load.
        if (getUserVisibleHint() && !isRequest) {
            isRequest = true;
            // After 100 ms the first page loads only if CommonBase's skip flag is set, and the
            // flag is cleared first so the load runs once; if the flag is not set nothing loads,
            // and isRequest stays true, so later visibility changes do not try again.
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

    /**
     * Set on the first visible call and not reset anywhere in this class, so the deferred load is
     * scheduled at most once per fragment instance.
     */
    private boolean isRequest = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same guarded, deferred start as in onActivityCreated, triggered when the page becomes
        // visible to the user.
        if (isVisibleToUser && !isRequest) {
            isRequest = true;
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

    /**
     * Creates the list adapter and the paging list manager with its request.
     */
    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter, listview.getRefreshableView(),
                getActivity(), null);
        // doRequest builds the same request again when an ErrorDeliveryEvent arrives.
        RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(2, "");
        pullNextListManager.setReqesut(requestEntity);
    }

    public CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder>(
                TAG, null, ExceptionOrderData.class) {
            private ExceptionOrderData.Result.ExceptionOrder order;

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_takeexceptionstyle,
                        null);
                // The holder is stored as the view's tag after Injector binds its views and its
                // @OnClick handlers.
                ExceptionListViewHolder holder = new ExceptionListViewHolder(convertView);
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            public void updateItemView(final ExceptionOrderData.Result.ExceptionOrder obj, View convertView, ViewGroup parent) {
                // A new holder is made for each bind instead of reading the tag, and only excorder
                // is set on it here.
                ExceptionListViewHolder viewHolder = new ExceptionListViewHolder(convertView);
                viewHolder.excorder = obj;

                order = viewHolder.excorder;
                // The number badge is hidden when no is null, empty, the literal text "null" or
                // "0"; for example no = "12" shows "#12".
                if (obj.no != null && !"".equals(obj.no) && !"null".equals(obj.no) && !"0".equals(obj.no)) {
                    viewHolder.waite_tv_no.setVisibility(View.VISIBLE);
                    viewHolder.waite_tv_no.setText("#" + obj.no);
                } else {
                    viewHolder.waite_tv_no.setVisibility(View.GONE);
                }

                viewHolder.waite_tv_ordertext.setText("订单号:" + obj.oid);
                viewHolder.exc_tv_reason.setText(obj.lrs);
                // The order object is stored on both buttons so takegoods and cancleOrder can get
                // it back with getTag.
                viewHolder.exc_tv_tackgoods.setTag(obj);
                viewHolder.exc_tv_cancleorder.setTag(obj);
                viewHolder.check_time.setText(obj.retime);
           /* 审核状态 */
                viewHolder.check_status.setText(obj.remsg);

                viewHolder.status.setText(obj.olb);
                // The server flag scl alone decides whether the cancel button is shown.
                if (obj.scl) {
                    viewHolder.exc_tv_cancleorder.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.exc_tv_cancleorder.setVisibility(View.GONE);
                }
            }

            @Override
            public List getListFromData(ExceptionOrderData obj) {
                // Returns an empty list instead of null when the response, its result or its lst
                // is missing, so the manager always gets a list.
                if (obj != null && obj.result != null && obj.result.lst != null) {
                    return obj.result.lst;
                } else {
                    return new ArrayList<ExceptionOrderData.Result.ExceptionOrder>();
                }

            }

            @Override
            public void parse(ExceptionOrderData obj) {
                // Runs for each parsed response and overwrites the local counters with the server
                // totals; CountUtils then publishes them and the mission title is told to refresh.
                cancelledCount = obj.result.cn;
                den = obj.result.den;
                ren = obj.result.ren;
                acn = obj.result.acn;
                CountUtils.sendCount(eventBus,obj.result);
                eventBus.post(new RefreshMissionTitleNumEvent());
            }

            @Override
            public int getPageTotal(ExceptionOrderData obj) {
                // A missing page block or a tp of 0 both give 0.
                if (obj != null && obj.pg != null) {
                    if (obj.pg.tp != 0) {
                        return obj.pg.tp;
                    }
                }
                return 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                ArrayList<ExceptionOrderData.Result.ExceptionOrder> allorderList = (ArrayList<ExceptionOrderData.Result.ExceptionOrder>) pullNextListManager
                        .getList();
                // The list position runs one ahead of the data index, so position 3 opens row 2;
                // the size check skips clicks past the loaded rows.
                if (allorderList.size() > position - 1) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", allorderList.get(position - 1).oid);
                    intent.putExtra("position", position - 1);
                    // Started from the activity with CODE_REFRESH; onActivityResult below reads
                    // the "position" extra set here to remove the row.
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
                // Pulling down restarts paging from the first page with the current request.
                pullNextListManager.restart(true);
            }
        });
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {

            }

            @Override
            public void onFailed(String str, String code) {
                // On failure the server message str replaces the default empty-list text, but only
                // when no rows are loaded.
                checkListIsNull(str);
                listview.onRefreshComplete();
                checkListIsNull(str);
            }

            @Override
            public void onComplete(List list, int size) {
                listview.onRefreshComplete();
                // Passing null makes an empty list show the default text.
                checkListIsNull(null);
            }
        });
    }

    private void requestCancelOrder(String parm_cancelRemark,
                                    final ExceptionOrderData.Result.ExceptionOrder osi) {
        // Uses the orderId field, which cancleOrder sets before opening the dialog; osi is only
        // used to remove the row afterwards.
        RequestEntity requestEntity = ServiceProtocol.getCancleServiceOrderURL(orderId, parm_cancelRemark);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask(mContext);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                onBindViewCancelOrder(response);
                ArrayList<ExceptionOrderData.Result.ExceptionOrder> myList = (ArrayList<ExceptionOrderData.Result.ExceptionOrder>) pullNextListManager
                        .getList();
                // Removes the row by object, not by index, so the list may already have been
                // reloaded or shifted.
                myList.remove(osi);
                pullNextListManager.notifyDataSetChanged();
                // A successful cancel moves one order from den to cancelledCount, and Count.ALL
                // carries all four counters so each tab count updates.
                den = den - 1;
                cancelledCount = cancelledCount + 1;
                eventBus.post(new Count(Count.ALL, den,
                        ren, cancelledCount, acn));
                checkListIsNull(null);
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }

    private void requestHurry2pick(final ExceptionOrderData.Result.ExceptionOrder osi) {
        RequestEntity requestEntity = ServiceProtocol.getHurry2Pick(osi);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask(mContext);
        drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
            @Override
            public boolean onSuccess(BaseHttpResponse response) {
                ArrayList<ExceptionOrderData.Result.ExceptionOrder> myList = (ArrayList<ExceptionOrderData.Result.ExceptionOrder>) pullNextListManager
                        .getList();
                myList.remove(osi);
                pullNextListManager.notifyDataSetChanged();
                // Re-requesting delivery lowers the stored error-order total and den by one each;
                // Count.DELIVERY carries only den, so the other three values are sent as 0.
                CommonBase.saveErrorToalOrderCount(CommonBase.getErrorTotalOrderCount() - 1);
                eventBus.post(new RefreshToolbarNumEvent());
                den = den - 1;
                eventBus.post(new Count(Count.DELIVERY, den, 0, 0, 0));
                checkListIsNull(null);

                new ShowTools().toastInThreadBottom(mContext, "操作成功");

                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                return false;
            }
        });
    }

    private void onBindViewCancelOrder(BaseHttpResponse response) {
        new ShowTools().toastInThreadBottom(mContext, "该订单已成功取消");
    }

    protected void showCancelOrderDialog(final ExceptionOrderData.Result.ExceptionOrder osi) {
        new CancelOrderDialog(getActivity(), new CommonDialog.DialogCallback() {

            @Override
            public void onClickOK(String mark) {
                requestCancelOrder(mark, osi);
            }

            @Override
            public void onClickCancel() {

            }
        }).showDialog();
    }

    /**
     * The overload used by the row's cancel button; the dialog gets the protocol text and link
     * and, on OK, passes the remark entered to requestCancelOrder.
     */
    protected void showCancelOrderDialog(String con, String url, final ExceptionOrderData.Result.ExceptionOrder osi) {
        new NoticeCancelOrderDialog(getActivity(), new CommonDialog.DialogCallback() {

            @Override
            public void onClickOK(String remark) {
                requestCancelOrder(remark, osi);
            }

            @Override
            public void onClickCancel() {

            }
        }, con, url).showDialog();

    }

    /**
     * Event-bus subscriber: the rebuilt request is set on both the manager and the adapter, then
     * paging restarts from the first page.
     */
    @Subscribe
    public void doRequest(ErrorDeliveryEvent event) {
        if (event != null) {
            RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(2, "");
            pullNextListManager.setReqesut(requestEntity);
            commonListViewAdapter.setReqesut(requestEntity);
            pullNextListManager.restart(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a CODE_REFRESH result with result code 10003 and non-null data is handled; the
        // "position" extra is the index written in onItemClick.
        if (requestCode == RequestCode.CODE_REFRESH && resultCode == 10003 && data != null) {
            int position = data.getIntExtra("position", -1);
            ArrayList<ExceptionOrderData.Result.ExceptionOrder> myList = (ArrayList<ExceptionOrderData.Result.ExceptionOrder>) pullNextListManager
                    .getList();
            // This removes by index, unlike the request callbacks, which remove by object.
            myList.remove(position);
            pullNextListManager.notifyDataSetChanged();
            DLog.e("refresh", "刷新");

            // Same counter move as a successful cancel: den down by one and cancelledCount up by
            // one, then a Count.ALL event.
            den = den - 1;
            cancelledCount = cancelledCount + 1;
            eventBus.post(new Count(Count.ALL, den,
                    ren, cancelledCount, acn));
            checkListIsNull(null);
        }
    }

    /**
     * Inner class, so its click handlers write the fragment's orderId and use its mContext and
     * request methods.
     */
    class ExceptionListViewHolder extends AbstractBaseAdapter.ViewHolder {
        public ExceptionListViewHolder(View itemView) {
            super(itemView);
        }

        public ExceptionOrderData.Result.ExceptionOrder excorder;
        @InjectView()
        TextView waite_tv_no, waite_tv_ordertext, exc_tv_reason, exc_tv_tackgoods, exc_tv_cancleorder;
        @InjectView
        public TextView status;
        @InjectView
        TextView check_time;
        @InjectView
        TextView check_status;

        /**
         * 按钮的onClick
         */
        @OnClick(id = R.id.exc_tv_tackgoods)
        private void takegoods(final View vb) {
            // Logs the click under "order_again", then sends the re-request at once with no
            // confirmation dialog; orderId is set first so it matches the row.
            DataPointUtils.sendPointClick(mContext,"order_again");
            ExceptionOrderData.Result.ExceptionOrder osi = (ExceptionOrderData.Result.ExceptionOrder) vb.getTag();
            orderId = osi.oid;
            requestHurry2pick(osi);
        }

        @OnClick(id = R.id.exc_tv_cancleorder)
        public void cancleOrder(View vb) {
            // Logs the click under "order_cancel"; the actual cancel request is sent only after
            // the user confirms in the dialog.
            DataPointUtils.sendPointClick(mContext,"order_cancel");
            final ExceptionOrderData.Result.ExceptionOrder osi = (ExceptionOrderData.Result.ExceptionOrder) vb
                    .getTag();
            orderId = osi.oid;
            showCancelOrderDialog(mContext.getString(R.string.protocol_content), mContext.getString(R.string.protocol_url), osi);

        }
    }


    /**
     * Shows the footer when the manager's list is empty, using str when it is non-empty and the
     * default text otherwise; if the manager is null the footer is hidden.
     */
    private void checkListIsNull(String str) {
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText(TextUtils.isEmpty(str) ? "没有已不配送订单哦" : str);
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }
}
