/*
 * Shows a paged list of after-sale orders in a pull-to-refresh list and reloads it in response to
 * event-bus messages, a search header and a filter handler. Each load builds a request with
 * ServiceProtocol.getOrderAfter and installs it in both the ListViewManager, which pages the data,
 * and the adapter, which parses and draws each page. onCreateView must run initAdapter before
 * initRefresh, because initRefresh attaches listeners to the manager that initAdapter creates. The
 * shared orderQuery and flag fields carry the current filter between the handler, the cancel
 * button and the event handlers. Tapping a row opens the order detail screen, and a row button
 * handles the order and posts events so that counts and lists refresh.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.data.AfterSaleOrderData;
import com.jd.mrd.jingming.data.AfterSaleOrderUI;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderAfterResponse;
import com.jd.mrd.jingming.domain.event.AfterSaleFilterEvent;
import com.jd.mrd.jingming.domain.event.AfterSecondEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterOrderEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.orderdetail.T_OrderDetailActivity;
import com.jd.mrd.jingming.orderlist.viewholder.ViewHolderAfterOrderSearch;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.RequestCode;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后列表
 *
 */
public class T_AfterOrderSecondFragment extends BaseFragment {
    /**
     * Filled by Injector.injectInto in onCreateView; every list operation goes through
     * getRefreshableView.
     */
    @InjectView(id = R.id.list_2)
    PullToRefreshListView listview;

    /**
     * Shown by onTaskEvent only while flag is true, and hidden again by the cancel button.
     */
    @InjectView(id = R.id.rl_filter_headview)
    private RelativeLayout rl_filter_headview;
    @InjectView
    private TextView tv_filter_cancle;
    @InjectView(id = R.id.tv_filterlabel)
    private TextView tv_filterlabel;

    /**
     * Set by creatAdapter; it is the same object initAdapter stores in downloadListAdapter, so
     * setRequest can give it the same request as the manager.
     */
    private CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem> commonListViewAdapter;
    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    private View footerview;
    private View headview;
    private ViewHolderAfterOrderSearch viewHolderAfterOrderSearch;
    /**
     * Chosen by the caller; doRequest acts on event types 0, 4 and 5 only when this is 0, and on
     * types 1 and 3 only when it is 1, while type 6 is handled for any value.
     */
    public int pagetype;

    private CommonListViewAdapter downloadListAdapter;
    private ListViewManager pullNextListManager;
    private String orderID;
    /**
     * The current filter, first set to a seven-day window ending today in onCreateView. It is
     * replaced by doRefreshRequest and by handler message 1016, and reset by the cancel button.
     */
    com.jd.mrd.jingming.aftersale.data.AfterOrderQuery orderQuery = new com.jd.mrd.jingming.aftersale.data.AfterOrderQuery();
    /**
     * Becomes true only when handler message 1016 arrives; while true, AfterSaleFilterEvent
     * results are shown in the filter bar.
     */
    boolean flag = false;

    /**
     * No arguments are set here, so listType stays 0 and only one header is counted unless the
     * caller attaches arguments first.
     */
    public static Fragment newInstance() {
        Fragment fragment = new T_AfterOrderSecondFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are injected from this layout before any field such as listview is used below.
        View view = inflater.inflate(R.layout.fragment_wait_total, null);
        Injector.injectInto(this, view);
        // This footer holds the empty-list message; it is added as non-selectable and stays hidden
        // until a load completes with no rows.
        footerview = inflater.inflate(R.layout.list_footerview_nodata, listview.getRefreshableView(), false);
        txt_nodata = (TextView)footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout)footerview.findViewById(R.id.layout_nodata);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        layout_nodata.setVisibility(View.GONE);

