/*
 * Lists after-sale orders in a paged pull-to-refresh list. ListViewManager drives
 * CommonListViewAdapter to do the paging. Each load builds a request with
 * ServiceProtocol.getOrderAfter, gives the same request to both the manager and the adapter, and
 * then calls restart(true). Loads are started by AfterSecondEvent posts, which are filtered by
 * event type and pagetype, by the search header's callback when listType is 1, and by
 * pull-to-refresh once initRefresh has run. Parsed responses update the no-data footer and the
 * search header count, and they post AfterSaleFilterEvent, which fills the filter label. An item
 * click opens AfterSalesActivity for that order's roid.
 */
package com.jd.mrd.jingming.aftersale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.JodaUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.AfterSalesActivity;
import com.jd.mrd.jingming.aftersale.data.AfterOrderQuery;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.data.AfterSaleOrderData;
import com.jd.mrd.jingming.data.AfterSaleOrderUI;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderAfterResponse;
import com.jd.mrd.jingming.domain.OrderAfterResponse.OrderAfterItem;
import com.jd.mrd.jingming.domain.event.AfterSaleFilterEvent;
import com.jd.mrd.jingming.domain.event.AfterSecondEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterOrderEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.orderlist.viewholder.ViewHolderAfterOrderSearch;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 */
public class AllOrderFragment extends BaseFragment {
    /**
     * Filled by Injector.injectInto in onCreateView and null before that call.
     */
    @InjectView(id = R.id.list_2)
    PullToRefreshListView listview;
    /**
     * The same object as downloadListAdapter. It is assigned inside creatAdapter.
     */
    private CommonListViewAdapter<OrderAfterResponse, OrderAfterItem> commonListViewAdapter;

    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private CommonListViewAdapter downloadListAdapter;
    private ListViewManager pullNextListManager;
    private ViewHolderAfterOrderSearch viewHolderAfterOrderSearch;
    /**
     * Starts with the default date range set in onCreateView. doRefreshRequest replaces it.
     */
    AfterOrderQuery orderQuery = new AfterOrderQuery();
    public int pagetype;    //  0  全部   1 送自提
    /**
     * onTaskEvent shows the filter label only while this is true. The cancel handler sets it to
     * false.
     */
    boolean flag = false;   //筛选条件
    private View footerview;
    private View headview;
    @InjectView(id = R.id.rl_filter_headview)
    private RelativeLayout rl_filter_headview;
    @InjectView(id = R.id.tv_filterlabel)
    private TextView tv_filterlabel;
    @InjectView
    private TextView tv_filter_cancle;
    private String orderID;
    /**
     * headerCount is subtracted from a clicked list position to get the order's index. It becomes
     * 2 when the search header is added, so a click at position 2 opens order 0.
     */
    private int listType = 0, headerCount = 1;  //等于1时添加头部

