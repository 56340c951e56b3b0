/*
 * Shows a pull-to-refresh list of exception orders that were canceled in the last seven days, with
 * a footer that shows a message when the list is empty. onCreateView injects the views and adds
 * the footer, then builds one adapter and one ListViewManager that share a single request entity,
 * and wires the pull-to-refresh callbacks. The first load runs 100 ms after the fragment first
 * becomes visible, and only if a CommonBase skip flag is set; later loads come from a pull gesture
 * or an ErrorCanceledEvent. Each parsed response posts count and title-refresh events, and every
 * row is drawn grey or in full color by its ir flag.
 */
package com.jd.mrd.jingming.errororder.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.event.ErrorCanceledEvent;
import com.jd.mrd.jingming.domain.event.RefreshMissionTitleNumEvent;
import com.jd.mrd.jingming.errororder.data.ExceptionOrderData;
import com.jd.mrd.jingming.errororder.utils.CountUtils;
import com.jd.mrd.jingming.util.CommonBase;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

public class CanceledFragment extends BaseFragment{
    private CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> commonListViewAdapter;
    /**
     * Set before either delayed first load is posted, so onActivityCreated and setUserVisibleHint
     * schedule that load at most once per fragment instance between them.
     */
    private boolean isRequest = false;
    
    /**
     * Drives loading and refreshing; showError reads its list size to choose whether the no-data
     * footer shows.
     */
    private ListViewManager pullNextListManager;
    /**
     * Refers to the same object as commonListViewAdapter, because creatAdapter both assigns that
     * field and returns it.
     */
    private CommonListViewAdapter downloadListAdapter;
    /**
     * Filled by Injector.injectInto in onCreateView and null before then, which is why view work
     * waits for that call.
     */
    @InjectView(id = R.id.lvwListView)
    PullToRefreshListView listview;
    
    @InjectView(id = R.id.tip)
    private TextView tip;
    /**
     * These four colors are parsed once here and reused each time updateItemView binds a row.
     */
    private int color_888888;
    private int color_F75252;
    public static Fragment newInstance() {
        return new CanceledFragment();
    }
    private int black;
    private int red;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        color_888888 = Color.parseColor("#999999");
        color_F75252 = Color.parseColor("#F75252");
        black = Color.parseColor("#333333");
        // Reads from the resources of the attached activity, which onCreate can reach because the
        // fragment is already attached.
        red = getActivity().getResources().getColor(R.color.red);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View contentView = inflater.inflate(R.layout.fragment_cancel_order_confirm_list, null);
        // Must run before tip and listview are used below, since those fields stay null until
        // injection.
        Injector.injectInto(this, contentView);

