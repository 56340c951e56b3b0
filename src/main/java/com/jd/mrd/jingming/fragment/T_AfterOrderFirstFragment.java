/*
 * Runs the first after-sale order list tab. On view creation it builds the list UI through
 * AfterSaleOrderUI, plugs in its adapter and posts an AfterFirstEvent; doRequest subscribes to
 * that event type and turns each event into a page-1 request. Each parsed response replaces the
 * shown list and stores the server's total in CommonBase, then posts events so the count badges
 * refresh. A row's confirm-return button asks for confirmation, calls the after-sale service with
 * the row's roid and, on success, refreshes that row, lowers the stored count by one and posts the
 * same events. Tapping a row opens its order detail for a result and remembers its position, which
 * afterRequest refreshes later.
 */
package com.jd.mrd.jingming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.salesuite.saf.eventbus.Subscribe;

import com.jd.mrd.jingming.app.BaseFragment;
import com.jd.mrd.jingming.data.AfterSaleOrderData;
import com.jd.mrd.jingming.data.AfterSaleOrderUI;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderAfterResponse;
import com.jd.mrd.jingming.domain.event.AfterFirstEvent;
import com.jd.mrd.jingming.domain.event.AfterRefreshEvent;
import com.jd.mrd.jingming.domain.event.RefreshAfterSaleNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.orderdetail.T_OrderDetailActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.DataPointUtils;
import com.jd.mrd.jingming.util.RequestCode;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.CommonListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class T_AfterOrderFirstFragment extends BaseFragment {
    private CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem> commonListViewAdapter;
    AfterSaleOrderUI afterUI;
    ArrayList<OrderAfterResponse.OrderAfterItem> allosrderList;
    /**
     * Index in the manager's list of the row last opened through onItemClick; afterRequest
     * refreshes this index.
     */
    private int positions;

    public static Fragment newInstance() {
        T_AfterOrderFirstFragment fragment = new T_AfterOrderFirstFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        afterUI = new AfterSaleOrderUI();
        View view = afterUI.initAfterSaleFirstFragment(inflater, container);
        afterUI.initAdapter(creatAdapter(),getActivity());
        // The empty argument becomes event.so, which doRequest passes on to the first request.
        eventBus.post(new AfterFirstEvent(""));
        DataPointUtils.sendStartPage(this);

        return view;
    }

    @Subscribe
    public void doRequest(AfterFirstEvent event) {
        if (event != null) {
            // Each event asks for page 1 again, and restartReqesut replaces the request the list
            // was using.
            RequestEntity requestEntity = ServiceProtocol.getOrderAfter(1, event.so, null);
            afterUI.restartReqesut(requestEntity);
        }
    }

    // 适配器创建
    public CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem> creatAdapter() {
        commonListViewAdapter = new CommonListViewAdapter<OrderAfterResponse, OrderAfterResponse.OrderAfterItem>(TAG,
                null, OrderAfterResponse.class) {

            @Override
            public View creatItemView(int position, ViewGroup parent) {
                return AfterSaleOrderUI.getInstance()
                        .initAdapterView(LayoutInflater.from(T_AfterOrderFirstFragment.this.getActivity()));
            }

            @Override
            public void updateItemView(final OrderAfterResponse.OrderAfterItem obj, View convertView,
                                       ViewGroup parent) {

                final AfterSaleOrderUI.ViewHolderSmall viewHolderSmall = (AfterSaleOrderUI.ViewHolderSmall) convertView.getTag();
                // The parent's tag is read as the row index later passed to
                // refreshListForActivity; the cast unboxes it, so the tag must hold an Integer.
                final int poss = (int) parent.getTag();
                AfterSaleOrderUI.getInstance().handleAdapterItem(viewHolderSmall,obj,true);
                // The item is stored on the button so the click handler reads the row that was
                // bound most recently.
                viewHolderSmall.rec_button_blue.setTag(obj);
                // 点击确认收到退货，按订单编号处理售后
                viewHolderSmall.rec_button_blue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final OrderAfterResponse.OrderAfterItem osni = (OrderAfterResponse.OrderAfterItem) v.getTag();
                        final AfterSaleOrderData aso = new AfterSaleOrderData();
                        DataPointUtils.addPointClick("getPosgood", null);
                        final CommonDialog cd = new CommonDialog(mContext, "是否确定收到退货？", "确定", "取消",
                                new CommonDialog.DialogCallback() {

                                    @Override
                                    public void onClickOK(String msg) {
                                        aso.handleAfterSale(mContext, osni.roid,
                                                new AfterSaleOrderData.afterSaleListenter<BaseHttpResponse>() {
                                                    @Override
                                                    public boolean onSuccess(BaseHttpResponse response) {

                                                        afterUI.refreshListForActivity(poss);

                                                        // The cached count is adjusted locally instead of
                                                        // being fetched again: a stored 5 becomes 4, and
                                                        // both events let listeners redraw from that value.
                                                        int afterOrderCount = CommonBase.getAfterOrderNum() ;
                                                        CommonBase.saveAfterOrderNum(afterOrderCount - 1);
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

                                    @Override
                                    public void onClickCancel() {

                                    }

                                });
                        cd.showDialog();

                    }
                });
            }

            @Override
            public void parse(OrderAfterResponse obj) {
                // onBindView hands the response's result list to afterUI.refreshList, replacing
                // what is shown.
                onBindView(obj, 1);
                if (obj.pg != null) {
                    // pg.count is the server's total, and it overwrites any count that was lowered
                    // locally.
                    CommonBase.saveAfterOrderNum(obj.pg.count );
                }
                eventBus.post(new RefreshAfterSaleNumEvent());
                eventBus.post(new RefreshToolbarNumEvent());
            }

            @Override
            public List getListFromData(OrderAfterResponse obj) {
                // A missing response or result gives an empty list.
                return (obj != null && obj.result != null) ? obj.result : new ArrayList();
            }

            @Override
            public int getPageTotal(OrderAfterResponse obj) {
                return (obj != null && obj.pg != null && obj.pg.tp != 0) ? obj.pg.tp : 0;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ArrayList<OrderAfterResponse.OrderAfterItem> allorderList = (ArrayList<OrderAfterResponse.OrderAfterItem>) afterUI.pullNextListManager
                            .getList();
                    Intent intent = new Intent(mContext, T_OrderDetailActivity.class);
                    // The position is shifted down by one, so a tap at position 1 reads index 0 of
                    // the manager's list; any exception, such as an index out of range, is caught
                    // and only printed.
                    intent.putExtra("position", position - 1);
                    positions = position - 1;
                    intent.putExtra("orderId", allorderList.get(position - 1).roid);
                    // The saved positions value is what afterRequest refreshes when an
                    // AfterRefreshEvent arrives.
                    mContext.startActivityForResult(intent, RequestCode.CODE_REFRESH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return commonListViewAdapter;
    }

    /**
     * Replaces the list shown by afterUI with the response's result; httpResponse must be
     * non-null, and the result argument is not read.
     */
    protected void onBindView(OrderAfterResponse httpResponse, Integer result) {

        ArrayList<OrderAfterResponse.OrderAfterItem> orderList = httpResponse.result;
        afterUI.refreshList(orderList);
    }
    @Subscribe
    public void afterRequest(AfterRefreshEvent event) {
        // Refreshes only the row last opened through onItemClick; positions stays 0 until a row
        // has been opened.
        afterUI.refreshListForActivity(positions);
    }
}
