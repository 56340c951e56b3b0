/*
 * Shows one settlement's details: a fixed header is filled from settlement fields passed in the
 * launching Intent, and a paged list below it holds per-day entries fetched by settlement number.
 * onCreate reads the extras first, because the header reads those fields as soon as it is built.
 * The list manager is created in processBiz, before addListener attaches its refresh and load
 * callbacks. Pull-to-refresh restarts the manager, and a finished load stops the spinner and shows
 * or hides a no-data footer. Tapping a day row opens a per-day account screen with that day's
 * date, order count and amount.
 */
package com.jd.mrd.jingming.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.errororder.data.ExceptionOrderData;
import com.jd.mrd.jingming.finance.bean.SettleBean;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

public class FinanceSettleDetailAty extends BaseActivity implements View.OnClickListener{
    private ImageView imageBack;
    private TextView txtTitle;
    private ImageView imageMenu;
    private PullToRefreshListView listview;
    private HeaderViewHoler headerViewHolder;
    private View view;
    private CommonListViewAdapter downloadListAdapter;
    /**
     * Typed reference to the same adapter instance that downloadListAdapter receives from
     * creatAdapter.
     */
    private CommonListViewAdapter<SettleBean, SettleBean.ResultEntity.ListEntity> listViewAdapter;
    private ListViewManager pullNextListManager;// 下拉刷新加载下一页
    private LinearLayout layout_nodata;
    private View footerview;
    private TextView txt_nodata;
    private String stid; // 结算单号
    private String spd; // 结算账期
    private String toc; // 单量
    private String aos; // 日金额
    /**
     * Shown unchanged as the header's status text.
     */
    private String psty;
    /**
     * The order of these calls matters: fromIntent fills the fields the header reads, processBiz
     * needs the views found earlier and creates pullNextListManager, and addListener dereferences
     * that manager, so it must run last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_settle_detail_aty);
        fromIntent();
        findViewById();
        processBiz();
        addListener();
    }

    /**
     * Copies the five settlement strings from the Intent extras; a missing key leaves its field
     * null.
     */
    private void fromIntent() {
        if(getIntent()!=null){
            stid = getIntent().getExtras().getString("stid");
            spd = getIntent().getExtras().getString("spd");
            aos = getIntent().getExtras().getString("aos");
            toc = getIntent().getExtras().getString("toc");
            psty = getIntent().getExtras().getString("psty");
        }
    }
    private void findViewById() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imageMenu = (ImageView) findViewById(R.id.image_menu);
        listview = (PullToRefreshListView) findViewById(R.id.account_listview);
        // The footer is inflated against the ListView with attachToRoot false, so it gets
        // list-child layout params without being attached; it is then added as a non-selectable
        // footer and hidden until checkListIsNull finds an empty list.
        footerview = getLayoutInflater().inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(),
                false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);
    }
    private void processBiz() {
        imageBack.setVisibility(View.VISIBLE);
        txtTitle.setText("结算单明细");
        // The header is added with null data and is not selectable, before initAdapter creates the
        // list manager.
        listview.getRefreshableView().addHeaderView(createHeader(), null, false);
        initAdapter();
    }
    private View createHeader() {
        view = getLayoutInflater().inflate(R.layout.fragment_finance_settle_top, null,
                false);
        headerViewHolder = new HeaderViewHoler(view);
        headerViewHolder.handleData();
        return view;
    }

    private void addListener() {
        imageBack.setOnClickListener(this);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // restart(true) loads again from the start, using the request set in initAdapter.
                pullNextListManager.restart(true);
            }
        });

        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {

            }

            @Override
            public void onFailed(String msg) {
                // A failed load only stops the spinner; the no-data footer keeps whatever state it
                // had.
                listview.onRefreshComplete();
            }

            @Override
            public void onComplete(List list, int length) {
                listview.onRefreshComplete();
                checkListIsNull();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.image_back:
                finish();
                break;
        }
    }

    /**
     * Shows the footer message when the manager's accumulated list is empty after a load, for
     * example a first page with zero entries, and hides it otherwise; a null manager also hides
     * it.
     */
    private void checkListIsNull() {
        if(pullNextListManager!=null && pullNextListManager.getList().size()==0){
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("没有结算订单哦~下拉可刷新页面");
        }else{
            layout_nodata.setVisibility(View.GONE);
        }

    }
    private void initAdapter() {

        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter,
                (AdapterView) listview.getRefreshableView(), this, null);
        // The request is keyed only by the settlement number; the other extras are used only for
        // display in the header.
        RequestEntity requestEntity = ServiceProtocol.getSettleFinanceDetail(stid);
        pullNextListManager.setReqesut(requestEntity);
        // Starts the first load; its success and failure reach the listener registered in
        // addListener.
        pullNextListManager.start();
    }
    public CommonListViewAdapter<SettleBean, SettleBean.ResultEntity.ListEntity> creatAdapter() {
        listViewAdapter = new CommonListViewAdapter<SettleBean, SettleBean.ResultEntity.ListEntity>(
                TAG, null, SettleBean.class) {

            private ExceptionOrderData.Result.ExceptionOrder order;

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                View convertView = getLayoutInflater().inflate(R.layout.fragment_finance_account_item, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                return convertView;
            }

            @Override
            public void updateItemView(final SettleBean.ResultEntity.ListEntity obj,
                                       View convertView, ViewGroup parent) {
                ViewHolder viewHolder = new ViewHolder(convertView);
                if(obj != null){
                    // Concatenating with an empty string turns the date value into text.
                    viewHolder.txtOrder.setText(""+obj.getDate());
                    // A row with an amount shows it along with its order count; an empty amount
                    // hides the count and shows the next-day-summary text instead. Unlike the
                    // header, an amount of "0" is still shown here as ￥0.
                    if(!TextUtils.isEmpty(obj.getAos())){
                        viewHolder.txtMoney.setText("￥"+obj.getAos());
                        viewHolder.txtOrderCount.setVisibility(View.VISIBLE);
                        viewHolder.txtOrderCount.setText("共"+obj.getToc()+"单");
                    }else {
                        viewHolder.txtOrderCount.setVisibility(View.GONE);
                        viewHolder.txtMoney.setText("次日汇总");
                    }

                    // The row's inner layout gets its own click handler, which opens the same
                    // screen with the same three extras as onItemClick; toc is turned into a
                    // string first.
                    viewHolder.linear_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FinanceSettleDetailAty.this, FinanceAccountDetailAty.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("date",obj.getDate());
                            bundle.putString("toc",""+obj.getToc());
                            bundle.putString("aos",obj.getAos());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public List getListFromData(SettleBean obj) {
                // Returns an empty list when the response, its result or the result's list is
                // missing, so that response yields no rows instead of an exception.
                return (obj != null && obj.getResult() != null && obj.getResult().getList()!= null)?obj.getResult().getList(): new ArrayList();
            }

            @Override
            public void parse(SettleBean obj) {

            }

            @Override
            public int getPageTotal(SettleBean obj) {
                // The page total is pg.tp; a missing pg and a tp of 0 both give 0.
                return (obj != null && obj.pg != null && obj.pg.tp != 0)?obj.pg.tp : 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition goes through the ListView's own adapter, which already
                // accounts for the added header.
                SettleBean.ResultEntity.ListEntity obj = (SettleBean.ResultEntity.ListEntity) parent.getItemAtPosition(position);
                if(obj != null){
                    Intent intent = new Intent(FinanceSettleDetailAty.this, FinanceAccountDetailAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("date",obj.getDate());
                    bundle.putString("toc",""+obj.getToc());
                    bundle.putString("aos",obj.getAos());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            class ViewHolder{
                private TextView txtOrder;
                private TextView txtOrderTime;
                private View sep;
                private TextView txtMoney;
                private TextView txtOrderCount;
                private LinearLayout linear_detail;
                public ViewHolder(View view) {
                    txtOrder = (TextView) view.findViewById(R.id.txt_order);
                    txtOrderTime = (TextView) view.findViewById(R.id.txt_order_time);
                    sep = view.findViewById(R.id.sep);
                    txtMoney = (TextView) view.findViewById(R.id.txt_money);
                    txtOrderCount = (TextView) view.findViewById(R.id.txt_order_count);
                    linear_detail = (LinearLayout) view.findViewById(R.id.linear_detail);
                }

            }
        };

        return listViewAdapter;
    }
    /**
     * Holds the header layout's views; handleData reads the activity's settlement fields directly,
     * so it must run after fromIntent.
     */
    class HeaderViewHoler extends Object{
        private TextView txtOrder;
        private TextView txt_status;
        private TextView txtOrderTime;
        private TextView txtMoney;
        private TextView txtOrderCount;
        private TextView txt_detail;
        public HeaderViewHoler(View view) {
            txtOrder = (TextView) view.findViewById(R.id.txt_order);
            txt_status = (TextView) view.findViewById(R.id.txt_status);
            txtOrderTime = (TextView) view.findViewById(R.id.txt_order_time);
            txtMoney = (TextView) view.findViewById(R.id.txt_money);
            txtOrderCount = (TextView) view.findViewById(R.id.txt_order_count);
            txt_detail = (TextView) view.findViewById(R.id.txt_detail);
        }
        public void handleData() {
            txtOrder.setText("结算单号:"+stid);
            txtOrderTime.setVisibility(View.VISIBLE);
            txtOrderTime.setText("结算账期:"+spd);
            // Empty and "0" amounts are both treated as not yet totalled: aos "0" hides the count
            // and shows the next-day-summary text, while aos "12.50" with toc "3" shows ￥12.50 and
            // 共3单.
            if(!TextUtils.isEmpty(aos)&&!aos.equals("0")){
                txtMoney.setText("￥"+aos);
                txtOrderCount.setVisibility(View.VISIBLE);
                txtOrderCount.setText("共"+toc+"单");
            }else {
                txtOrderCount.setVisibility(View.GONE);
                txtMoney.setText("次日汇总");
            }
            txt_status.setText(psty);
        }
    }
}
