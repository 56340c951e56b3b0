/*
 * Shows a pull-to-refresh list of settlement records loaded page by page through a
 * ListViewManager, and opens FinanceSettleDetailAty when a row is tapped. onCreateView builds the
 * list and its footer, then initAdapter creates the adapter, gives it and the request to the
 * manager and starts loading, and only then are the refresh and update callbacks attached. Each
 * response goes through getListFromData, which also stores the result entity that onComplete reads
 * to pass the spd and rmd values to the hosting FinanceAty. The footer's message row is shown on a
 * failed load or when the loaded list is empty, and hidden otherwise.
 */
package com.jd.mrd.jingming.finance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.finance.FinanceAty;
import com.jd.mrd.jingming.finance.FinanceSettleDetailAty;
import com.jd.mrd.jingming.finance.bean.TSettleBean;
import com.jd.mrd.jingming.finance.bean.TransferBean;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * T_结算单列表
 * 
 */
@NBSInstrumented
public class T_SettleFinanceFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Both live inside the footer view, so they exist only after initView has run.
     */
    private TextView txt_nodata;
    private LinearLayout layout_nodata;

    public static T_SettleFinanceFragment newInstance() {
        T_SettleFinanceFragment fragment = new T_SettleFinanceFragment();
        return fragment;
    }

    /**
     * Created in initAdapter, so it stays null until processBiz has run.
     */
    private ListViewManager pullNextListManager;
    private PullToRefreshListView listview;
    private CommonListViewAdapter<TSettleBean, TSettleBean.ResultEntity.ListEntity> listViewAdapter;
    private CommonListViewAdapter downloadListAdapter;
    /**
     * Set as a side effect of getListFromData whenever a response carries a result with a list;
     * stays null until then, and onComplete skips the FinanceAty update while it is null.
     */
    private TSettleBean.ResultEntity resultEntity;
    public int cn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_t__settle_finance,
                container, false);
        // The order matters: setListener dereferences pullNextListManager, which processBiz
        // creates, so calling setListener first would throw a NullPointerException.
        initView(view);
        processBiz();
        setListener();
        return view;
    }

    private View footerview;

    protected void initView(View view) {
        listview = (PullToRefreshListView) view.findViewById(R.id.account_listview);
        // Inflated against the inner ListView with attachToRoot false, so it takes that parent's
        // layout params but is attached only by addFooterView below.
        footerview = LayoutInflater.from(getActivity()).inflate(R.layout.list_footerview_nodata,
                listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);

        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        // Passing null data and false for isSelectable keeps the footer from being clicked, and
        // for the footer position getItemAtPosition returns null, which onItemClick skips.
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);

    }

    protected void processBiz() {
        initAdapter();
    }

    protected void setListener() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture only hands over to the manager; the spinner is stopped later in
                // onComplete or onFailed.
                pullNextListManager.restart(true);
            }
        });
        pullNextListManager
                .setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
                    @Override
                    public void onstart() {
                    }

                    @Override
                    public void onFailed(String errMsg, String errCode) {
                        // Stops the pull indicator and shows the server's error text in the footer
                        // in place of the list.
                        listview.onRefreshComplete();
                        layout_nodata.setVisibility(View.VISIBLE);
                        txt_nodata.setText(errMsg);
                    }

                    @Override
                    public void onComplete(List dataSet, int curPageNo) {

                        if (resultEntity != null) {
                            String spd = "";
                            String rmd = "";
                            // Null or empty fields become "", so TransferBean never receives null
                            // for spd or rmd.
                            if (!TextUtils.isEmpty(resultEntity.getSpd())) {
                                spd = resultEntity.getSpd();
                            }

                            if (!TextUtils.isEmpty(resultEntity.getRmd())) {
                                rmd = resultEntity.getRmd();
                            }
                            TransferBean transfer = new TransferBean("T_SettleFinanceFragment",
                                    spd,
                                    rmd);
                            ((FinanceAty) getActivity()).setPay(transfer);
                        }
                        listview.onRefreshComplete();
                        checkListIsNull();
                    }
                });
    }

    /**
     * An empty list is read as the store not settling on its own, so the footer then shows that
     * message; a non-empty list hides it.
     */
    private void checkListIsNull() {
        //判断是否独立结算
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("当前门店不是独立结算，不允许查看结算单哦~");
        }
        else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter,
                (AdapterView) listview.getRefreshableView(), getActivity(), null);
        RequestEntity req = ServiceProtocol.getSettleFinance();
        pullNextListManager.setReqesut(req);
        pullNextListManager.start();
    }

    public CommonListViewAdapter<TSettleBean, TSettleBean.ResultEntity.ListEntity> creatAdapter() {
        // The TSettleBean class is passed in with the item type so each response is handled as a
        // TSettleBean before the hooks below see it.
        listViewAdapter = new CommonListViewAdapter<TSettleBean, TSettleBean.ResultEntity.ListEntity>(
                TAG, null, TSettleBean.class) {
            @Override
            public View creatItemView(int position, ViewGroup parent) {
                View view = null;
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.fragment_finance_account_item, null);
                ViewHolder viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
                return view;
            }

            @Override
            public void updateItemView(TSettleBean.ResultEntity.ListEntity obj, View view,
                                       ViewGroup parent) {
                // Looks up the row's views again on every bind rather than reading the holder
                // stored by setTag in creatItemView.
                ViewHolder viewHolder = new ViewHolder(view);
                if (obj != null) {
                    viewHolder.txtOrder.setText("结算单号:" + obj.getStid());
                    viewHolder.txtOrderTime.setVisibility(View.VISIBLE);
                    viewHolder.txtOrderTime.setText("结算账期:" + obj.getSpd());
                    // With an amount, money and count are both shown, e.g. aos "120.50" and toc 3
                    // give "￥120.50" and "共3单"; without one, the count is hidden and the money
                    // field shows a next-day summary label.
                    if (!TextUtils.isEmpty(obj.getAos())) {
                        viewHolder.txtMoney.setText("￥" + obj.getAos());
                        viewHolder.txtOrderCount.setVisibility(View.VISIBLE);
                        viewHolder.txtOrderCount.setText("共" + obj.getToc() + "单");
                    }
                    else {
                        viewHolder.txtOrderCount.setVisibility(View.GONE);
                        viewHolder.txtMoney.setText("次日汇总");
                    }
                    // Clearing the status when it is empty keeps a recycled row from showing the
                    // previous record's status.
                    if (!TextUtils.isEmpty(obj.getPsty())) {
                        viewHolder.txt_status.setText(obj.getPsty());
                    }
                    else {
                        viewHolder.txt_status.setText("");
                    }
                }
            }

            @Override
            public List getListFromData(TSettleBean dataSet) {
                List<TSettleBean.ResultEntity.ListEntity> list;
                // Any missing level (bean, result or list) yields a new empty list, so the manager
                // never gets null.
                if (dataSet != null && dataSet.getResult() != null && dataSet.getResult() != null
                        && dataSet.getResult().getList() != null) {
                    resultEntity = dataSet.getResult();
                    list = dataSet.getResult().getList();
                }
                else {
                    list = new ArrayList<>();
                }
                return list;
            }

            @Override
            public void parse(TSettleBean dataSet) {

            }

            @Override
            public int getPageTotal(TSettleBean dataSet) {
                int total = 0;
                // A missing page block or a tp of 0 both give 0; e.g. pg.tp 5 returns 5.
                if (dataSet != null && dataSet.pg != null && dataSet.pg.tp != 0) {
                    total = dataSet.pg.tp;
                }
                return total;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The enter and exit trace calls bracket the handler body, so the exit call must
                // stay last.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Lets the parent adapter resolve the position, which covers any header or footer
                // the pull-to-refresh list adds.
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    TSettleBean.ResultEntity.ListEntity entity = (TSettleBean.ResultEntity.ListEntity) obj;

                    Intent intent = new Intent(getActivity(), FinanceSettleDetailAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stid", entity.getStid());
                    bundle.putString("spd", entity.getSpd());
                    bundle.putString("psty", entity.getPsty());
                    bundle.putString("aos", entity.getAos());
                    // Appending "" turns the count into a string so it fits the Bundle string
                    // extras that the other fields use.
                    bundle.putString("toc", entity.getToc() + "");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                NBSEventTraceEngine.onItemClickExit();
            }

            class ViewHolder {
                private TextView txtOrderTime;
                private TextView txt_status;
                private TextView txtMoney;
                private TextView txtOrderCount;
                private TextView txtOrder;
                private View sep;

                public ViewHolder(View v) {
                    txt_status = (TextView) v.findViewById(R.id.txt_status);
                    txtOrder = (TextView) v.findViewById(R.id.txt_order);
                    txtOrderTime = (TextView) v.findViewById(R.id.txt_order_time);
                    sep = v.findViewById(R.id.sep);
                    txtMoney = (TextView) v.findViewById(R.id.txt_money);
                    txtOrderCount = (TextView) v.findViewById(R.id.txt_order_count);
                }
            }
        };
        return listViewAdapter;
    }

    @Override
    public void onClick(View v) {
        // Records only the trace enter and exit; no action is taken on a click here.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
