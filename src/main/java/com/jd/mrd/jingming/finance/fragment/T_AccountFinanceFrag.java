/*
 * Shows a pull-to-refresh list of account bills, one row per date with an amount and an order
 * count, and opens a detail page for a tapped row. onCreateView builds the views first.
 * initAdapter then wires a CommonListViewAdapter to a ListViewManager that sends the
 * account-finance request, and only after that are the listeners attached. While a response is
 * turned into rows, getListFromData keeps its result in resultEntity. onComplete reads it to pass
 * the spd and rmd values to the hosting FinanceAty, ends the refresh animation and shows or hides
 * the empty-list footer.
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
import com.jd.mrd.jingming.finance.FinanceAccountDetailAty;
import com.jd.mrd.jingming.finance.FinanceAty;
import com.jd.mrd.jingming.finance.bean.TAccountBean;
import com.jd.mrd.jingming.finance.bean.TransferBean;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

public class T_AccountFinanceFrag extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView listview;
    /**
     * Holds the last result that had a non-null list. It stays null until such a response arrives,
     * and until then onComplete skips the FinanceAty update.
     */
    private TAccountBean.ResultEntity resultEntity;
    private View footerview;
    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private CommonListViewAdapter<TAccountBean, TAccountBean.ResultEntity.ListEntity> listViewAdapter;
    private CommonListViewAdapter downloadListAdapter;
    private ListViewManager pullNextListManager;
    public int cn;

    public static T_AccountFinanceFrag newInstance() {
        T_AccountFinanceFrag fragment = new T_AccountFinanceFrag();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_t__account_finance, container, false);
        initView(rootView);
        processBiz();
        setListener();
        /**
         * 页面获取焦点,打点
         */
        DataPointUtils.sendStartPage(this);
        return rootView;
    }

    protected void initView(View rootView) {
        listview = (PullToRefreshListView) rootView.findViewById(R.id.account_listview);
        // The footer is inflated against the inner ListView without being attached, so its layout
        // params fit the list while addFooterView below does the adding. It is added as not
        // selectable.
        footerview = LayoutInflater.from(getActivity()).inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        // Hidden until checkListIsNull or onFailed finds nothing to show.
        layout_nodata.setVisibility(View.GONE);
    }

    protected void processBiz() {
        initAdapter();
    }

    protected void setListener() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull hands reloading to the list manager; its callbacks below end the
                // refresh animation.
                pullNextListManager.restart(true);
            }
        });
    }

    /**
     * 检查List列表数据是否为空 是-》显示没有数据提示框
     */
    private void checkListIsNull() {
        // With no manager yet, the else branch hides the footer, as it does for any non-empty
        // list.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("没有账单哦~下拉可刷新页面");
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {

    }


    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview.getRefreshableView(),
                getActivity(), null);
        RequestEntity requestEntity = ServiceProtocol.getAccountFinance(null, null);
        pullNextListManager.setReqesut(requestEntity);
        pullNextListManager.start();
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {
            }

            @Override
            public void onFailed(String code, String msg) {
                // Ends the refresh animation and reuses the empty-data footer to show the failure
                // code, not the message.
                listview.onRefreshComplete();
                layout_nodata.setVisibility(View.VISIBLE);
                txt_nodata.setText(code);
            }

            @Override
            public void onComplete(List list, int nowPage) {
                // Skipped until getListFromData has stored a result. If the latest response had no
                // list, resultEntity may still hold an earlier one.
                if (resultEntity != null) {
                    String stPay = "";
                    String unSettlePay = "";
                    TransferBean transferBean = null;


                    // Empty strings stand in for a missing spd or rmd, so TransferBean never
                    // receives null.
                    if (!TextUtils.isEmpty(resultEntity.getSpd())) {
                        stPay = resultEntity.getSpd();
                    }
                    if (!TextUtils.isEmpty(resultEntity.getRmd())) {
                        unSettlePay = resultEntity.getRmd();
                    }
                    // The cast assumes the fragment sits in a FinanceAty; any other host throws
                    // ClassCastException.
                    transferBean = new TransferBean("T_AccountFinanceFrag", stPay, unSettlePay);
                    ((FinanceAty) getActivity()).setPay(transferBean);
                }
                listview.onRefreshComplete();
                checkListIsNull();
            }
        });
    }


    public CommonListViewAdapter<TAccountBean, TAccountBean.ResultEntity.ListEntity> creatAdapter() {
        listViewAdapter = new CommonListViewAdapter<TAccountBean, TAccountBean.ResultEntity.ListEntity>(TAG, null, TAccountBean.class) {

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_finance_account_item, null);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
                return view;
            }

            @Override
            public void updateItemView(TAccountBean.ResultEntity.ListEntity obj, View convertView, ViewGroup parent) {
                // Views are looked up again from convertView on each bind, rather than taken from
                // the tag set in creatItemView.
                ViewHolder holder = new ViewHolder(convertView);
                if (obj != null) {

                    holder.txtOrder.setText("" + obj.getDate());
                    // A row with an aos amount shows ￥ plus that amount and 共N单 from toc. For
                    // example, aos 35.50 and toc 3 give ￥35.50 and 共3单. Without aos the count is
                    // hidden and the amount reads 次日汇总.
                    if (!TextUtils.isEmpty(obj.getAos())) {
                        holder.txtMoney.setText("￥" + obj.getAos());
                        holder.txtOrderCount.setVisibility(View.VISIBLE);
                        holder.txtOrderCount.setText("共" + obj.getToc() + "单");
                    } else {
                        holder.txtOrderCount.setVisibility(View.GONE);
                        holder.txtMoney.setText("次日汇总");
                    }
                }
            }

            @Override
            public void parse(TAccountBean obj) {

            }

            @Override
            public int getPageTotal(TAccountBean obj) {
                // Returns the page count tp, or 0 when the bean or pg is missing; a tp of 0 also
                // yields 0.
                if (obj != null && obj.pg != null && obj.pg.tp != 0) {
                    return obj.pg.tp;
                } else {
                    return 0;
                }
            }


            @Override
            public List getListFromData(TAccountBean obj) {
                List list = null;
                // Returns an empty list rather than null when the response has no list.
                // resultEntity is updated only when a list is present.
                if (obj != null && obj.getResult() != null && obj.getResult().getList() != null) {
                    resultEntity = obj.getResult();
                    list = obj.getResult().getList();
                } else {
                    list = new ArrayList<>();
                }
                return list;
            }


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition gives null for the footer, which is skipped here.
                Object o = parent.getItemAtPosition(position);
                if (o != null) {
                    TAccountBean.ResultEntity.ListEntity item = (TAccountBean.ResultEntity.ListEntity) o;

                    Intent intent = new Intent(getActivity(), FinanceAccountDetailAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("date", item.getDate());
                    // toc is turned into text by concatenation, so a toc of 3 arrives as "3". date
                    // and aos are passed as they are.
                    bundle.putString("toc", "" + item.getToc());
                    bundle.putString("aos", item.getAos());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }

            class ViewHolder {
                private TextView txtOrder;
                private TextView txtOrderTime;
                private TextView txtMoney;
                private TextView txtOrderCount;
                private View sep;

                public ViewHolder(View view) {
                    txtOrder = (TextView) view.findViewById(R.id.txt_order);
                    txtOrderTime = (TextView) view.findViewById(R.id.txt_order_time);
                    sep = view.findViewById(R.id.sep);
                    txtMoney = (TextView) view.findViewById(R.id.txt_money);
                    txtOrderCount = (TextView) view.findViewById(R.id.txt_order_count);
                }
            }


        };
        return listViewAdapter;
    }
}