        initAdapter();
        initRefresh();
        // A local variable for a second, plain footer; the footerview field keeps pointing at the
        // no-data footer.
        View footerview = inflater.inflate(R.layout.list_footerview, listview.getRefreshableView(), false);
        listview.getRefreshableView().addFooterView(footerview, null, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("listType", 0);
        }
        // With listType 1 a search header is added, and headerCount becomes 2 so that onItemClick
        // can subtract it from clicked positions.
        if (listType==1)
        {
            // The search header hands its query to doRefreshRequest, which stores it and reloads
            // the list.
            viewHolderAfterOrderSearch = new ViewHolderAfterOrderSearch(mContext, new ViewHolderAfterOrderSearch.AfterRefreshCallBack() {
                @Override
                public void onRefreshListener(com.jd.mrd.jingming.aftersale.data.AfterOrderQuery orderQuery)
                {
                    doRefreshRequest(orderQuery);
                }
            }, 3);
            listview.getRefreshableView().addHeaderView(viewHolderAfterOrderSearch.getViewHolderAfter());
            headerCount=2;
        }
        else
        {
            headerCount=1;
        }
        // Subtracts six days from today, so the default range covers seven calendar days counting
        // today.
        orderQuery.orderStartTime = JodaUtils.formatDate(JodaUtils.addDay(JodaUtils.parseDate(JodaUtils.getCurrentDate()),-6));
        orderQuery.orderEndTime = JodaUtils.getCurrentDate();