        tip.setText("显示近7天“取消”的订单");
        // Inflated with attachToRoot false so addFooterView can attach it; the false argument on
        // the next line makes the footer not selectable.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        // The footer starts hidden, and only showError makes it visible once a load ends with an
        // empty list.
        layout_nodata.setVisibility(View.GONE);
        // initAdapter must come first because initRefresh registers listeners on
        // pullNextListManager, which initAdapter creates.
        initAdapter();
        initRefresh();
        return contentView;
    }

    private View footerview;
    private TextView txt_nodata;
    private LinearLayout layout_nodata;
    private void initAdapter() {
        // Besides returning the adapter, creatAdapter sets commonListViewAdapter, which the last
        // line of this method relies on.
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter,(AdapterView) listview.getRefreshableView(), getActivity(), null);

        // The manager and the adapter are both given this same entity, so they share one request.
        RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(4,"");
        pullNextListManager.setReqesut(requestEntity);

        commonListViewAdapter.setReqesut(requestEntity);
    }

    private void initRefresh() {

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pullNextListManager.restart(true);
            }
        });


        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {
            }

            @Override
            public void onFailed(String errmsg, String code) {
                listview.onRefreshComplete();
                showError(errmsg);
            }

            @Override
            public void onComplete(List list, int total) {
                listview.onRefreshComplete();
                showError("近7天没有已取消的订单哦~");
            }
        });
    }

    /**
     * With a null manager or a non-empty list the footer is hidden; for example, three loaded rows
     * hide it and zero rows show errmsg.
     */
    private void showError(String errmsg) {
        if ((pullNextListManager != null) && (pullNextListManager.getList().size() == 0)) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText(errmsg);
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isRequest) {
            isRequest = true;
            // mHandler comes from BaseFragment. The task loads only when the skip flag is set and
            // clears the flag first; if the flag is unset nothing loads, and because isRequest
            // stays true, only a pull or an event can load later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                if(CommonBase.getIsSkip_ErrorOrder()){
                    CommonBase.saveIsSkip_ErrorOrder(false);
                    pullNextListManager.start();
                }
                }
            }, 100);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isRequest ) {
            isRequest = true;

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                if(CommonBase.getIsSkip_ErrorOrder()){
                        CommonBase.saveIsSkip_ErrorOrder(false);
                    pullNextListManager.start();
                    }
                }
            }, 100);
        }
    }

    /**
     * Invoked through the event bus when an ErrorCanceledEvent is posted; the null check covers an
     * event that arrives before onCreateView has built the manager.
     */
    @Subscribe
    public void doRequest(ErrorCanceledEvent er){

        if(pullNextListManager != null) {
            pullNextListManager.restart(true);
        }
    }

    /**
     * Builds the adapter that inflates rows, binds each ExceptionOrder and parses responses into
     * the list and page total.
     */
    public CommonListViewAdapter< ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder>(TAG, null,
                ExceptionOrderData.class) {
            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // Each new row gets a holder whose fields are injected from this view and stored
                // as the view's tag.
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_cancel_order_confirmed, null);
                ListViewHolder holder = new ListViewHolder(convertView);
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }

            // Both fields are shared by every row, so they hold only the last bound or last
            // clicked order.
            private ExceptionOrderData.Result.ExceptionOrder orders;
            private ExceptionOrderData.Result.ExceptionOrder order;
            @Override
            public void updateItemView(final ExceptionOrderData.Result.ExceptionOrder obj, View convertView, ViewGroup parent) {
                ListViewHolder viewHolder = new ListViewHolder(convertView);
                viewHolder.order = obj;
                order = viewHolder.order;
                // Both branches set every text color, so a reused row view drops the colors of the
                // order it showed before.
                if(obj.ir){
                    viewHolder.txtOrderId.setTextColor(color_888888);
                    viewHolder.txtOrderTotalPrice.setTextColor(color_888888);
                    viewHolder.txtStatus.setTextColor(color_888888);
                    viewHolder.txtOrderCancelTime.setTextColor(color_888888);
                    viewHolder.txtOrderComfirmReason.setTextColor(color_888888);
                    viewHolder.txtOrderComfirmPerson.setTextColor(color_888888);
                    viewHolder.textobl.setTextColor(color_888888);
                    viewHolder.ordertext.setTextColor(color_888888);
                }else {
                    viewHolder.txtOrderId.setTextColor(black);
                    viewHolder.txtOrderTotalPrice.setTextColor(color_F75252);
                    viewHolder.txtStatus.setTextColor(red);
                    viewHolder.txtOrderCancelTime.setTextColor(black);
                    viewHolder.txtOrderComfirmReason.setTextColor(black);
                    viewHolder.textobl.setTextColor(Color.parseColor("#0072e0"));
                    viewHolder.ordertext.setTextColor(black);
                    viewHolder.txtOrderComfirmPerson.setTextColor(black);
                }

                // With an empty oid the id text is cleared.
                if (StringUtils.isNotEmpty(viewHolder.order.oid)) {
                    viewHolder.txtOrderId.setText("订单号:" + viewHolder.order.oid);
                } else {
                    viewHolder.txtOrderId.setText("");
                }
                // The price text comes from getOrderTotalPrice, not from a raw field.
                viewHolder.txtOrderTotalPrice.setText("￥" + viewHolder.order.getOrderTotalPrice());

                // For this field and the ones below, a null or empty value hides the view instead
                // of showing blank text.
                if (viewHolder.order.ct != null && !"".equals(viewHolder.order.ct)) {
                    viewHolder.txtOrderCancelTime.setVisibility(View.VISIBLE);
                    viewHolder.txtOrderCancelTime.setText(viewHolder.order.ct);
                } else {
                    viewHolder.txtOrderCancelTime.setVisibility(View.GONE);
                }

                if (viewHolder.order.lrs != null && !"".equals(viewHolder.order.lrs)) {
                    viewHolder.txtOrderComfirmReason.setVisibility(View.VISIBLE);
                    viewHolder.txtOrderComfirmReason.setText(viewHolder.order.lrs);
                } else {
                    viewHolder.txtOrderComfirmReason.setVisibility(View.GONE);
                }

                if (viewHolder.order.opp != null && !"".equals(viewHolder.order.opp)){
                    viewHolder.txtOrderComfirmPerson.setVisibility(View.VISIBLE);
                    viewHolder.txtOrderComfirmPerson.setText(viewHolder.order.opp);
                }else{
                    viewHolder.txtOrderComfirmPerson.setVisibility(View.GONE);
                }

                // Besides null and empty, the literal text "null" also hides the number badge.
                if(viewHolder.order != null && viewHolder.order.no != null && !"".equals(viewHolder.order.no) && ! "null".equals(viewHolder.order.no))
                {
                    viewHolder.waite_tv_no.setVisibility(View.VISIBLE);
                    viewHolder.waite_tv_no.setText("#" + viewHolder.order.no);
                }
                else {
                    viewHolder.waite_tv_no.setVisibility(View.GONE);
                }

                if(viewHolder.order.cn != null)
                {
                    if(! viewHolder.order.cn.equals("")) {
                        viewHolder.txtStatus.setVisibility(View.VISIBLE);
                        viewHolder.txtStatus.setText(viewHolder.order.cn);
                    }
                    else {
                        viewHolder.txtStatus.setVisibility(View.GONE);
                    }
                }
                else {
                    viewHolder.txtStatus.setVisibility(View.GONE);
                }

                if(viewHolder.order.olb != null &&  !"".equals(viewHolder.order.olb)){
                    viewHolder.textobl.setVisibility(View.VISIBLE);
                    viewHolder.textobl.setText(viewHolder.order.olb);

                }else{
                    viewHolder.textobl.setVisibility(View.GONE);
                }
                // The listener is replaced on each bind, so it always refers to the obj currently
                // shown in this row.
                viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        // Flips ir before the detail screen opens, so when the row is bound again
                        // it is drawn with the other color set.
                        obj.ir = !obj.ir;
                        orders = obj;
                        intent.putExtra("orderId", orders.oid);
                        intent.putExtra("orderSource", "4");
                        intent.putExtra("status","");
                        getActivity().startActivity(intent);

                    }
                });
            }

            @Override
            public void parse(ExceptionOrderData result) {
                CountUtils.sendCount(eventBus,result.result);
                eventBus.post(new RefreshMissionTitleNumEvent());
                onBindView(result, 1);

            }

            @Override
            public List getListFromData(ExceptionOrderData obj) {
                // A null response, null result, null list or empty list all give a fresh empty
                // list, never null.
                return (obj != null) && (obj.result != null) && (obj.result.lst != null) && (obj.result.lst.size()) > 0 ? obj.result.lst : new ArrayList();
            }

            @Override
            public int getPageTotal(ExceptionOrderData data) {
                // A missing pg or a tp of 0 both give a page total of 0; otherwise tp is returned
                // as it is.
                return (data != null) && (data.pg != null) &&(data.pg.tp != 0)? data.pg.tp : 0;
            }

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

            }
        };

        return commonListViewAdapter;
    }

    /**
     * Makes the list visible only when requestType is exactly 1 and the response is not null; any
     * other input returns without changes.
     */
    protected void onBindView(ExceptionOrderData httpResponse, Integer requestType) {
        if ((null == requestType) || (requestType != 1)
                || (null == httpResponse)) {
            return;
        }
        if (null != httpResponse.result && null != httpResponse.result.lst
                && !httpResponse.result.lst.isEmpty()) {
        }
        listview.setVisibility(View.VISIBLE);
    }

    /**
     * Filled by Injector.injectInto in creatItemView; order is set on each bind in updateItemView.
     */
    class ListViewHolder extends AbstractBaseAdapter.ViewHolder {
        @InjectView
        public TextView txtOrderId;
        @InjectView
        public TextView txtOrderTotalPrice;
        @InjectView
        public TextView txtStatus;
        @InjectView
        public TextView txtOrderCancelTime;
        @InjectView
        public TextView txtOrderComfirmReason;
        @InjectView
        public TextView txtOrderComfirmPerson;
        @InjectView
        public TextView ordertext;
        @InjectView
        public LinearLayout layout0;
        @InjectView
        public TextView textobl;
        @InjectView
        public TextView waite_tv_no;
        public ExceptionOrderData.Result.ExceptionOrder order;

        public ListViewHolder(View convertView) {
            super(convertView);
        }
    }
}
