/*
 * Shows the bill detail for one date. A header summarizes the date's amount and order count, taken
 * from the launching Intent. Below it, a pull-to-refresh list shows that date's orders, loaded
 * through a ListViewManager from a request built from the date. The anonymous
 * CommonListViewAdapter turns each AccountBean response into rows and a page total, and draws each
 * order's breakdown as nested sub rows. Load callbacks stop the refresh spinner and toggle a
 * no-data footer. onCreate must run its steps in order, because later steps read fields that
 * earlier ones set.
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
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.finance.bean.AccountBean;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细
 */
public class FinanceAccountDetailAty extends BaseActivity implements View.OnClickListener{
    private ImageView imageBack;
    private TextView txtTitle;
    private ImageView imageMenu;
    private PullToRefreshListView listview;
    /**
     * Holds the same instance as downloadListAdapter: creatAdapter assigns this field and returns
     * it, and initAdapter stores the result in the other field.
     */
    private CommonListViewAdapter<AccountBean, AccountBean.ResultEntity.ListEntity> listViewAdapter;
    private ListViewManager pullNextListManager;
    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private View footerview;
    private CommonListViewAdapter downloadListAdapter;
    private View view;
    private HeaderViewHoler headerViewHolder;
    /**
     * date, orderCount and amount come from the Intent extras "date", "toc" and "aos". They feed
     * the header, and date also feeds the list request.
     */
    private String date;
    private String orderCount;
    private String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail_aty);
        // The extras must be read before createHeader shows them and before initAdapter builds the
        // request from date. Views must be found before processBiz uses them, and processBiz
        // creates pullNextListManager, which addListener then registers callbacks on.
        fromIntent();
        findViewById();
        processBiz();
        addListener();
    }

    private void fromIntent() {
        if (getIntent() != null) {
            // A missing key leaves the field null; handleData treats a null amount like an empty
            // one.
            date = getIntent().getExtras().getString("date");
            orderCount = getIntent().getExtras().getString("toc");
            amount = getIntent().getExtras().getString("aos");
        }
    }

    private void findViewById() {
        imageBack = (ImageView) findViewById(R.id.imgback);
        txtTitle = (TextView) findViewById(R.id.title_txt);
        imageMenu = (ImageView) findViewById(R.id.img_refresh);
        imageMenu.setImageResource(R.drawable.warning_icon);
        listview = (PullToRefreshListView) findViewById(R.id.account_listview);
        // The footer is inflated against the inner ListView but not attached to it, so it gets
        // list layout parameters and is added only once, by addFooterView. Adding it with null
        // data and as not selectable keeps it out of item clicks.
        footerview = getLayoutInflater().inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview,null,false);
        // The footer stays hidden until checkListIsNull finds the loaded list empty.
        layout_nodata.setVisibility(View.GONE);
    }

    private void processBiz() {
        imageBack.setVisibility(View.VISIBLE);
        txtTitle.setText("账单明细");
        // The header is added with null data, so getItemAtPosition yields null for its position,
        // which onItemClick checks for.
        listview.getRefreshableView().addHeaderView(createHeader(),null,false);
        initAdapter();
    }

    private View createHeader() {
        view = getLayoutInflater().inflate(R.layout.fragment_finance_settle_top, null, false);
        headerViewHolder = new HeaderViewHoler(view);
        headerViewHolder.handleData();
        return view;
    }

    private void addListener() {
        imageBack.setOnClickListener(this);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Pull-down asks the manager to load from the start again; onFailed or onComplete
            	// below then stops the refresh animation.
            	pullNextListManager.restart(true);
            }
        });
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {
            }

            @Override
            public void onFailed(String msg) {
                // This only stops the spinner, so the no-data footer keeps whatever state the last
                // successful load left.
                listview.onRefreshComplete();
            }

            @Override
            public void onComplete(List list, int pageTotal) {
                listview.onRefreshComplete();
                // This runs after each completed load, so the footer always matches the list the
                // manager now holds.
                checkListIsNull();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgback:
                finish();
                break;
            default:
                break;
        }
    }

    private void checkListIsNull() {
        // getListFromData turns a response with no data into an empty list rather than null, and
        // that is how this size can reach 0 and show the hint.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("没有账单哦~下拉可刷新页面");
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        // The manager pairs the adapter with the inner ListView of the pull-to-refresh wrapper,
        // not with the wrapper itself.
        pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview
                .getRefreshableView(), FinanceAccountDetailAty.this, null);
        // The request is keyed only by the date taken from the Intent.
        RequestEntity requestEntity = ServiceProtocol.getAccountFinanceDetail(date);
        pullNextListManager.setReqesut(requestEntity);
        pullNextListManager.start();
    }

    public CommonListViewAdapter<AccountBean, AccountBean.ResultEntity.ListEntity> creatAdapter() {
        listViewAdapter = new CommonListViewAdapter<AccountBean, AccountBean.ResultEntity.ListEntity>(
                TAG, null, AccountBean.class) {
            @Override
            public View creatItemView(int position, ViewGroup parent) {
                // The row is inflated without a parent. The holder is stored as the tag, but
                // updateItemView builds a fresh ViewHolder from the row view instead of reading
                // the tag.
                View convertView = getLayoutInflater().inflate(R.layout.adapter_detail_finance_item, null);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                return convertView;
            }

            @Override
            public void updateItemView(AccountBean.ResultEntity.ListEntity obj, View convertView,
                                       ViewGroup parent) {
                ViewHolder viewHolder = new ViewHolder(convertView);
                if (obj != null) {
                    viewHolder.txtOrder.setText("订单号     " + obj.getOid());
                    // An empty amount shows the "次日汇总" text instead of a price, the same rule the
                    // header applies.
                    if(!TextUtils.isEmpty(obj.getAos()))
                        viewHolder.txtMoney.setText("￥" +  obj.getAos());
                    else
                        viewHolder.txtMoney.setText("次日汇总");

                    if (!TextUtils.isEmpty(obj.getLabel())) {
                        viewHolder.txt_sale.setVisibility(View.VISIBLE);
                        viewHolder.txt_sale.setText(obj.getLabel());
                    } else {
                        viewHolder.txt_sale.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(obj.getPay())) {
                        viewHolder.txt_pay.setVisibility(View.VISIBLE);
                        viewHolder.txt_pay.setText(obj.getPay());
                    } else {
                        viewHolder.txt_pay.setVisibility(View.GONE);
                    }

                    // An order's breakdown lines go into linear_sub as child views. A recycled row
                    // reuses its children when they already show the same values.
                    List<AccountBean.ResultEntity.ListEntity.AppOrderLayOutInfoListEntity> listEntities = obj.getAppOrderLayOutInfoList();
                    if (listEntities != null && !listEntities.isEmpty()) {
                        viewHolder.linearSub.setVisibility(View.VISIBLE);
                        // For example, a recycled row holding three sub rows showing A, B and C,
                        // bound to an order whose values are A, B and C, keeps them. If the order
                        // has A, B and D, or only two entries, all the rows are removed and
                        // redrawn. A row with no children just draws.
                        if (viewHolder.linearSub != null && viewHolder.linearSub.getChildCount() > 0) {
                            // Same child count: the sub rows are kept only if every one's
                            // shown value matches this order's values. A different count
                            // means they are rebuilt.
                            if (viewHolder.linearSub.getChildCount() == listEntities.size()) {
                                TextView textView = (TextView) viewHolder.linearSub.getChildAt(0).findViewById(R.id.txt_value);
                                // Only redraw the sub rows when any shown value differs
                                if (!TextUtils.isEmpty(textView.getText()) && sameSubValues(viewHolder.linearSub, listEntities)) {
                                } else {
                                    viewHolder.linearSub.removeAllViews();
                                    drawStoreSku(viewHolder, listEntities);
                                }
                            } else {
                                viewHolder.linearSub.removeAllViews();
                                drawStoreSku(viewHolder, listEntities);
                            }
                        } else {
                            drawStoreSku(viewHolder, listEntities);
                        }
                    } else {
                        // Clearing here stops a recycled row from still showing another order's
                        // sub rows.
                        viewHolder.linearSub.removeAllViews();
                        viewHolder.linearSub.setVisibility(View.GONE);
                    }
                }
            }

            // Compares each child's txt_value text with the value of the entity at the same index
            // and stops at the first mismatch. The caller only calls this when the counts are
            // equal, so getChildAt stays in range.
            private boolean sameSubValues(LinearLayout sub, List<AccountBean.ResultEntity.ListEntity.AppOrderLayOutInfoListEntity> list) {
                for (int i = 0; i < list.size(); i++) {
                    TextView tv = (TextView) sub.getChildAt(i).findViewById(R.id.txt_value);
                    if (TextUtils.isEmpty(tv.getText()) || !tv.getText().equals(list.get(i).getValue())) {
                        return false;
                    }
                }
                return true;
            }

            // Adds one inflated child per entity, in list order. pos 1 shows the linear_sub
            // variant with separator sep1; any other pos shows the rel_sub variant with sep2. In
            // either variant, sl 1 hides that separator and any other sl shows it.
            private void drawStoreSku(ViewHolder holder, List<AccountBean.ResultEntity.ListEntity.AppOrderLayOutInfoListEntity> storeSkuList) {
                for (int i = 0; i < storeSkuList.size(); i++) {
                    AccountBean.ResultEntity.ListEntity.AppOrderLayOutInfoListEntity entity = storeSkuList.get(i);
                    View childView = getLayoutInflater().inflate(R.layout.adapter_detail_finance_sub_item, null, false);
                    LinearLayout linearSub = (LinearLayout) childView.findViewById(R.id.linear_sub);
                    TextView txtName = (TextView) childView.findViewById(R.id.txt_name);
                    TextView txtValue = (TextView) childView.findViewById(R.id.txt_value);
                    View sep1 = (View) childView.findViewById(R.id.sep1);

                    LinearLayout rel_Sub = (LinearLayout) childView.findViewById(R.id.rel_sub);
                    TextView txtTitle = (TextView) childView.findViewById(R.id.txt_title);
                    TextView txtTitleValue = (TextView) childView.findViewById(R.id.txt_title_value);
                    View sep2 = (View) childView.findViewById(R.id.sep2);

                    if (entity.getPos() == 1) {
                        linearSub.setVisibility(View.VISIBLE);
                        rel_Sub.setVisibility(View.GONE);
                        sep2.setVisibility(View.GONE);
                        if (entity.getSl() == 1) {
                            sep1.setVisibility(View.GONE);
                        } else {
                            sep1.setVisibility(View.VISIBLE);
                        }
                        txtName.setText(entity.getName());
                        // Concatenating with an empty string turns the value into text whatever
                        // its type.
                        txtValue.setText("" + entity.getValue());
                    } else {
                        linearSub.setVisibility(View.GONE);
                        rel_Sub.setVisibility(View.VISIBLE);
                        sep1.setVisibility(View.GONE);
                        if (entity.getSl() == 1) {
                            sep2.setVisibility(View.GONE);
                        } else {
                            sep2.setVisibility(View.VISIBLE);
                        }
                        txtTitle.setText(entity.getName());
                        txtTitleValue.setText("" + entity.getValue());
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    childView.setLayoutParams(params);
                    holder.linearSub.addView(childView);
                    // This is set on every pass, but always to the same color, so the result is
                    // the same as setting it once.
                    holder.linearSub.setBackgroundColor(getResources().getColor(R.color.color_account));
                }
            }

            @Override
            public List getListFromData(AccountBean obj) {
                // Any null along obj, result or list yields a new empty list, so this never
                // returns null.
                return (obj != null && obj.getResult() != null && obj.getResult().getList() != null) ? obj.getResult().getList() : (new ArrayList<AccountBean.ResultEntity.ListEntity>());
            }

            @Override
            public void parse(AccountBean obj) {
            }

            @Override
            public int getPageTotal(AccountBean obj) {
                // Returns tp as the page total; a null obj, a missing pg or a tp of 0 all give 0.
                return (obj != null && obj.pg != null && obj.pg.tp != 0) ? obj.pg.tp : 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header and footer were added with null data, so obj is null at their
                // positions and no screen opens.
                AccountBean.ResultEntity.ListEntity obj = (AccountBean.ResultEntity.ListEntity) parent.getItemAtPosition(position);
                if (obj != null) {
                    Intent intent = new Intent(FinanceAccountDetailAty.this, OrderDetailActivity.class);
                    // The order id is passed as text under "orderId" to OrderDetailActivity.
                    intent.putExtra("orderId", "" + obj.getOid());
                    startActivity(intent);
                }
            }

            // Finds the views of one list row; a new holder is made each time a row is bound.
            class ViewHolder {
                private TextView txtOrder;
                private LinearLayout linearSub;
                private TextView txtMoney;
                private TextView txt_pay;
                private TextView txt_sale;

                public ViewHolder(View view) {
                    txtOrder = (TextView) view.findViewById(R.id.txt_order);
                    linearSub = (LinearLayout) view.findViewById(R.id.linear_sub);
                    txtMoney = (TextView) view.findViewById(R.id.txt_money);
                    txt_pay = (TextView) view.findViewById(R.id.txt_pay);
                    txt_sale = (TextView) view.findViewById(R.id.txt_sale);
                }
            }

        };
        return listViewAdapter;
    }

    /**
     * Fills the header from the Intent fields. Only the order, money and count views are given
     * values here.
     */
    class HeaderViewHoler {
        private TextView txtOrder;
        private TextView txtOrderTime;
        private TextView txt_status;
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
            txtOrder.setVisibility(View.VISIBLE);
            txtOrder.setText(date);

            // For example, amount "12.5" and orderCount "3" show "￥12.5" and "共3单". An empty
            // amount or "0" hides the count and shows "次日汇总" instead.
            if(!TextUtils.isEmpty(amount)&&!amount.equals("0")) {
                txtMoney.setText("￥" + amount);
                txtOrderCount.setVisibility(View.VISIBLE);
                txtOrderCount.setText("共" + orderCount + "单");
            }
            else {
                txtOrderCount.setVisibility(View.GONE);
                txtMoney.setText("次日汇总");
            }

        }
    }

}
