/*
 * Builds and drives the after-sale order screen: it inflates a pull-to-refresh list with a no-data
 * footer, connects a ListViewManager to an adapter the caller supplies, and binds one order into a
 * row holder. The calls depend on order: initAfterSaleFirstFragment injects listview, initAdapter
 * then creates pullNextListManager over it, and only after that can restartReqesut, refreshList or
 * refreshListForActivity run. All of this state lives in the one shared object from getInstance,
 * so every new call to initAfterSaleFirstFragment rebinds it to the newest view.
 */
package com.jd.mrd.jingming.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.domain.OrderAfterResponse;
import com.jd.mrd.jingming.model.RestTime;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后页面的ui界面处理类
 */
public class AfterSaleOrderUI {
    /**
     * Filled by Injector.injectInto in initAfterSaleFirstFragment; it is null before that call.
     */
    @InjectView(id = R.id.lvwListView)
    PullToRefreshListView listview;
    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private View footerview;
    public ListViewManager pullNextListManager;

    /**
     * Created on the first getInstance call and then reused by every caller, so all of them share
     * its list and manager.
     */
    private static AfterSaleOrderUI instance;

    public static AfterSaleOrderUI getInstance() {
        if (instance == null) {
            instance = new AfterSaleOrderUI();
        }
        return instance;
    }