    public static Fragment newInstance() {
        AllOrderFragment fragment = new AllOrderFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_total, null);
        // Injection has to come first, because listview is used on the next line.
        Injector.injectInto(this, view);
        // Inflating against the inner ListView gives the footer its layout params without
        // attaching it. It is then added as a non-selectable footer and stays hidden until a load
        // finishes with no orders.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);
        // The adapter and manager must exist before any request arrives, because doRefreshRequest,
        // doRequest and setRequest all use them.
        initAdapter();
        View footerview = inflater.inflate(R.layout.list_footerview, listview.getRefreshableView(), false);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // listType comes from the arguments and defaults to 0. Only 1 adds the search header.
            listType = bundle.getInt("listType", 0);
        }
        if (listType == 1) {
            // Searches made in the header are routed to doRefreshRequest. The value 3 is passed to
            // the header as it stands.
            viewHolderAfterOrderSearch = new ViewHolderAfterOrderSearch(mContext, new ViewHolderAfterOrderSearch.AfterRefreshCallBack() {
                @Override
                public void onRefreshListener(AfterOrderQuery orderQuery) {
                    doRefreshRequest(orderQuery);
                }
            }, 3);
            listview.getRefreshableView().addHeaderView(viewHolderAfterOrderSearch.getViewHolderAfter());
            //添加数量和个数
            headerCount=2;
        } else
            headerCount=1;
        // The default range runs from six days before today to today, which is seven days
        // inclusive. A current date of day 10 gives a start of day 4.
        orderQuery.orderStartTime = JodaUtils.formatDate(JodaUtils.addDay(JodaUtils.parseDate(JodaUtils.getCurrentDate()), -6));
        orderQuery.orderEndTime = JodaUtils.getCurrentDate();
        return view;
    }



    @OnClick(id = R.id.tv_filter_cancle)
    void oncancleClickListener() {
        flag = false;
        rl_filter_headview.setVisibility(View.GONE);
        eventBus.post(new AfterSecondEvent("", 5, null));
        orderQuery.orderStartTime = JodaUtils.formatDate(JodaUtils.addDay(JodaUtils.parseDate(JodaUtils.getCurrentDate()), -6));
        orderQuery.orderEndTime = JodaUtils.getCurrentDate();
        orderQuery.orderStatusType = "0";
        orderQuery.isSetQuery = false;
    }

    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        // The manager pages data into the inner ListView through downloadListAdapter. true and
        // null are passed as they stand.
        pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview.getRefreshableView(), getActivity(), true, null);

    }

    /**
     * The listeners are registered again on every call, and each call replaces the previous ones.
     * A pull reloads using whatever request was set last.
     */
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
            public void onFailed(String tag, String msg) {
                // Stops the refresh spinner even when the load fails.
                listview.onRefreshComplete();

            }

            @Override
            public void onComplete(List list, int initSize) {
                listview.onRefreshComplete();
                // An empty result shows the no-data footer. checkListIsNull then sets its text to
                // "没有售后订单哦~", so that is the text that stays.
                if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
                    layout_nodata.setVisibility(View.VISIBLE);
                    txt_nodata.setText("");
                } else {
                    layout_nodata.setVisibility(View.GONE);
                }
                checkListIsNull();
            }
        });
    }

    public void doRefreshRequest(AfterOrderQuery orderquery) {
        // The query is kept so that later type 0 events with isSetQuery reuse it. Nothing loads
        // while the manager is null.
        orderQuery = orderquery;
        if (pullNextListManager != null) {
            // Searches from the header use request kind 1 with an empty so.
            RequestEntity requestEntity = ServiceProtocol.getOrderAfter(1, "", orderquery);
            pullNextListManager.setReqesut(requestEntity);
            commonListViewAdapter.setReqesut(requestEntity);
            pullNextListManager.restart(true);
            initRefresh();
        }
    }

    @Subscribe
    public void doRequest(AfterSecondEvent event) {
        if (event != null) {
            initRefresh();
            // Type 0 reloads the full list only when pagetype is 0. It uses kind 4 and passes
            // orderQuery only while isSetQuery is true, and null otherwise. Type 1 loads by
            // event.so and type 3 empties the list, both only when pagetype is 1. Any other type
            // only re-registers the listeners.
            if (event.type == 0) {
                if (pagetype == 0) {
                    if (orderQuery.isSetQuery) {
                        listview.setVisibility(View.VISIBLE);
                        RequestEntity requestEntity = ServiceProtocol.getOrderAfter(4, "", orderQuery);
                        setRequest(requestEntity);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        RequestEntity requestEntity = ServiceProtocol.getOrderAfter(4, "", null);
                        setRequest(requestEntity);
                    }
                }
            } else if (event.type == 1) {
                if (pagetype == 1)
                    requestAllAfterOrder(event.so);

            } else if (event.type == 3) {
                if (pagetype == 1) {
                    // The list is cleared before the notify so the rows disappear, and then the
                    // list view is hidden.
                    pullNextListManager.getList().clear();
                    pullNextListManager.notifyDataSetChanged();
                    listview.setVisibility(View.GONE);
                }
            }
        }
    }

    public void requestAllAfterOrder(String so) {
        listview.setVisibility(View.VISIBLE);
        RequestEntity requestEntity = ServiceProtocol.getOrderAfter(1, so, null);
        setRequest(requestEntity);
    }

    private void setRequest(RequestEntity requestEntity) {
        // The manager and the adapter both get the same request before restart(true) starts the
        // reload.
        pullNextListManager.setReqesut(requestEntity);
        commonListViewAdapter.setReqesut(requestEntity);
        pullNextListManager.restart(true);
    }

    public CommonListViewAdapter<OrderAfterResponse, OrderAfterItem> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<OrderAfterResponse, OrderAfterItem>(TAG, null, OrderAfterResponse.class) {
            @Override
            public View creatItemView(int position, ViewGroup viewGroup) {
                return AfterSaleOrderUI.getInstance().initAdapterView(LayoutInflater.from(getActivity()));
            }

            @Override
            public void updateItemView(final OrderAfterItem osni, View convertView, ViewGroup parent) {
                // The tag holds the ViewHolderSmall from the view built in creatItemView.
                AfterSaleOrderUI.ViewHolderSmall viewHolderSmall = (AfterSaleOrderUI.ViewHolderSmall) convertView.getTag();
                AfterSaleOrderUI.getInstance().handleAdapterItem(viewHolderSmall, osni, false);
                // The item is stored on the button, and the click handler reads it from the tag,
                // so a click acts on the order bound most recently.
                viewHolderSmall.rec_button_blue.setTag(osni);
                viewHolderSmall.rec_button_blue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        final OrderAfterItem osni = (OrderAfterItem) v.getTag();
                        AfterSaleOrderData aso = new AfterSaleOrderData();
                        // After the server accepts the request, the list is refreshed: pagetype 0
                        // reloads everything and pagetype 1 reloads by this roid. The stored
                        // after-sale count drops by one, for example from 5 to 4, and the count
                        // views are told to refresh.
                        aso.handleAfterSale(getActivity(), osni.roid, new AfterSaleOrderData.afterSaleListenter<BaseHttpResponse>() {
                            @Override
                            public boolean onSuccess(BaseHttpResponse data) {
                                eventBus.post(new RefreshAfterOrderEvent());
                                if (pagetype == 0) {
                                    eventBus.post(new AfterSecondEvent("", 0, null));
                                } else if (pagetype == 1)
                                    eventBus.post(new AfterSecondEvent(osni.roid, 1, null));
                                int afterOrderCount = CommonBase.getAfterOrderNum();
                                CommonBase.saveAfterOrderNum(afterOrderCount - 1);
                                eventBus.post(new RefreshAfterSaleNumEvent(1));
                                eventBus.post(new RefreshToolbarNumEvent());
                                return false;
                            }

                            @Override
                            public boolean onFail(ErrorMessage error) {
                                return false;
                            }
                        });
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            @Override
            public void parse(OrderAfterResponse httpResponse) {
                // Forwards pg.count to the filter label through AfterSaleFilterEvent, which
                // onTaskEvent displays only while flag is true.
                onBindView(httpResponse, 1);
                if (httpResponse.pg != null) {
                    eventBus.post(new AfterSaleFilterEvent(httpResponse.pg.count));
                }
            }

            @Override
            public List getListFromData(OrderAfterResponse data) {
                // Returns an empty list rather than null when the response or its result is
                // missing.
                if (data != null && data.result != null) {
                    return data.result;
                } else {
                    return new ArrayList();
                }
            }

            @Override
            public int getPageTotal(OrderAfterResponse httpResponse) {
                // A missing page block, or a tp of 0, gives 0 total pages.
                if (httpResponse != null && httpResponse.pg != null && httpResponse.pg.tp != 0) {
                    return httpResponse.pg.tp;
                } else {
                    return 0;
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                //根据返回的id，跳转页面
                ArrayList<OrderAfterItem> allorderList = (ArrayList<OrderAfterItem>) pullNextListManager.getList();
                // Clicks on header rows give a negative index and are ignored. The exit call runs
                // before returning so that each enter call is paired with an exit.
                if (i - headerCount < 0) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                Intent intent = new Intent(mContext, AfterSalesActivity.class);
                // The title is fixed whatever the order's state, and the result comes back with
                // RequestCode.CODE_REFRESH.
                intent.putExtra("id", allorderList.get(i - headerCount).roid);
                intent.putExtra("title", "已完成");
                mContext.startActivityForResult(intent, RequestCode.CODE_REFRESH);
                NBSEventTraceEngine.onItemClickExit();
            }
        };
        return commonListViewAdapter;
    }

    protected void onBindView(OrderAfterResponse httpResponse, Integer result) {
        // The search header only exists when listType is 1, so the null check skips it otherwise.
        if (viewHolderAfterOrderSearch != null && httpResponse.pg != null) {
            viewHolderAfterOrderSearch.showAfterFilterInfo(httpResponse.pg.count);
        }
        listview.setVisibility(View.VISIBLE);
        ArrayList<OrderAfterItem> orderList = httpResponse.result;
        // An empty page still notifies the manager so that rows from the previous load are redrawn
        // away.
        if (orderList == null || orderList.size() == 0) {
            pullNextListManager.notifyDataSetChanged();
        }

    }

    /**
     * This sets the no-data text shown on every completed load that ends with an empty list.
     */
    private void checkListIsNull() {
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("没有售后订单哦~");
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onTaskEvent(AfterSaleFilterEvent event) {
        // Shows the count as "共为您搜索出N个订单" only while flag is true.
        if (flag) {
            if (event != null) {
                tv_filterlabel.setText("共为您搜索出" + event.orderDetail + "个订单");
                rl_filter_headview.setVisibility(View.VISIBLE);
            }
        }
    }

}
