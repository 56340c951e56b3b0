/*
 * Shows a pull-to-refresh, paged list of exception orders, keeps four order counters in step with
 * the server, and lets the user confirm that an order's goods have come back. onCreateView injects
 * the views, adds a no-data footer, then builds the adapter and its ListViewManager before wiring
 * refresh callbacks, since those callbacks use the manager. An ErrorReceiveEvent from the event
 * bus sets the request on both the manager and the adapter and reloads from the start. Each
 * response passes through parse, which stores the counters and broadcasts them. A row's confirm
 * button or a result from the detail screen removes the row and moves one order from the pending
 * counter to the confirmed one.
 */
package com.jd.mrd.jingming.errororder.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.AbstractBaseAdapter;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.ErrorReceiveEvent;
import com.jd.mrd.jingming.domain.event.RefreshMenuEvent;
import com.jd.mrd.jingming.domain.event.RefreshMissionTitleNumEvent;
import com.jd.mrd.jingming.errororder.data.Count;
import com.jd.mrd.jingming.errororder.data.ExceptionOrderData;
import com.jd.mrd.jingming.errororder.utils.CountUtils;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.TextStyleUtils;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.weltetia.common.utils.ShowTools;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class ReceiveExceptionFragment extends BaseFragment {

    /**
     * Assigned inside creatAdapter, so it refers to the same adapter as downloadListAdapter;
     * doRequest uses it to share the request with the manager.
     */
    private CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder>
            commonListViewAdapter;
    @InjectView(id = R.id.lvwListView)
    PullToRefreshListView listview;
    @InjectView(id = R.id.tip)
    private TextView tip;
    /**
     * The four counters are filled from each parsed response (ren, cn, den, acn) and adjusted
     * locally after a confirmation; all four are always posted together in a Count event.
     */
    private int pendingReceiveCount;
    private int confirmedReturnCount;
    private int deniedCount;
    private int autoConfirmCount;
    private View footerview;
    private TextView txt_nodata;
    private LinearLayout layout_nodata;
    private CommonListViewAdapter downloadListAdapter;
    private ListViewManager pullNextListManager;
    /**
     * Guards the first load so that it is scheduled at most once per fragment instance, whichever
     * of onActivityCreated or setUserVisibleHint sees the fragment visible first.
     */
    private boolean isRequest = false;

    public static Fragment newInstance() {
        return new ReceiveExceptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_order_confirm_list, null);
        Injector.injectInto(this, view);

        // Fixed hint text for this tab: orders refused by the user or held by risk control, which
        // are confirmed automatically after 24 hours.
        tip.setText("被用户拒收或风控，要退回商品的订单，超24小时自动确认。");

        //设置无数据时候footerview显示
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        // The footer is added once, not selectable (the false flag), and its no-data layout starts
        // hidden until showError or onBindView finds the list empty.
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);

        // initAdapter must run before initRefresh, because initRefresh registers listeners on
        // pullNextListManager, which initAdapter creates.
        initAdapter();
        initRefresh();

        // Tapping the list hides the soft keyboard; the trace engine calls wrap the handler on
        // entry and exit.
        listview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }


    private void initAdapter() {
        // creatAdapter also stores the adapter in commonListViewAdapter, so both fields reference
        // one object.
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview
                .getRefreshableView(), getActivity(), null);
        eventBus.post(new RefreshMenuEvent());
    }

    private void initRefresh() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-to-refresh gesture reloads the list from the start through the manager.
                pullNextListManager.restart(true);
            }
        });

        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {

            @Override
            public void onstart() {

            }

            @Override
            public void onFailed(String requestTag, String httpError) {
                listview.onRefreshComplete();
                // The request tag is shown as the no-data text, and only when the list is empty.
                showError(requestTag);
            }

            @Override
            public void onComplete(List dataList, int pageCount) {
                listview.onRefreshComplete();
                // A completed load still shows this message only if the list came back empty;
                // otherwise showError hides the no-data layout.
                showError("没有已拒收的订单哦~");
            }
        });
    }

    private void showError(String requestTag) {
        // Visibility depends only on the manager's current list size, so a failed reload leaves
        // existing rows visible with no message.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText(requestTag);
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load is deferred by 100 ms and runs only if the shared skip flag is set; the flag is
        // cleared first, so one flag triggers one start.
        if (getUserVisibleHint()) {
            if (!isRequest) {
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
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same deferred start as in onActivityCreated; whichever call reaches it first sets
        // isRequest, and the other then does nothing.
        if (isVisibleToUser) {
            if (!isRequest) {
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the refresh request code with this exact result code and non-null data; a
        // missing position extra defaults to -1 and is ignored.
        if (requestCode == RequestCode.CODE_REFRESH && resultCode == 10003 && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                ArrayList<ExceptionOrderData.Result.ExceptionOrder> myList = (ArrayList<ExceptionOrderData.Result
                        .ExceptionOrder>) pullNextListManager.getList();
                // The position extra is the list index sent by onItemClick (already shifted by
                // one), so removing by index drops the tapped order: tapping row 3 sends 2 and
                // removes element 2.
                myList.remove(position);
                pullNextListManager.notifyDataSetChanged();
                DLog.e("refresh", "刷新");
                // One pending order becomes confirmed locally: with ren 5 and cn 2 the posted
                // Count carries 4 and 3, and the other two counters are unchanged.
                pendingReceiveCount--;
                confirmedReturnCount++;
                eventBus.post(new Count(Count.ALL, deniedCount, pendingReceiveCount, confirmedReturnCount,
                        autoConfirmCount));
            }
        }
    }

    @Subscribe
    public void doRequest(ErrorReceiveEvent event) {
        // The same request entity is given to both the list manager and the adapter, so paging and
        // parsing use one request before the reload from the start.
        RequestEntity requestEntity = ServiceProtocol.getExceptionOrderV3(3, "");

        pullNextListManager.setReqesut(requestEntity);

        commonListViewAdapter.setReqesut(requestEntity);

        pullNextListManager.restart(true);
    }


    /**
     * Builds the list adapter: creatItemView inflates rows, updateItemView fills them, parse and
     * getListFromData read each response, getPageTotal supplies paging, and onItemClick opens the
     * order detail.
     */
    public CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result.ExceptionOrder> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<ExceptionOrderData, ExceptionOrderData.Result
                .ExceptionOrder>(TAG,
                null, ExceptionOrderData.class) {

            // Hold the last bound row and the last clicked row respectively; each bind or click
            // overwrites them.
            private ExceptionOrderData.Result.ExceptionOrder order;
            private ExceptionOrderData.Result.ExceptionOrder orders;

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // A new row view is inflated on every call; its injected holder is stored as the
                // view's tag.
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .cell_cancel_order_no_confirm, null);
                ReceiveExceptionFragment.ListViewHolder
                        holder = new ReceiveExceptionFragment.ListViewHolder(convertView);
                Injector.injectInto(holder, convertView);
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            public void updateItemView(ExceptionOrderData
                                               .Result.ExceptionOrder data, View convertView, ViewGroup parent) {
                // updateItemView builds a new holder over the given view instead of reading the
                // tag, then attaches the row's order to it so the confirm button acts on this
                // order.
                ReceiveExceptionFragment.ListViewHolder holder = new ReceiveExceptionFragment.ListViewHolder
                        (convertView);
                holder.order = data;
                order = holder.order;

                // An empty oid clears the text so a reused view does not keep the previous order
                // number.
                if (StringUtils.isNotEmpty(holder.order.oid))
                    holder.txtOrderId.setText("订单号:" + holder.order.oid);
                else
                    holder.txtOrderId.setText("");
                holder.txtOrderTotalPrice.setText("" + holder.order.getOrderTotalPrice());
                // Each optional text field follows the same rule: shown with its value when
                // non-null and non-empty, otherwise set to GONE.
                if (holder.order.skt != null && !"".equals(holder.order.skt)) {
                    holder.txtOrderCancelTime.setVisibility(View.VISIBLE);
                    holder.txtOrderCancelTime.setText(holder.order.skt);
                } else {
                    holder.txtOrderCancelTime.setVisibility(View.GONE);
                }

                if (holder.order.olb != null && !"".equals(holder.order.olb)) {
                    holder.textobl.setVisibility(View.VISIBLE);
                    holder.textobl.setText(holder.order.olb);
                } else {
                    holder.textobl.setVisibility(View.GONE);
                }

                // The picked-up icon is shown only when pk equals this exact string.
                if (holder.order.pk != null && holder.order.pk.equals("已取件")) {
                    holder.iv_yiquhuo.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_yiquhuo.setVisibility(View.GONE);
                }

                // The literal text "null" is treated the same as a missing value, so "#null" is
                // never shown.
                if (holder.order != null && holder.order.no != null && !"".equals(holder.order.no) && !"null"
                        .equals(holder.order.no)) {
                    holder.waite_tv_no.setVisibility(View.VISIBLE);
                    holder.waite_tv_no.setText("#" + holder.order.no);
                } else {
                    holder.waite_tv_no.setVisibility(View.GONE);
                }

                if (holder.order.lrs != null && !"".equals(holder.order.lrs)) {
                    holder.txtOrderCancelReason.setVisibility(View.VISIBLE);
                    holder.txtOrderCancelReason.setText(holder.order.lrs);
                } else {
                    holder.txtOrderCancelReason.setVisibility(View.GONE);
                }

                if (holder.order.opp != null && !"".equals(holder.order.opp)) {
                    holder.txtOrderCancelPerson.setVisibility(View.VISIBLE);
                    holder.txtOrderCancelPerson.setText(holder.order.opp);
                } else {
                    holder.txtOrderCancelPerson.setVisibility(View.GONE);
                }

                // The person row is hidden only when both dmn and dmp are empty; each of the two
                // child views is then shown or hidden on its own.
                if (TextUtils.isEmpty(holder.order.dmn) && TextUtils.isEmpty(holder.order
                        .dmp)) {
                    holder.ll_person.setVisibility(View.GONE);
                } else {
                    holder.ll_person.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(holder.order.dmn)) {
                    holder.txtOrderApplyPerson.setVisibility(View.GONE);
                } else {
                    holder.txtOrderApplyPerson.setVisibility(View.VISIBLE);
                    holder.txtOrderApplyPerson.setText(holder.order.dmn);
                }
                if (TextUtils.isEmpty(holder.order.dmp)) {
                    holder.txtOrderApplyPersonPhone.setVisibility(View.GONE);
                } else {
                    holder.txtOrderApplyPersonPhone.setVisibility(View.VISIBLE);
                    holder.txtOrderApplyPersonPhone.setText("(" + holder.order.dmp + ")");
                }
                // With no lstm the cell shows a placeholder; otherwise lstm is followed by a line
                // break and a label, and only its first lstm.length() characters are enlarged 1.5
                // times, e.g. characters 0 to 5 of "12:30".
                if (TextUtils.isEmpty(holder.order.lstm)) {
                    holder.limittime.setText("暂无数据");
                } else {
                    holder.limittime.setText(TextStyleUtils.getSomeTextSize(
                            holder.order.lstm + "\n剩余确认", 0, holder.order.lstm.length(), 1.5F));
                }

            }

            @Override
            public void parse(ExceptionOrderData response) {
                pendingReceiveCount = response.result.ren;
                confirmedReturnCount = response.result.cn;
                deniedCount = response.result.den;
                autoConfirmCount = response.result.acn;
                CountUtils.sendCount(eventBus, response.result);
                eventBus.post(new RefreshMissionTitleNumEvent());
                onBindView(response, 1);
            }

            @Override
            public List getListFromData(ExceptionOrderData
                                                result) {
                // Any missing level of the response yields an empty list rather than null.
                if (result != null && result.result
                        != null && result.result.lst
                        != null)
                    return result.result.lst;
                return new ArrayList<>();
            }

            @Override
            public int getPageTotal(ExceptionOrderData
                                            result) {
                // A missing page block or a tp of 0 both give a page total of 0.
                if (result != null && result.pg
                        != null && result.pg.tp
                        != 0)
                    return result.pg.tp;
                return 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The list position is shifted by one, row 0 being treated as a header row; the
                // size check skips clicks past the end of the data.
                if (commonListViewAdapter.getList().size() > position - 1) {
                    orders = (ExceptionOrderData.Result.ExceptionOrder) commonListViewAdapter
                            .getList().get(position - 1);
                    intent.putExtra("orderId", orders.oid);
                    intent.putExtra("orderSource", "4");
                    intent.putExtra("status", "");
                    // The shifted index is returned through onActivityResult so the confirmed row
                    // can be removed without reloading.
                    intent.putExtra("position", position - 1);
                    getActivity().startActivityForResult(intent, RequestCode.CODE_REFRESH);
                }
                NBSEventTraceEngine.onItemClickExit();
            }

        };
        return commonListViewAdapter;
    }


    /**
     * Only parse calls this, always with result 1, so for any non-null response the list is shown
     * and the footer message appears only when no rows are loaded; the response is then reposted
     * on the event bus.
     */
    protected void onBindView(ExceptionOrderData httpResponse, Integer result) {
        if (null != result && result == 1 && null != httpResponse) {
            listview.setVisibility(View.VISIBLE);
            if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
                footerview.setVisibility(View.VISIBLE);
                txt_nodata.setText("没有收货异常的订单哦~");
            } else {
                footerview.setVisibility(View.INVISIBLE);
            }
        }

        if (httpResponse != null) {
            eventBus.post(httpResponse);
        }
    }

    /**
     * Row holder whose fields are injected by view id and whose order field is set in
     * updateItemView.
     */
    class ListViewHolder extends AbstractBaseAdapter.ViewHolder {

        @InjectView
        public TextView textobl;

        @InjectView
        public TextView txtOrderId;

        @InjectView
        public TextView txtOrderTotalPrice;

        @InjectView
        public TextView txtOrderCancelTime;

        @InjectView
        public TextView txtOrderCancelReason;

        @InjectView
        public TextView txtOrderCancelPerson;

        @InjectView
        public TextView txtOrderApplyPerson;

        @InjectView
        public TextView waite_tv_no;

        @InjectView
        public TextView txtOrderApplyPersonPhone;

        @InjectView
        public ImageView iv_yiquhuo;

        @InjectView
        public TextView txt_after;

        @InjectView
        public LinearLayout ll_person;

        @InjectView
        public TextView limittime;

        /**
         * The order bound to this row; the confirm button reads its oid.
         */
        public ExceptionOrderData.Result.ExceptionOrder order;


        public ListViewHolder(View base) {
            super(base);
        }


        /**
         * Asks for confirmation first; only the OK choice sends the receive confirmation for this
         * row's order, and on failure nothing changes.
         */
        @OnClick(id = R.id.btnConfirmStock)
        public void btnConfirmStockOnClick(View view) {

            new CommonDialog(mContext, "是否确认此单商品已经回到门店当中", "确认退回", "暂不确认", new CommonDialog
                    .DialogCallback() {
                @Override
                public void onClickOK(String text) {
                    RequestEntity requestEntity = ServiceProtocol.SellerConfirmReceive(order.oid);
                    JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask<BaseHttpResponse>(getActivity());
                    drt.execute(requestEntity, BaseHttpResponse.class, new JmDataRequestTask
                            .JmRequestListener<BaseHttpResponse>() {
                        @Override
                        public boolean onSuccess(BaseHttpResponse baseHttpResponse) {
                            ArrayList<ExceptionOrderData.Result.ExceptionOrder> myList = (ArrayList<ExceptionOrderData
                                    .Result.ExceptionOrder>) pullNextListManager.getList();
                            // Removes by object rather than by index, so the correct row is
                            // dropped even if positions shifted while the request was in flight.
                            myList.remove(order);
                            pullNextListManager.notifyDataSetChanged();
                            // Applies the same counter shift as onActivityResult, one order moving
                            // from pending to confirmed, then shows a success toast.
                            pendingReceiveCount--;
                            confirmedReturnCount++;
                            eventBus.post(new Count(Count.ALL, deniedCount, pendingReceiveCount,
                                    confirmedReturnCount, autoConfirmCount));
                            new ShowTools().toastInThreadBottom(getActivity(), "操作成功");
                            return false;
                        }

                        @Override
                        public boolean onFail(ErrorMessage errorMessage) {
                            return false;
                        }
                    });
                }

                @Override
                public void onClickCancel() {

                }
            }).showDialog();
        }
    }
}