    /**
     * 初始化页面
     */
    public View initAfterSaleFirstFragment(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_ordertrack, null);
        Injector.injectInto(this, view);
        // Inflating with the inner ListView as parent but without attaching it gives the footer
        // list layout params; addFooterView then adds it as a non-selectable row.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);
        return view;
    }

    /**
     * 初始化adapter
     */
    public void initAdapter(CommonListViewAdapter downloadListAdapter, Context context) {
        // Must follow initAfterSaleFirstFragment, because listview has to be injected before its
        // inner ListView can be wrapped here.
        pullNextListManager = new ListViewManager(downloadListAdapter, listview.getRefreshableView(), context, null);
        initRefresh();
    }

    /**
     * 初始化refresh
     */
    private void initRefresh() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture reruns the current request through restart(true).
                pullNextListManager.restart(true);
            }
        });
        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {
            }

            @Override
            public void onFailed(String msg, String errorcode) {
                // A failure only stops the refresh indicator and leaves the no-data footer as it
                // was.
                listview.onRefreshComplete();
            }

            @Override
            public void onComplete(List list, int total) {
                listview.onRefreshComplete();
                checkListIsNull();
            }
        });
    }

    /**
     * 检测列表是否为空
     */
    private void checkListIsNull() {
        // When the manager is null this takes the else branch and hides the footer; otherwise
        // getList() must not be null.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("没有售后订单哦~");
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * 请求网络
     */
    public void restartReqesut(RequestEntity requestEntity) {
        pullNextListManager.setReqesut(requestEntity);
        // Replaces the manager's request and reloads with restart(true), the same call a
        // pull-to-refresh makes.
        pullNextListManager.restart(true);
    }

    /**
     * 更新list
     */
    public void refreshList(ArrayList<OrderAfterResponse.OrderAfterItem> orderList) {
        listview.setVisibility(View.VISIBLE);
        // Only an empty or null list triggers a redraw; the list view is made visible either way.
        if (orderList == null || orderList.size() == 0) {
            pullNextListManager.notifyDataSetChanged();
        }
    }

    /**
     * 更新list的值
     */
    public void refreshListForActivity(int poss) {
        // The cast needs the manager's list to be an ArrayList of OrderAfterItem; the item is
        // removed from that list in place.
        ArrayList<OrderAfterResponse.OrderAfterItem> myList = (ArrayList<OrderAfterResponse.OrderAfterItem>) pullNextListManager.getList();
        // Removes only when poss is within range: with 3 items, poss 2 removes the last item and
        // poss 3 removes nothing, yet both still refresh the list and the footer.
        if (myList.size() > 0 && myList.size() > poss) {
            myList.remove(poss);
        }
        pullNextListManager.notifyDataSetChanged();
        checkListIsNull();
    }

    /**
     * 初始化列表项view
     */
    public View initAdapterView(LayoutInflater inflater) {
        // Each row gets a holder filled by Injector and kept in its tag, which the adapter reads
        // back before it calls handleAdapterItem.
        View convertView = inflater.inflate(R.layout.listitem_afterorder, null);
        ViewHolderSmall viewholder = new ViewHolderSmall();
        Injector.injectInto(viewholder, convertView);
        convertView.setTag(viewholder);
        return convertView;
    }

    /**
     * Sets every field of the row on each bind, including all visibility toggles, so a reused row
     * shows nothing left over from its previous order.
     */
    public void handleAdapterItem(final ViewHolderSmall viewHolderSmall, OrderAfterResponse.OrderAfterItem orderAfterItem, boolean pagetype) {

        viewHolderSmall.aftersale_tv_ordertext.setText("售后单号:" + orderAfterItem.roid);
        viewHolderSmall.aftersale_tv_customer.setText(orderAfterItem.nam);
        viewHolderSmall.aftersale_tv_address.setText(orderAfterItem.ptim);
        viewHolderSmall.aftersale_tv_count.setText(orderAfterItem.pnum + "");
        viewHolderSmall.aftersale_tv_reason.setText(orderAfterItem.csrs);
        viewHolderSmall.tv_money.setText(TextUtils.isEmpty(orderAfterItem.tprice) ? "" : "￥" + orderAfterItem.tprice);
        if (orderAfterItem.sapl) {
            viewHolderSmall.after_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolderSmall.after_icon.setVisibility(View.GONE);
        }

        //包裹时间
        if (TextUtils.isEmpty(orderAfterItem.otm)) {
            // The order_ftm row is shown only when otm is non-empty, and it is set before
            // RestTime.showAfterSaleTime receives that same view.
            viewHolderSmall.order_ftm.setVisibility(View.GONE);
        } else {
            viewHolderSmall.order_ftm.setVisibility(View.VISIBLE);
            viewHolderSmall.text_order_ftm.setText(orderAfterItem.otm);
        }

        //抢单时间提示
        RestTime.showAfterSaleTime(viewHolderSmall.ll_limittime, viewHolderSmall.order_ftm, orderAfterItem.srog, orderAfterItem.rt);

        // psts must not be null; an empty list hides the type row.
        if (orderAfterItem.psts.size() > 0) {
            viewHolderSmall.aftersale_ll_type.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderAfterItem.psts.size(); i++) {
                viewHolderSmall.tv_type.setText(orderAfterItem.psts.get(i).pst + "");
            }
        } else {
            viewHolderSmall.aftersale_ll_type.setVisibility(View.GONE);
        }

        viewHolderSmall.aftersale_tv_status.setText(orderAfterItem.olb);
        // The bottom layout is hidden only when srog is false and otm is empty; for example, srog
        // false with an otm value keeps it visible but hides the button below.
        if (!orderAfterItem.srog && TextUtils.isEmpty(orderAfterItem.otm)) {
            viewHolderSmall.assign_rec_layout.setVisibility(View.GONE);
        } else {
            viewHolderSmall.assign_rec_layout.setVisibility(View.VISIBLE);
        }
        if (orderAfterItem.srog) {
            viewHolderSmall.rec_button_blue.setVisibility(View.VISIBLE);
        } else {
            viewHolderSmall.rec_button_blue.setVisibility(View.GONE);
        }
    }


    /**
     * Its fields are set by Injector.injectInto in initAdapterView and then passed to
     * handleAdapterItem.
     */
    public static class ViewHolderSmall {

        @InjectView
        public TextView aftersale_tv_ordertext;
        @InjectView
        public TextView after_icon;
        @InjectView
        public LinearLayout assign_main;
        @InjectView
        public TextView aftersale_tv_customer;
        @InjectView
        public TextView aftersale_tv_count;
        @InjectView
        public TextView aftersale_tv_address;
        @InjectView
        public TextView aftersale_tv_status;
        @InjectView
        public TextView aftersale_tv_reason;
        @InjectView
        public LinearLayout aftersale_ll_type;
        @InjectView
        public TextView tv_money;
        @InjectView
        public TextView tv_type;
        @InjectView
        public RelativeLayout assign_rec_layout;
        @InjectView
        public Button rec_button_blue;
        @InjectView
        public LinearLayout ll_limittime;
        @InjectView
        public LinearLayout order_ftm;
        @InjectView
        public TextView text_order_ftm;
    }


}