        return view;
    }

    @OnClick(id = R.id.tv_filter_cancle)
    void oncancleClickListener() {
        flag = false;
        rl_filter_headview.setVisibility(View.GONE);
        eventBus.post(new AfterSecondEvent("", 5, null));
        orderQuery.orderStartTime = JodaUtils.formatDate(JodaUtils.addDay(JodaUtils.parseDate(JodaUtils.getCurrentDate()),-6));
        orderQuery.orderEndTime = JodaUtils.getCurrentDate();
        orderQuery.orderStatusType = "0";
        orderQuery.isSetQuery = false;
    }

    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        // Links the adapter to the inner ListView so that the manager drives loading and keeps the
        // loaded list.
        pullNextListManager = new ListViewManager(downloadListAdapter, (AdapterView) listview.getRefreshableView(), getActivity(), true, null);

    }

    /**
     * 初始化刷新行为，添加回调方法
     */
    private void initRefresh() {
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts loading through the manager, using whichever request was
                // last installed.
                pullNextListManager.restart(true);
            }
        });

        pullNextListManager.setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
            @Override
            public void onstart() {
            }

            @Override
            public void onFailed(String message) {
                // A failure only ends the refresh indicator; the list and the no-data footer are
                // left as they were.
                listview.onRefreshComplete();
            }

            @Override
            public void onComplete(List list, int nextPage) {
                listview.onRefreshComplete();
                // An empty list shows the no-data footer, and checkListIsNull just below then sets
                // its message text.
                if (pullNextListManager!=null&&pullNextListManager.getList().size()==0){
                    layout_nodata.setVisibility(View.VISIBLE);
                    txt_nodata.setText("");
                }  else {
                    layout_nodata.setVisibility(View.GONE);
                }
                checkListIsNull();
            }
        });

    }

    /**
     * Stores the query before the null check, so a query given before onCreateView is kept for the
     * later type-0 event. It installs a request built from the query in both the manager and the
     * adapter, restarts loading and attaches the listeners again.
     */
    public void doRefreshRequest(com.jd.mrd.jingming.aftersale.data.AfterOrderQuery orderQuery) {
        this.orderQuery = orderQuery;
        if (pullNextListManager != null)
        {
            RequestEntity requestEntity = ServiceProtocol.getOrderAfter(2, "", this.orderQuery);
            pullNextListManager.setReqesut(requestEntity);
            commonListViewAdapter.setReqesut(requestEntity);
            pullNextListManager.restart(true);
            initRefresh();
        }
    }

    @Subscribe
    public void doRequest(AfterSecondEvent event) {
        // Dispatches on event.type, and pagetype decides whether this instance reacts to it.
        if (event != null) {
            if (event.type == 0) {
                if (pagetype == 0) {
                    // If a query has been set, the stored orderQuery is sent; otherwise a null
                    // query asks for the list without filter conditions.
                    if (orderQuery.isSetQuery) {
                        listview.setVisibility(View.VISIBLE);
                        RequestEntity requestEntity = ServiceProtocol.getOrderAfter(2, "", orderQuery);
                        setRequest(requestEntity);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        RequestEntity requestEntity = ServiceProtocol.getOrderAfter(2, "", null);
                        setRequest(requestEntity);
                    }
                }
            } else if (event.type == 1) {
                if (pagetype == 1) {
                    requestAllAfterOrder(event.so);
                }
            } else if (event.type == 3) {
                // Empties the loaded list, redraws it and hides the list view without issuing a
                // request.
                if (pagetype == 1) {
                    pullNextListManager.getList().clear();
                    pullNextListManager.notifyDataSetChanged();
                    listview.setVisibility(View.GONE);
                }
            } else if (event.type == 4) {
                //筛选
                if (pagetype == 0) {
                    listview.setVisibility(View.VISIBLE);
                    // Filters with the query carried by the event; the handler posts this event
                    // after it stores the same query in orderQuery.
                    RequestEntity requestEntity = ServiceProtocol.getOrderAfter(2, "", event.afterOrderQuery);
                    setRequest(requestEntity);
                }
            } else if (event.type == 5) {
                if (pagetype == 0) {
                    listview.setVisibility(View.VISIBLE);
                    RequestEntity requestEntity = ServiceProtocol.getOrderAfter(2, "", null);
                    setRequest(requestEntity);
                }
            } else if (event.type == 6) {
                pullNextListManager.restart(true);
            }
        }
    }

    public void requestAllAfterOrder(String so) {
        // Searches by the given string with no query object, making the list visible before
        // loading.
        listview.setVisibility(View.VISIBLE);
        RequestEntity requestEntity = ServiceProtocol.getOrderAfter(2, so, null);
        setRequest(requestEntity);
    }

    private void setRequest(RequestEntity requestEntity) {
        // The manager and the adapter are both given the same request before restart triggers the
        // load.
        pullNextListManager.setReqesut(requestEntity);
        commonListViewAdapter.setReqesut(requestEntity);
        pullNextListManager.restart(true);
    }

    public CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem>(TAG, null, OrderAfterResponse.class) {
            @Override
            public View creatItemView(int position, ViewGroup parent) {
                return AfterSaleOrderUI.getInstance().initAdapterView(LayoutInflater.from(getActivity()));
            }

            @Override
            public void updateItemView(OrderAfterResponse.OrderAfterItem obj, View convertView, ViewGroup parent) {
                // Depends on the view from creatItemView carrying an
                // AfterSaleOrderUI.ViewHolderSmall as its tag.
                AfterSaleOrderUI.ViewHolderSmall viewHolderSmall = (AfterSaleOrderUI.ViewHolderSmall) convertView.getTag();
                AfterSaleOrderUI.getInstance().handleAdapterItem(viewHolderSmall, obj, false);
                // Stores the row's item on the button, so the click reads the item currently bound
                // to that recycled row.
                viewHolderSmall.rec_button_blue.setTag(obj);
                viewHolderSmall.rec_button_blue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final OrderAfterResponse.OrderAfterItem osni = (OrderAfterResponse.OrderAfterItem) v.getTag();
                        AfterSaleOrderData aso = new AfterSaleOrderData();
                        // On success, pagetype 0 reloads its list through a type-0 event and
                        // pagetype 1 re-runs the search with this order's roid. The stored
                        // after-sale count then drops by one, for example from 5 to 4, before the
                        // count-refresh events are posted.
                        aso.handleAfterSale(mContext, osni.roid, new AfterSaleOrderData.afterSaleListenter<BaseHttpResponse>() {
                            @Override
                            public boolean onSuccess(BaseHttpResponse response) {
                                //刷新后台售后订单数量
                                eventBus.post(new RefreshAfterOrderEvent());
                                //二级tab分页显示
                                if (pagetype == 0) {
                                    eventBus.post(new AfterSecondEvent("", 0, null));
                                }else if (pagetype == 1) {
                                        eventBus.post(new AfterSecondEvent(osni.roid, 1, null));

                                }//更新顶部售后订单数量
                                int afterOrderCount = CommonBase.getAfterOrderNum();
                                afterOrderCount=afterOrderCount-1;
                                CommonBase.saveAfterOrderNum(afterOrderCount);
                                eventBus.post(new RefreshAfterSaleNumEvent());
                                eventBus.post(new RefreshToolbarNumEvent());
                                return false;
                            }

                            @Override
                            public boolean onFail(ErrorMessage errorMessage) {
                                return false;
                            }
                        });
                    }
                });
            }

            @Override
            public void parse(OrderAfterResponse response) {
                //列表展示
                onBindView(response, 1);
                if (response.pg != null) {
                    eventBus.post(new AfterSaleFilterEvent(response.pg.count));
                }
            }

            @Override
            public List getListFromData(OrderAfterResponse obj) {
                // Returns an empty list when the response or its result is null, so the manager
                // never receives null.
                return obj != null && obj.result != null ? obj.result : new ArrayList();
            }

            @Override
            public int getPageTotal(OrderAfterResponse obj) {
                // Returns pg.tp when it is present, for example 5 pages giving 5, and 0 when the
                // response or pg is missing.
                return obj != null && obj.pg != null && obj.pg.tp != 0 ? obj.pg.tp : 0;
            }

            /**
             * 若是带header布局，点击事件position为列表position+header布局数目
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<OrderAfterResponse.OrderAfterItem> allorderList = (ArrayList<OrderAfterResponse.OrderAfterItem>) pullNextListManager.getList();
                // Positions below headerCount belong to header rows and are ignored. With two
                // headers, position 3 maps to list index 1.
                if (position - headerCount < 0) {
                    return;
                }
                Intent intent = new Intent(mContext, T_OrderDetailActivity.class);
                intent.putExtra("position", position - headerCount);
                intent.putExtra("orderId", allorderList.get(position - headerCount).roid);
                // Opened with RequestCode.CODE_REFRESH, passing both the list index and the
                // order's roid.
                mContext.startActivityForResult(intent, RequestCode.CODE_REFRESH);
            }

        };
        return commonListViewAdapter;
    }

    /**
     * Updates the search header's count when that header exists, and redraws the list when the
     * page is empty.
     */
    protected void onBindView(OrderAfterResponse httpResponse, Integer result) {
        if (viewHolderAfterOrderSearch!=null && httpResponse.pg != null){
            viewHolderAfterOrderSearch.showAfterFilterInfo(httpResponse.pg.count);
        }
        listview.setVisibility(View.VISIBLE);
        ArrayList<OrderAfterResponse.OrderAfterItem> orderList = httpResponse.result;
        if (orderList == null || orderList.size() == 0) {
            pullNextListManager.notifyDataSetChanged();
        }
    }
      /**
       * Called after every completed load; an empty list shows the footer with the no-orders
       * message.
       */
      private void checkListIsNull(){
        if (pullNextListManager!=null&&pullNextListManager.getList().size()==0){
              layout_nodata.setVisibility(View.VISIBLE);
              txt_nodata.setText("没有售后订单哦~");
           } else {
              layout_nodata.setVisibility(View.GONE);
         }
      }

    /**
     * Holds a date range, a status type and whether conditions were set; being Serializable lets
     * it travel in a Bundle.
     */
    public static class AfterOrderQuery implements Serializable {
        public String orderStartTime;
        public String orderEndTime;
        public String orderStatusType;//筛选订单类型
        public boolean isSetQuery;//是否已设置查询条件
    }

    /**
     * Replaced in onCreateView with 1 or 2, depending on listType.
     */
    private int headerCount = 1;
    private int listType = 0;

    @Subscribe
    public void onTaskEvent(AfterSaleFilterEvent event) {
        // Writes the searched order count into the filter bar's label and shows the bar.
        if (flag && event != null) {
            tv_filterlabel.setText("共为您搜索出" + event.orderDetail + "个订单");
            rl_filter_headview.setVisibility(View.VISIBLE);
        }
    }

    //更新搜索状态
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1015:
                    flag = false;
                    break;
                case 1016:
                    // Turns the filter display on, takes the query from the message's "query"
                    // entry and posts event type 4 so that doRequest reloads with it.
                    flag = true;
                    orderQuery = (com.jd.mrd.jingming.aftersale.data.AfterOrderQuery) msg.getData().getSerializable("query");
                    eventBus.post(new AfterSecondEvent("", 4, orderQuery));
                    String startTime[] = orderQuery.orderStartTime.split(" ");
                    String endTime[] = orderQuery.orderEndTime.split(" ");
                    String stype = orderQuery.orderStatusType;
                    if ("0".equals(stype)||"1".equals(stype)||"2".equals(stype)||"3".equals(stype)||"4".equals(stype)||"5".equals(stype)||"6".equals(stype)) {

                    }
                    break;
                default:
                    // Any other message code turns the filter display off, as 1015 does.
                    flag = false;
                    break;
            }
        }
    };

}
