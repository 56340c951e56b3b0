/*
 * Shows one tab of a paged, pull-to-refresh order list. The tab label in the fragment arguments
 * picks the tab code, the row layout, the list status sent to the server and the analytics page
 * name. onCreateView reads the arguments; initdata then derives the tab code, builds the adapter
 * and ListViewManager and sets the first request, after which header and footer views are
 * attached. Each parsed page goes through the adapter's parse into onBindView, which saves
 * pending-order counts through CommonBase and posts refresh events. doOrderRequest and refrshList
 * swap in a new request and restart paging, and an event subscriber shows notice titles on the
 * accept-order tab.
 */
package com.jd.mrd.jingming.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.salesuite.saf.eventbus.Subscribe;
import cn.salesuite.saf.inject.Injector;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.utils.ToastUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.activity.OrderDetailActivity;
import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.event.NoticeResultEvent;
import com.jd.mrd.jingming.domain.event.OrderSearchEvent;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.OrderQuery;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.model.OrderSearchListResponse.OrderSearchNewItem;
import com.jd.mrd.jingming.notice.NoticeActivity;
import com.jd.mrd.jingming.notice.NoticeInfoActivity;
import com.jd.mrd.jingming.notice.data.NoticeInfo;
import com.jd.mrd.jingming.notice.data.NoticeInfoData;
import com.jd.mrd.jingming.orderlist.viewholder.ViewHolderBig;
import com.jd.mrd.jingming.orderlist.viewholder.ViewHolderBottom;
import com.jd.mrd.jingming.orderlist.viewholder.ViewHolderBottomOneButton;
import com.jd.mrd.jingming.orderlist.viewholder.ViewHolderOrderSearch;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.util.print.PrintResponse;
import com.jd.mrd.jingming.util.print.PrinterManager;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.test.DLog;
import com.weltetia.common.ui.listView.CommonListViewAdapter;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class OrderListFragment extends BaseFragment implements View.OnClickListener {

	//列表样式
    private int style = 3;
    
//    订单类型 1:市场；2:服务；3:餐饮
    private int order_style = 1;

    private PrinterManager printerManager;
    // 标签名称，区分tab
    public String tabName = "";
    // 详细区分list
    private int tabNum = 0;

    /**
     * Holds the code from switchOrderType, a two-digit value built from order type and list style,
     * such as 31 for food orders in style 1.
     */
    private int listType = 0;

    private int choicSearchIndex = 0;

    /**
     * Number of list rows before the first order, subtracted from clicked positions to get the
     * data index. It becomes 2 only on the all-orders tab, where the filter header is added, so a
     * tap at position 3 there opens order index 1.
     */
    private int headerCount = 1;


    private TextView txt_nodata;

    /**
     * Bound by Injector.injectInto in onCreateView, so it is null before that call and every
     * method that touches the list must run after it.
     */
    @InjectView(id = R.id.list_2)
    PullToRefreshListView listview;

    private CommonListViewAdapter downloadListAdapter;

    private ViewHolderBottom viewHolderBottom;

    private ViewHolderBottomOneButton viewHolderBottomOneButton;

    private ViewHolderBig viewHolderBig;

    private ViewHolderOrderSearch viewHolderOrderSearch;

    private LinearLayout layout_nodata;

    private LinearLayout layout_orderlist_warning;

    private TextView txt_ordernum;

    private TextView txt_ordertype;

    private View views;

    private View footerview;

    // convertView_body:订单内容；  convertView_bottom：底部按钮，一按钮或二按钮
    private View convertView_body, headview, convertView_bottom, convertView_filter;

    /**
     * Owns the loaded order list and paging. It is created once in initAdapter and reused by every
     * later request, which only swaps its RequestEntity and restarts it.
     */
    private ListViewManager pullNextListManager;

    // 搜索筛选条件
    private OrderQuery orderQuery = new OrderQuery();

    /**
     * Same instance as downloadListAdapter, kept with its generic types so requests can be set on
     * it and its rows read by the countdown timer.
     */
    private CommonListViewAdapter<OrderSearchListResponse, OrderSearchNewItem> commonListViewAdapter;

    private ImageView img_refresh;

    private TextView txt_notice_num;

    private LinearLayout layout_listView_notice;

    private RelativeLayout rl_notice;

    private LinearLayout ll_notice;

    private TextView autoScrollTextView;

    private List<NoticeInfo> noticeInfoArrayList;

    @InjectView
    RelativeLayout rl_filter_headview;
    @InjectView
    TextView tv_filterlabel;
    @InjectView
    TextView tv_filter_cancle;
	
    /**
     * Read from the arguments. When true, the first page loads at once in initAdapter and
     * page-start analytics are sent; otherwise the list stays empty until a refresh or request is
     * triggered.
     */
    private boolean isRefresh = false;

    private NotificationManager notificationManager;

    private View layout_list_notice;

    private TextView text_notice_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // The system notification service is fetched only when the base fragment's context is
        // already set; otherwise notificationManager stays null.
        if (mContext != null) {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_distribute, container, false);
        // Injection must come first, because it fills listview and the filter header fields that
        // the steps below use.
        Injector.injectInto(this, view);
        // Arguments are read before initdata because switchOrderTab turns tabName into tabNum
        // there. Without arguments tabName stays empty, tabNum becomes 0 and every row is an empty
        // container. A bundle lacking the "tabName" key makes getString return null, and the later
        // equals calls on tabName then throw.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabName = bundle.getString("tabName");
            isRefresh = bundle.getBoolean("isRefresh",false);
        }
        layout_orderlist_warning = (LinearLayout) view
                .findViewById(R.id.layout_orderlist_warning);

        txt_ordernum = (TextView) view.findViewById(R.id.txt_ordernum);

        txt_ordertype = (TextView) view.findViewById(R.id.txt_ordertype);

        // 通知
        autoScrollTextView = (TextView) view.findViewById(R.id.TextViewNotice);
        ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
		text_notice_icon = (TextView) view.findViewById(R.id.text_notice_icon);
        // Tapping the notice bar logs a click point and opens the notice screen with index 2.
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DataPointUtils.sendPointClick(mContext, "notice_lamp");
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                intent.putExtra("index",2);
                getActivity().startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        views = view.findViewById(R.id.views);
        // initdata must run before the header and footer are chosen, since both depend on the
        // tabNum it sets.
        initdata();
        // Only the all-orders tab (109) gets the filter header. Its callback sends the chosen
        // query through doOrderRequest, which replaces the stored query and reloads from the first
        // page.
        if (tabNum == 109) {// 添加筛选按钮功能
            viewHolderOrderSearch = new ViewHolderOrderSearch(mContext,
                    new ViewHolderOrderSearch.RefreshCallBack() {
                        @Override
                        public void onRefreshListener(OrderQuery queryInfo) {
                            // 筛选条件回调处理接口 callBack
                            doOrderRequest(queryInfo);
                        }
                    }, 3);
            listview.getRefreshableView().addHeaderView(viewHolderOrderSearch.getViewHolderOrderSearch());
            // The extra header row shifts every order one position down, so onItemClick must
            // subtract 2 here instead of 1.
            headerCount = 2;
            viewHolderOrderSearch.forback();
            // 全部
       	DataPointUtils.sendStartPage(this);
        } else {
            headerCount = 1;
        }

        // The three accept-order tabs (101 market, 111 food, 106 service) use the footer with the
        // notice area and refresh icon; every other tab uses the plain empty-state footer.
        if (tabNum != 101&&tabNum !=111&& tabNum != 106) {
            footerview=inflater.inflate(R.layout.list_footerview_nodata,listview.getRefreshableView(),false);
        } else {
            footerview=inflater.inflate(R.layout.list_footerview_nodata_wait,listview.getRefreshableView(),false);
            layout_listView_notice = (LinearLayout) footerview.findViewById(R.id.layout_listview_notice);
            rl_notice = (RelativeLayout) footerview.findViewById(R.id.rl_notice);
            img_refresh = (ImageView) footerview.findViewById(R.id.img_refresh);
            txt_notice_num = (TextView) footerview.findViewById(R.id.txt_notice_num);
//            图片点击事件
            img_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
//           消息点击事件
            rl_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Intent mIntent = new Intent(mContext,
                            NoticeActivity.class);
                    startActivity(mIntent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // Both footer layouts must contain txt_nodata and layout_nodata, since these lookups run
        // for either branch and initRefresh and checkListIsNull use them.
        txt_nodata = (TextView) footerview.findViewById(R.id.txt_nodata);
        layout_nodata = (LinearLayout) footerview.findViewById(R.id.layout_nodata);
        // The footer is added as not selectable, so taps on it are not delivered as item clicks.
        listview.getRefreshableView().addFooterView(footerview,null,false);

        // The empty-state hint stays hidden until a finished load finds no orders.
        layout_nodata.setVisibility(View.GONE);
        // Page-start analytics are sent only for a tab that loads at once.
        if (isRefresh){
        DataPointUtils.sendStartPage(this);
		DataPointUpdata.getHandle().sendDJStartPage(this);
        }
        DLog.e("orderlistFragment",getParentFragment()+"");
        DLog.i("requestWaitDis","init WaitDistributeFragment");
        return view;

    }

    /**
     * Reads list style and order type from CommonBase, derives tabNum and listType, and sets up
     * the adapter. order_style must be set before switchOrderTab runs, since the 接单 and 打印 labels
     * map to different codes per order type.
     */
    private void initdata() {
        style = CommonBase.getListStyle();
        order_style=CommonBase.getListType();
        tabNum = switchOrderTab(tabName);
        listType = switchOrderType();
        // A fresh empty query is used, so the first request built in initAdapter carries no
        // filter.
        orderQuery=new OrderQuery();
        initAdapter();
        // The search tab (110) skips the refresh listeners here; they are registered when
        // doOrderRequest sends its first search.
        if(tabNum != 110){
        	initRefresh();
		}
        PrintResponse.initPrintManager();
    }

    /**
     * Replaces the stored query and reloads with list status "1", the same status getRequestEntity
     * uses for the all-orders and search tabs. The request is set on both the manager and the
     * adapter, paging restarts from the first page, and initRefresh registers the listeners again.
     * Nothing happens if this is called before initAdapter has created the manager.
     */
    public void doOrderRequest(OrderQuery orderQuery) {
        this.orderQuery = orderQuery;
        if (pullNextListManager != null) {
            RequestEntity url = ServiceProtocol.getOrderlistURL("1", this.orderQuery);
            pullNextListManager.setReqesut(url);
            commonListViewAdapter.setReqesut(url);
            pullNextListManager.restart(true);
            initRefresh();

        }
    }


    private void initRefresh() {
        // Pull-down restarts paging from the first page with whatever request is currently set on
        // the manager.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pullNextListManager.restart(true);
            }
        });
        pullNextListManager
                .setOnUpdateViewListener(new ListViewManager.OnUpdateDataListener() {
                    @Override
                    public void onstart() {

                    }

                    @Override
                    public void onFailed(String beginItem, String errMsg) {
                        // The refresh spinner must be ended on failure too, or it would keep
                        // spinning after a failed load.
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onComplete(List pullNextList, int pageTotal) {
                        listview.onRefreshComplete();
                        // Decides the empty state from the manager's whole list, not the latest
                        // page, so an empty later page keeps earlier orders shown.
                        if (pullNextListManager != null
                                && pullNextListManager.getList().size() == 0) {
                            layout_nodata.setVisibility(View.VISIBLE);
                            txt_nodata.setText("还没有新订单哦，下拉可刷新页面~");
                        } else {
                            layout_nodata.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds the adapter, wraps it and the inner ListView in a ListViewManager, and sets the
     * request for this tab. The load starts here only when isRefresh is true.
     */
    private void initAdapter() {
        downloadListAdapter = creatAdapter();
        pullNextListManager = new ListViewManager(downloadListAdapter,
                (AdapterView) listview.getRefreshableView(), getActivity(),
                true, null);

        RequestEntity url = getRequestEntity(tabName);
        pullNextListManager.setReqesut(url);
        if (isRefresh)
            pullNextListManager.restart(true);
    }

    /**
     * Builds the list adapter. creatItemView assembles a row for each new view and updateItemView
     * fills it for each order; both switch on tabNum and must stay in step. A tab that adds a
     * two-button bottom, such as 101, must be filled by twoButtonStyle, one-button tabs by
     * oneButtonStyle, and body-only tabs (105, 109, 110) by noButtonStyle. Each fill reads the
     * holders from child 0 and child 1 by position and casts their tags. A tabNum of 0 matches no
     * case and leaves the row empty.
     */
    public CommonListViewAdapter<OrderSearchListResponse, OrderSearchNewItem> creatAdapter() {

        commonListViewAdapter = new CommonListViewAdapter<OrderSearchListResponse, OrderSearchNewItem>(
                TAG, null,
                OrderSearchListResponse.class) {
            //初始化Listview 布局
            @Override
            public View creatItemView(int position, ViewGroup parent) {

                // Each row is a container to which body and bottom views are appended in order,
                // with the body always at child index 0.
                View convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.listitem_order_style, null);
                LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.listitem_test);
                switch (tabNum) {
                case 101:// 接单
                    addListCellBody(linearLayout);
                    addListCellBottom(linearLayout);
                    break;
                case 102:// 拣货
                    addListCellBody(linearLayout);
                    addListCellBottomOneButton(linearLayout);
                    break;
                case 103:// 待配送
                    addListCellBody(linearLayout);
                    addListCellBottom(linearLayout);
                    break;
                case 104:// 配送中
                    addListCellBody(linearLayout);
                    addListCellBottomOneButton(linearLayout);
                    break;
                case 105:// 完成
                    addListCellBody(linearLayout);
                    break;
                case 106:// 接单（服务）
                    addListCellBody(linearLayout);
                    addListCellBottomOneButton(linearLayout);
                    break;
                case 107:// 待服务
                    addListCellBody(linearLayout);
                    addListCellBottom(linearLayout);
                    break;
                case 108:// 待制作
                    addListCellBody(linearLayout);
                    addListCellBottomOneButton(linearLayout);
                    break;
                case 109:// 全部
                    addListCellBody(linearLayout);
                    break;
                case 110://搜索
                    addListCellBody(linearLayout);
                    break;
                case 111:// 接单（餐饮）
                    addListCellBody(linearLayout);
                    addListCellBottom(linearLayout);
                    break;
                case 112://打印 市场
                    addListCellBody(linearLayout);
                    addListCellBottomOneButton(linearLayout);
                    break;
                case 113://打印 餐饮
                    addListCellBody(linearLayout);
                    addListCellBottomOneButton(linearLayout);
                    break;
                }
                return convertView;
            }

            /**
             * 填充数据到已存在view中
             */
			@Override
            public void updateItemView(OrderSearchNewItem obj, View convertView, ViewGroup parent) {
            	LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.listitem_test);
                switch (tabNum) {
                case 101:// 接单
                    twoButtonStyle(obj, linearLayout);
                    break;
                case 102:// 拣货
                    oneButtonStyle(obj, linearLayout);
                    break;
                case 103:// 待配送
                    twoButtonStyle(obj, linearLayout);
                    break;
                case 104:// 配送中
                    oneButtonStyle(obj, linearLayout);
                    break;
                case 105:// 完成
                    noButtonStyle(obj, linearLayout);
                    break;
                case 106:// 接单（服务）
                    oneButtonStyle(obj, linearLayout);
                    break;
                case 107:// 待服务
                    twoButtonStyle(obj, linearLayout);
                    break;
                case 108:// 待制作
                    oneButtonStyle(obj, linearLayout);
                    break; 
                case 109:// 全部
                    noButtonStyle(obj, linearLayout);
                    break;
                case 110:// 搜索
                    noButtonStyle(obj, linearLayout);
                    break;
                case 111:// 接单（餐饮）
                    twoButtonStyle(obj, linearLayout);
                    break;
                case 112:// 打印 市场
                    oneButtonStyle(obj, linearLayout);
                    break;
                case 113:// 打印 餐饮
                    oneButtonStyle(obj, linearLayout);
                    break;
                }
            }

            @Override
            public void parse(OrderSearchListResponse response) {
                // Every parsed response is bound with page number 1 whichever page was fetched, so
                // counts and the warning bar are refreshed on each page.
                onBindView(response, 1);
            }

            @SuppressWarnings("unchecked")
            @Override
            public List getListFromData(OrderSearchListResponse obj) {
                // A missing response, result or list yields an empty list, so the manager treats
                // the page as empty instead of failing.
                return obj == null
                        || obj.result == null
                        || obj.result.list == null ? new ArrayList<OrderSearchNewItem>()
                        : obj.result.list;
            }

            @Override
            public int getPageTotal(OrderSearchListResponse obj) {
                // The page total is 0 when paging info is missing or its total is zero.
                return obj == null || obj.pg == null || obj.pg.tp == 0 ? 0
                        : obj.pg.tp;
            }

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, positon, this);
				ArrayList<OrderSearchNewItem> orderList = (ArrayList<OrderSearchListResponse.OrderSearchNewItem>) pullNextListManager.getList();

				// The clicked position includes header rows, so headerCount is subtracted and the
				// result is checked against the list bounds; taps on headers or past the end open
				// nothing. With headerCount 1, position 1 opens the first order.
				if (orderList != null && positon - headerCount >= 0
						&& orderList.size() > (positon - headerCount)) {
						Intent mIntent = new Intent(getActivity(),
								OrderDetailActivity.class);
						mIntent.putExtra("orderId",
								orderList.get(positon - headerCount).oid);
						mIntent.putExtra("position", positon - headerCount);

					String olb = orderList.get(positon - headerCount).olb;
					// On the accept, pick, wait-to-make and print tabs, when
					// CommonBase.getStoreType() is true, the detail screen is told not to print.
					if((tabName.equals("接单")||tabName.equals("拣货")||tabName.equals("待制作")||tabName.equals("打印"))&&CommonBase.getStoreType()){
                    	mIntent.putExtra("isPrint", false);
                    }
						// Started from the host activity with RequestCode.CODE_REFRESH, so the
						// result is delivered to the activity, not to this fragment.
						getActivity().startActivityForResult(mIntent,
								RequestCode.CODE_REFRESH);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
        };
        return commonListViewAdapter;
    }

    /**
     * Fills a row built from a body plus a two-button bottom: child 0's tag holds the
     * ViewHolderBig and child 1's tag holds the ViewHolderBottom, both set by the add methods. The
     * bottom holder gets the list manager, footer and event bus so its buttons can act on the
     * list. The viewHolderBig and viewHolderBottom fields are overwritten with each row's holders.
     */
    private void twoButtonStyle(OrderSearchNewItem obj, LinearLayout linearLayout) {
        viewHolderBig = (ViewHolderBig) linearLayout.getChildAt(0).getTag();
        viewHolderBottom = (ViewHolderBottom) linearLayout.getChildAt(1).getTag();
        viewHolderBig.showViewHolderBig(obj, viewHolderBig,tabNum);
        viewHolderBottom.showViewHolderBottom(obj, tabNum,pullNextListManager, footerview,eventBus);
    }

    /**
     * Counterpart of twoButtonStyle for rows built with addListCellBottomOneButton. A row whose
     * child 1 holds a two-button holder fails this cast.
     */
    private void oneButtonStyle(OrderSearchNewItem obj, LinearLayout linearLayout) {
        viewHolderBig = (ViewHolderBig) linearLayout.getChildAt(0).getTag();
        viewHolderBottomOneButton = (ViewHolderBottomOneButton) linearLayout.getChildAt(1).getTag();
        viewHolderBig.showViewHolderBig(obj, viewHolderBig,tabNum);
        viewHolderBottomOneButton.showViewHolderBottomOneButton(obj, tabNum,pullNextListManager, footerview,eventBus);
    }

    /**
     * Body-only rows have a single child, so only its ViewHolderBig is read.
     */
    private void noButtonStyle(OrderSearchNewItem obj, LinearLayout linearLayout) {
        viewHolderBig = (ViewHolderBig) linearLayout.getChildAt(0).getTag();
        viewHolderBig.showViewHolderBig(obj, viewHolderBig,tabNum);
    }

    /**
     * 添加底部一按钮
     *
     * @param linearLayout
     */
    private void addListCellBottomOneButton(LinearLayout linearLayout) {
        // Creates the holder, lets Injector bind its annotated views to the holder's own view, and
        // stores the holder as the view's tag so oneButtonStyle can retrieve it. It must be added
        // after the body so it lands at child index 1.
        ViewHolderBottomOneButton viewHolderBottomOneButton = new ViewHolderBottomOneButton(mContext);
        convertView_bottom = viewHolderBottomOneButton.getViewBottomOneButton();
        Injector.injectInto(viewHolderBottomOneButton, convertView_bottom);
        convertView_bottom.setTag(viewHolderBottomOneButton);
        linearLayout.addView(convertView_bottom);
    }

    /**
     * 添加底部二按钮
     *
     * @param linearLayout
     */

    private void addListCellBottom(LinearLayout linearLayout) {
        // Same steps as the one-button version, with a ViewHolderBottom that twoButtonStyle later
        // reads from child 1.
        ViewHolderBottom viewHolderBottom = new ViewHolderBottom(mContext);
        convertView_bottom = viewHolderBottom.getViewBottom();
        Injector.injectInto(viewHolderBottom, convertView_bottom);
        convertView_bottom.setTag(viewHolderBottom);
        linearLayout.addView(convertView_bottom);
    }

    /**
     * 添加订单展示的Layout
     *
     * @param linearLayout
     */

    private void addListCellBody(LinearLayout linearLayout) {
        // Inflates the order body and stores its ViewHolderBig as the view's tag. creatItemView
        // calls this first, so the body is always child 0.
        convertView_body =LayoutInflater.from(mContext).inflate(R.layout.listitem_order_info, null);
        ViewHolderBig viewHolderBig = new ViewHolderBig(mContext);
        Injector.injectInto(viewHolderBig, convertView_body);
        convertView_body.setTag(viewHolderBig);
        linearLayout.addView(convertView_body);
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }



    /**
     * Refreshes what surrounds the list after each parsed page; result.pg and result.result must
     * be non-null, since both are read without checks. The search tab posts the total count for
     * the search screen, and the filter header, when present, shows it too. On status tabs the
     * warning bar shows the tab label and count only when the count is above 0; on the search and
     * all-orders tabs it stays hidden.
     */
    protected void onBindView(OrderSearchListResponse result, Integer pageNum) {
        if (tabNum == 110) {
//            筛选cancle按钮处理filter 列表展现个数
            eventBus.post(new OrderSearchEvent(result.pg.count));
        }
        if (viewHolderOrderSearch != null) {
            viewHolderOrderSearch.showFilterInfo(result.pg.count);
        }
        updateCount(result);
        
        listview.setVisibility(View.VISIBLE);
        ArrayList<OrderSearchNewItem> orderList = result.result.list;
        pullNextListManager.notifyDataSetChanged();
        if (tabName.equals("搜索")|| tabName.equals("全部")) {
            layout_orderlist_warning.setVisibility(View.GONE);
            views.setVisibility(View.GONE);
        } else {
            if(result.pg.count > 0){
                layout_orderlist_warning.setVisibility(View.VISIBLE);
                views.setVisibility(View.VISIBLE);
                txt_ordertype.setText(""+tabName);
                txt_ordernum.setText(""+result.pg.count);
            }else{
                layout_orderlist_warning.setVisibility(View.GONE);
                views.setVisibility(View.GONE);
            }

        }
        // An empty or missing order list shows the server's message as a short toast.
        if (orderList == null || orderList.size() == 0) {
              ToastUtils.showToast(mContext,result.msg,Toast.LENGTH_SHORT);
        }

    }

    /**
     * Persists every pending count from the response through CommonBase before posting the two
     * refresh events, so the events come after all values are saved.
     */
    private void updateCount(OrderSearchListResponse result) {

        /** 更新未有处理的订单数量 **/
        CommonBase.saveNewOrderCount(result.result.npn);
        CommonBase.saveErrorToalOrderCount(result.result.eotal);
        CommonBase.saveUnCheckOrderRM(result.result.rm);
        CommonBase.saveNewFoodWaitOrderCount(result.result.nsg);
        CommonBase.saveWaitFoodNF(result.result.nf);
        CommonBase.saveApplyCancelrac(result.result.rac);
    	CommonBase.saveApplyCancelOrderNum(result.result.acn);
    	CommonBase.saveUnPrintOrderCount(result.result.wpt);
        eventBus.post(new RefreshOrderListNumEvent());
        eventBus.post(new RefreshToolbarNumEvent());
        
    }

    public void onResume() {
        super.onResume();
        // The print manager is initialised again on each resume, as it is in initdata.
        PrintResponse.initPrintManager();
    }

    public void onPause() {
        super.onPause();

    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清空子FragmentManager，避免再次attach时使用已销毁的实例
        try {
            // Clears the support Fragment's private child manager field through reflection. If the
            // field is missing or cannot be set, the checked exception is rethrown unchecked and
            // detaching fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void checkListIsNull() {
        // Shows the empty-state hint when the manager holds no orders, the same check initRefresh
        // runs after each load; a null manager hides it.
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("还没有新订单哦，下拉可刷新页面~");
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    // 根据订单类型和列表样式确定列表类型
    public int switchOrderType () {
        // Combines order type (1 market, 2 service, 3 food, per the field comment) and list style
        // into one code. The tens digit is the order type and the units digit the style, except
        // that service always gives 20. Unlisted combinations, such as order type 1 with style 3,
        // give 0.
        int order_listType=0;
        if (order_style == 1 && style == 2) {
            order_listType = 12;
        } else if (order_style == 1 && style == 1) {
            order_listType = 11;
        } else if (order_style == 2) {
            order_listType = 20;
        } else if (order_style == 3 && style == 1) {
            order_listType = 31;
        } else if (order_style == 3 && style == 2) {
            order_listType = 32;
        }

        return order_listType;
    }

    /**
     * 订单状态
     *
     * @return
     */
    public int switchOrderTab(String tabName) {
        // Maps the tab label to a tab code; tabName must be non-null. The 接单 label gives 101, 106
        // or 111 for order types 1, 2 or 3, and any other type also gives 111. 打印 with order type
        // 2 matches neither branch and stays 0, as does any unknown label.
        int orderTab=0;
        if (tabName.equals("拣货")) {
            orderTab = 102;
        } else if (tabName.equals("待配送")) {
            orderTab = 103;
        } else if (tabName.equals("配送中")) {
            orderTab = 104;
        } else if (tabName.equals("完成")) {
            orderTab = 105;
        } else if (tabName.equals("接单")) {
            if (order_style == 1) {
            orderTab = 101;
            } else if (order_style == 2) {
            orderTab = 106;
            } else {
            orderTab = 111;
            }
        } else if (tabName.equals("待服务")) {
            orderTab = 107;
        } else if (tabName.equals("打印")) {
            if (order_style == 1) {
                orderTab = 112;
            } else if (order_style == 3){
                orderTab = 113;
            }
        }else if (tabName.equals("待制作")) {
            orderTab = 108;
        } else if (tabName.equals("全部")) {   //全部
            orderTab = 109;
        } else if (tabName.equals("搜索")) {
            orderTab = 110;
        } else {
            orderTab = 0;
        }
        return orderTab;
    }


//    进行刷新操作
    public void refrshList() {
        // Reloads the current tab with its own status and the stored query, restarting from the
        // first page. Unlike doOrderRequest it keeps orderQuery, so a filter set earlier still
        // applies.
        if (pullNextListManager != null) {
            RequestEntity url ;
            url = getRequestEntity(tabName);
            pullNextListManager.setReqesut(url);
            commonListViewAdapter.setReqesut(url);
            pullNextListManager.restart(true);
            initRefresh();
        }
    }

	/**
	 * Chooses the list status string passed to ServiceProtocol.getOrderlistURL from order_style
	 * and the tab code, always with the stored orderQuery. Each order type has its own mapping:
	 * food (3) with 待制作 gives tab 108 and status "3", and market (1) with 拣货 also gives "3". A tab
	 * code not listed for the current order type, or an order type outside 1 to 3, falls back to
	 * "2"; service with 拣货, for instance, sends "2".
	 */
	private RequestEntity getRequestEntity(String tabName) {
        RequestEntity url;
        int tab = switchOrderTab(tabName);
        switch (order_style) {
            case 1:
                switch (tab) {
                    case 101://"接单":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "2",
                                        orderQuery);
                        break;
                    case 102://"拣货":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "3",
                                        orderQuery);
                        break;
                    case 103://"待配送":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "4",
                                        orderQuery);
                        break;
                    case 104://"配送中":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "5",
                                        orderQuery);
                        break;
                    case 105://"完成":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "6",
                                        orderQuery);
                        break;
                    case 109://"全部":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "1",
                                        orderQuery);
                        break;
                    case 110://"搜索":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "1",
                                        orderQuery);
                        break;
                    case 112://"打印":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "7",
                                        orderQuery);
                        break;
                    default:
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "2",
                                        orderQuery);
                }
                break;
            case 2:
                switch (tab){
                    case 105://"完成":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "4",
                                        orderQuery);
                        break;
                    case 106://"接单":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "2",
                                        orderQuery);
                        break;
                    case 107://"待服务":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "3",
                                        orderQuery);
                        break;
                    default:
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "2",
                                        orderQuery);
                }
                break;
            case 3:
                switch (tab) {
                    case 103://"待配送":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "4",
                                        orderQuery);
                        break;
                    case 104://"配送中":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "5",
                                        orderQuery);
                        break;
                    case 105://"完成":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "6",
                                        orderQuery);
                        break;
                    case 108://"待制作":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "3",
                                        orderQuery);
                        break;
                    case 111://"接单":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "2",
                                        orderQuery);
                        break;
                    case 113://"打印":
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "7",
                                        orderQuery);
                        break;
                    default:
                        url = ServiceProtocol
                                .getOrderlistURL(
                                        "2",
                                        orderQuery);
                }
                break;
            default:
                url = ServiceProtocol
                        .getOrderlistURL(
                                "2",
                                orderQuery);
        }
        return url;
    }

    public void clearList() {
        // Empties the manager's list and redraws, then hides the list view; onBindView makes it
        // visible again on the next loaded page.
        pullNextListManager.getList().clear();
        pullNextListManager.notifyDataSetChanged();
        listview.setVisibility(View.GONE);
    }

    /**
     * Created by startTime and cancelled by stopTimer.
     */
    Timer timer = null;
    TimerTask task;
    /**
     * These three are static, so they are shared by every instance of this fragment instead of
     * being held per tab.
     */
    public  static boolean isLocked =false;
    public  static final Object lock=new Object();
    public static long lastTime = 0;


    private void stopTimer() {
		// Either the timer or the task may already be null, so each is checked before it is
		// cancelled and cleared.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
    }

	public void startTime() {
		// Starts a daemon timer that ticks at once and then every 1000 ms. Each call makes a new
		// timer and stores only that one, so stopTimer cancels just the latest.
		timer = new Timer(true);
		task = new TimerTask() {
			public void run() {
				// A tick does nothing while the activity is missing or finishing, so no UI work is
				// posted to a closing screen.
				if(getActivity() != null && !getActivity().isFinishing()){
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (commonListViewAdapter != null
								&& commonListViewAdapter.getList() != null
								&& commonListViewAdapter.getList().size() >= 0) {
							// On the UI thread, each loaded order's lsd is lowered by one while
							// above 0, so an order with lsd 5 reaches 0 after five ticks and then
							// stays there. The list is redrawn after every tick.
							for (int i = 0; i < commonListViewAdapter.getList()
									.size(); i++) {
								if (((OrderSearchNewItem) commonListViewAdapter.getList().get(i)).lsd > 0)
									((OrderSearchNewItem) commonListViewAdapter.getList().get(i)).lsd--;
							}
						}
						pullNextListManager.notifyDataSetChanged();
					}
				});
				}
			}
		};
		timer.schedule(task, 0, 1000);
	}

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }

    /**
     * Maps the tab label to the page name used for analytics. The print tab shares the market
     * accept name, the accept tab varies with order_style as in switchOrderTab, and search or
     * unknown labels give an empty string.
     */
    public String getFragmentName() {
        String NBSFragmentItem = "";
        if (tabName.equals("打印")) {
            NBSFragmentItem = "WAIT_ORDERTAKING_MARKET";
        }else if (tabName.equals("拣货")) {
            NBSFragmentItem = "WAIT_PICKING";
        } else if (tabName.equals("待配送")) {
            NBSFragmentItem = "WAIT_DISTRIBUTION";
        } else if (tabName.equals("配送中")) {
            NBSFragmentItem = "DISTRIBUTION_ING";
        } else if (tabName.equals("完成")) {
            NBSFragmentItem = "COMPLETE";
        } else if (tabName.equals("接单")) {
            if (order_style == 1) {
                NBSFragmentItem = "WAIT_ORDERTAKING_MARKET";
            } else if (order_style == 2) {
                NBSFragmentItem = "WAIT_ORDERTAKING_SERVICE";
            } else {
                NBSFragmentItem = "WAIT_ORDERTAKING_FOOD";
            }
        } else if (tabName.equals("待服务")) {
            NBSFragmentItem = "WAIT_SERVICE";
        } else if (tabName.equals("待制作")) {
            NBSFragmentItem = "WAIT_MAKING";
        } else if (tabName.equals("全部")) { //全部
            NBSFragmentItem = "ALL_ORDER";
        }
        else {
            NBSFragmentItem = "";
        }
        return NBSFragmentItem;
    }


    /**
     * 通知点击后设为已读直接点击后跳转
     * @param noticeInfoArrayList item数据
     * @param position 位置
     */
    private void request(final List<NoticeInfo> noticeInfoArrayList, final int position) {


        // position is one-based, so the notice at index position - 1 is marked read; position 1
        // means the first notice. The call runs through JmDataRequestTask, and the listener below
        // acts on the same notice.
        RequestEntity setNoticeRead = ServiceProtocol.setNoticeRead(noticeInfoArrayList.get(position -1).nid+"");
        JmDataRequestTask<NoticeInfoData> requestTask = new JmDataRequestTask<NoticeInfoData>(mContext);
        requestTask.execute(setNoticeRead, NoticeInfoData.class, new JmDataRequestTask.JmRequestListener<NoticeInfoData>() {

            @Override
            public boolean onSuccess(NoticeInfoData noticeInfoData) {
                // A notice with sty 1 opens the info screen; one with sty 2 and a non-empty url
                // opens the web screen. Both start through the host activity with request code
                // 1221. For a notice already read (ir), ipt is passed as false, otherwise the
                // notice's own ipt.
                if (noticeInfoArrayList.get(position - 1).sty == 1) {
                    Intent mIntent = new Intent(mContext,
                            NoticeInfoActivity.class);
                    mIntent.putExtra("notice_id",
                            noticeInfoArrayList.get(position - 1).nid +"");
                    if (noticeInfoArrayList.get(position - 1).ir) {
                        mIntent.putExtra("ipt", false);
                    }else {
                        mIntent.putExtra("ipt", noticeInfoArrayList.get(position -1).ipt);
                    }
                    getActivity().startActivityForResult(mIntent,1221);
                } else if (noticeInfoArrayList.get(position - 1).sty == 2 && !TextUtils.isEmpty(noticeInfoArrayList.get(position - 1).url)) {
                    Intent mIntent = new Intent(mContext,
                            CordovaWebActivity.class);
                    mIntent.putExtra("cordova_url", noticeInfoArrayList.get(position - 1).url);
                    mIntent.putExtra("notice_id", noticeInfoArrayList.get(position - 1).nid +"");
                    if (noticeInfoArrayList.get(position - 1).ir) {
                        mIntent.putExtra("ipt", false);
                    } else {
                        mIntent.putExtra("ipt", noticeInfoArrayList.get(position - 1).ipt);
                    }
                    mIntent.putExtra("title", "商家公告");
                    getActivity().startActivityForResult(mIntent, 1221);
                }
                // The returned nc is saved for every successful call, even when the notice's sty
                // opens no screen.
                CommonBase.saveImportentNo(noticeInfoData.result.nc);
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage errorMessage) {
                // On failure no screen opens and nothing is saved.
                return false;
            }
        });
    }

    @Subscribe
    public void doNoticeNumEvent (NoticeResultEvent event) {
        // Shows the notice bar only on the accept tab and only when the event carries at least one
        // notice. Titles are joined with four spaces after each one into a single scrolling line,
        // so two notices "A" and "B" give "A    B    ". Any other tab, or an empty or null event,
        // hides the bar.
        if (event != null && event.nflst !=null && event.nflst.size() >0 ) {
            if (tabName.equals("接单")) {
                ll_notice.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                for (int i =0; i <event.nflst.size(); i++) {
                    sb.append(event.nflst.get(i).getTitle() + "    ");
                }
                autoScrollTextView.setText(sb.toString());
            } else {
                ll_notice.setVisibility(View.GONE);
            }
        } else {
            ll_notice.setVisibility(View.GONE);
        }
    }
}
