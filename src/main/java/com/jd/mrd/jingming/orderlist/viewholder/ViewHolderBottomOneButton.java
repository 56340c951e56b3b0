/*
 * Binds the one-button footer of an order list row and handles its click.
 * showViewHolderBottomOneButton stores the row's order item as the button's tag, records the tab
 * code, and picks the label and visibility for that tab. A click reads the tag and, by tab code,
 * prints, confirms delivery, confirms receipt, requests picking or making, or opens AddFee; some
 * of these first ask for confirmation in a dialog. Each server request runs through
 * JmDataRequestTask. Its success callback removes the order from the shared ListViewManager list,
 * adjusts stored counts in CommonBase, updates the empty-list footer and posts refresh events. The
 * holder must be bound before any click, since the list manager, footer views and event bus are
 * set there.
 */
package com.jd.mrd.jingming.orderlist.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.salesuite.saf.eventbus.EventBus;
import cn.salesuite.saf.inject.annotation.InjectView;
import cn.salesuite.saf.inject.annotation.OnClick;
import cn.salesuite.saf.utils.ToastUtils;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.BaseHttpResponse;
import com.jd.mrd.jingming.domain.ConfirmReceivingResponse;
import com.jd.mrd.jingming.domain.ErrorMessage;
import com.jd.mrd.jingming.domain.OrderPickingResponse;
import com.jd.mrd.jingming.domain.event.RefreshOrderListNumEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.http.JmDataRequestTask;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.util.AddFee;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;
import com.jd.mrd.jingming.util.TimeSpaceUtil;
import com.jd.mrd.jingming.util.print.PrintResponse;
import com.jd.mrd.jingming.view.dialog.CommonDialog;
import com.jd.mrd.jingming.view.dialog.OrderPickerDialog;
import com.weltetia.common.service.RequestEntity;
import com.weltetia.common.service.ServiceProtocol;
import com.weltetia.common.ui.listView.ListViewManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * Holds one inflated row view plus the state that the click handler and request callbacks share:
 * the context, tab code, list manager, footer views and event bus. Every bind replaces all of
 * them.
 */
@NBSInstrumented
public class ViewHolderBottomOneButton {
    /**
     * Inflated once in the constructor with a null parent, so the row is not attached to any view
     * group here.
     */
    public View viewBottomOneButton;

    public View getViewBottomOneButton() {
        return viewBottomOneButton;
    }

    /**
     * Cast to Activity in the print path and to BaseActivity for the dialogs, so it must be an
     * activity of that type.
     */
    private Context context;

    /**
     * Looked up from the footer on each bind and null before the first one, so checkListIsNull
     * must not run before a bind.
     */
    private LinearLayout layout_nodata;
    private TextView txt_nodata;
    /**
     * The injected views are marked for SAF injection and are used without null checks in
     * showViewHolderBottomOneButton.
     */
    @InjectView
    public LinearLayout layout_listitem_time;
    @InjectView
    public TextView txt_time_remind;
    @InjectView
    public LinearLayout complete_ll_sure;
    @InjectView
    public TextView complete_tv_suredeliver;
    private View footerView;
    private ListViewManager pullNextListManager;
    /**
     * Holds the tab code from the last bind. It is 0 until then, and onClick ignores clicks while
     * it is 0.
     */
    private int tabName = 0;

    /**
     * May be null; every post below checks for that first.
     */
    EventBus eventBus;

    public ViewHolderBottomOneButton(Context context) {
        this.context = context;
        viewBottomOneButton = LayoutInflater.from(this.context).inflate(R.layout.listitem_bottom_onebutton, null);
    }

    /**
     * Dispatches on the tab code from the last bind. The NBS enter and exit calls bracket both
     * return paths, including the early one for tab 0.
     */
    @OnClick(id = R.id.complete_tv_suredeliver)
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The tag holds the order item bound by showViewHolderBottomOneButton, so a click acts on
        // the row bound last. Tab 101 prints, as 112 and 113 do.
        final OrderSearchListResponse.OrderSearchNewItem obj = (OrderSearchListResponse.OrderSearchNewItem) view.getTag();

        // Tab 0 means no bind has happened yet, so there is no order to act on.
        if (tabName == 0) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        switch (tabName) {
            // Records a click point, then sends the delivery confirmation only after OK is pressed
            // in the dialog. Cancel does nothing.
            case 104:
                DataPointUpdata.getHandle().sendDJPointClick("confirm_delivery");
                new CommonDialog((BaseActivity) context, "确认商品已送达客户手中了吗？", "确定", "取消",
                        new CommonDialog.DialogCallback() {

                            @Override
                            public void onClickOK(String message) {
                                sendOrderOk(obj);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        }).showDialog();
                break;
            case 108:
                // When picker choice is on and a picker is required, the picker dialog supplies
                // the act string for requestPicking. Otherwise a confirmation dialog leads to
                // requestMaking, which sends the same picking URL with an empty act.
                if (CommonBase.getChoicePicker() && CommonBase.getIsNeedPickGoodsMan()) {
                    new OrderPickerDialog(context, new CommonDialog.DialogCallback() {
                        @Override
                        public void onClickOK(String act) {
                            requestPicking(obj, act);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    }).showDialog();
                } else {
                    new CommonDialog((BaseActivity) context, "确认“制作完成”，不能再修改订单。请核实商品是否备齐！", "确定", "取消",
                            new CommonDialog.DialogCallback() {

                                @Override
                                public void onClickOK(String message) {
                                    requestMaking(obj);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            }).showDialog();
                }
                break;
            case 106:
                // The receipt confirmation goes out at once, with no dialog.
                requestConfirmReceiving(obj);
                break;
            case 102:
                // Same picker rule as tab 108. Without a picker, though, the picking request goes
                // out directly with an empty act and no dialog.
                if (CommonBase.getChoicePicker() && CommonBase.getIsNeedPickGoodsMan()) {
                    new OrderPickerDialog(context, new CommonDialog.DialogCallback() {
                        @Override
                        public void onClickOK(String act) {
                            requestPicking(obj, act);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    }).showDialog();
                } else {
                    requestPicking(obj, "");
                }
                break;
            case 101:
            case 112:
            case 113:
                printData(obj);
                break;
            case 103:
                // The AddFee object is not kept, and nothing else here acts on it after
                // construction.
                new AddFee(context, obj.oid, new String[]{"1", "2", "3"});

                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shows the empty-state footer only when a list manager is set and its list is empty; with no
     * manager the footer is hidden. For example, removing the only order leaves size 0 and shows
     * the no-new-orders text.
     */
    private void checkListIsNull() {
        if (pullNextListManager != null && pullNextListManager.getList().size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            txt_nodata.setText("还没有新订单哦，下拉可刷新页面~");
        } else {
            layout_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Records a print click point and hands the order to PrintResponse. On success, the listener
     * posts requestMarkPrint to the UI thread through the activity, so the list changes it makes
     * happen on that thread. A failed print sends nothing to the server.
     */
    private void printData(final OrderSearchListResponse.OrderSearchNewItem osi) {
        DataPointUpdata.getHandle().sendDJPointClick("print");
        PrintResponse.printContent(context, osi, new PrintResponse.PrintListener() {
            @Override
            public void onSuccess(final OrderSearchListResponse.OrderSearchNewItem myosi) {
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestMarkPrint(myosi);
                    }
                });
            }

            @Override
            public void onFail() {
            }
        });

    }

    /**
     * Rebinds the holder to one order. It first stores the list, footer and bus and updates the
     * empty state. It then sets the tag, label and button visibility by tab code, and finally the
     * wait-time line. A tab code outside the first switch leaves the label, tag and visibility as
     * the previous bind left them.
     */
    public void showViewHolderBottomOneButton(OrderSearchListResponse.OrderSearchNewItem obj, int tabName,
                                              ListViewManager listManager, View footerView, EventBus eventBus) {

        this.eventBus = eventBus;
        this.footerView = footerView;
        // Must come before checkListIsNull, which writes to these views.
        layout_nodata = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
        txt_nodata = (TextView) footerView.findViewById(R.id.txt_nodata);
        this.pullNextListManager = listManager;
        checkListIsNull();

        this.tabName = tabName;

        switch (this.tabName) {
            // Tab 101 sets no visibility for the button row, so it keeps the state from the
            // previous bind.
            case 101:
                complete_tv_suredeliver.setTag(obj);
                complete_tv_suredeliver.setText("打印");
                break;
            case 112:
            case 113:
                // For 112 and 113 the button shows only when getStoreType is false.
                if (!CommonBase.getStoreType()) {
                    complete_ll_sure.setVisibility(View.VISIBLE);
                } else {
                    complete_ll_sure.setVisibility(View.GONE);
                }
                complete_tv_suredeliver.setTag(obj);
                complete_tv_suredeliver.setText("打印");
                break;
            case 102:
                complete_tv_suredeliver.setTag(obj);
                complete_tv_suredeliver.setText("已拣完召唤配送");
                // The second check decides the final state. The button ends up visible only when
                // list style is not 1, the pick-done permission is granted and getStoreType is
                // false. For example, list style 1 hides it even with the permission.
                if (CommonUtil.getPermissionPickDone() && !CommonBase.getStoreType()) {
                    complete_ll_sure.setVisibility(View.VISIBLE);
                } else {
                    complete_ll_sure.setVisibility(View.GONE);
                }
                if (CommonBase.getListStyle() == 1 || !(CommonUtil.getPermissionPickDone() && !CommonBase.getStoreType())) {
                    complete_ll_sure.setVisibility(View.GONE);
                } else {
                    complete_ll_sure.setVisibility(View.VISIBLE);
                }
                break;
            case 108:
                complete_tv_suredeliver.setTag(obj);
                complete_tv_suredeliver.setText("已制作召唤配送");
                System.out.println(obj.cno + "======" + CommonUtil.getPermissionMakeFoodOk());
                // Same two-step rule as tab 102, using the make-food permission. The final state
                // is visible only for a list style other than 1, with that permission, and with
                // getStoreType false.
                if (CommonUtil.getPermissionMakeFoodOk() && !CommonBase.getStoreType()) {
                    complete_ll_sure.setVisibility(View.VISIBLE);
                } else {
                    complete_ll_sure.setVisibility(View.GONE);
                }

                if (CommonBase.getListStyle() == 1 || !(CommonUtil.getPermissionMakeFoodOk() && !CommonBase.getStoreType())) {
                    complete_ll_sure.setVisibility(View.GONE);
                } else {
                    complete_ll_sure.setVisibility(View.VISIBLE);
                }
                break;
            case 103:
                complete_tv_suredeliver.setTag(obj);
                complete_tv_suredeliver.setText("我要自送");
                break;
            case 104:
                // Every 104 row gets this label, but the order is set as the tag only when cno is
                // "1". Every other row hides the button, so no click reaches onClick for it.
                complete_tv_suredeliver.setText("确认送达");
                if ("1".equals(obj.cno)) {
                    complete_ll_sure.setVisibility(View.VISIBLE);
                    complete_tv_suredeliver.setTag(obj);
                } else {
                    complete_ll_sure.setVisibility(View.GONE);
                }
                break;
            case 106:
                complete_tv_suredeliver.setTag(obj);
                complete_tv_suredeliver.setText("确认接单");
                // Visible only while CommonUtil's order-receive setting is true.
                if (CommonUtil.getOrderReceive()) {
                    complete_ll_sure.setVisibility(View.VISIBLE);
                } else {
                    complete_ll_sure.setVisibility(View.GONE);
                }
                break;
        }

        // Only tab 103 can show the wait line, and only for a positive wgo. For example, wgo 7
        // shows the text with 7 minutes, while wgo 0 hides both the text and its layout.
        switch (this.tabName) {
            case 103:
                if (obj.wgo > 0) {
                    txt_time_remind.setVisibility(View.VISIBLE);
                    layout_listitem_time.setVisibility(View.VISIBLE);
                    txt_time_remind.setText("已等待抢单" + obj.wgo + "分");
                } else {
                    txt_time_remind.setVisibility(View.GONE);
                    layout_listitem_time.setVisibility(View.GONE);
                }
                break;
            default:
                txt_time_remind.setVisibility(View.GONE);
                layout_listitem_time.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reports the print to the server. On success it removes the order, moves one count from
     * unprinted to new (3 and 5 become 2 and 6), updates the empty state and posts a list-count
     * refresh. All of this happens only when a list manager is set. The task here is built with
     * true as its second argument.
     */
    protected void requestMarkPrint(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getPrintMarkURL(osi.oid);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask(context, true);
        drt.execute(requestEntity, BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        if (pullNextListManager != null) {
                            ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList) pullNextListManager.getList();
                            // ArrayList.remove matches by equals. If the item is no longer in the
                            // list, nothing is removed, yet the counts below still change.
                            myList.remove(osi);
                            pullNextListManager.notifyDataSetChanged();
                            CommonBase.saveUnPrintOrderCount(CommonBase.getUnPrintOrderCount() - 1);
                            CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() + 1);
                            checkListIsNull();
                            if (eventBus != null) {
                                eventBus.post(new RefreshOrderListNumEvent());
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {
                        return true;
                    }
                });
    }

    /**
     * Sends the receipt confirmation. On success it clears the click time, shows a toast, and
     * removes the order if a list manager is set. It then lowers the stored new-order count by one
     * only while CommonUtil reports it above zero, and posts both list and toolbar refresh events.
     */
    protected void requestConfirmReceiving(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getConfirmReceivingURL(osi.oid);
        JmDataRequestTask<ConfirmReceivingResponse> drt = new JmDataRequestTask(context);
        drt.execute(requestEntity, ConfirmReceivingResponse.class,
                new JmDataRequestTask.JmRequestListener<ConfirmReceivingResponse>() {
                    @Override
                    public boolean onSuccess(ConfirmReceivingResponse response) {
                        TimeSpaceUtil.clearClickTime();
                        ToastUtils.showToast(context, "操作成功", Toast.LENGTH_SHORT);
                        if (pullNextListManager != null) {
                            ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList) pullNextListManager.getList();
                            myList.remove(osi);
                            pullNextListManager.notifyDataSetChanged();
                        }
                        // Runs even with no list manager. In that case checkListIsNull hides the
                        // empty footer.
                        checkListIsNull();
                        if (CommonUtil.getNewOrderCount() > 0) {
                            CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() - 1);
                        }
                        if (eventBus != null) {
                            eventBus.post(new RefreshOrderListNumEvent());
                            eventBus.post(new RefreshToolbarNumEvent());
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {

                        return false;
                    }
                });
    }

    /**
     * Sends the picking request with the chosen act, which is empty when no picker was chosen. A
     * non-null result counts as success: the order leaves the list, the new-order count drops by
     * one and both refresh events go out. A null result shows the server's msg instead. Both
     * branches return true.
     */
    private void requestPicking(final OrderSearchListResponse.OrderSearchNewItem osi, String act) {
        RequestEntity requestEntity = ServiceProtocol.getPickingURL(osi.oid, act);
        JmDataRequestTask<OrderPickingResponse> drt = new JmDataRequestTask(context);
        drt.execute(requestEntity, OrderPickingResponse.class, new JmDataRequestTask.JmRequestListener<OrderPickingResponse>() {
            @Override
            public boolean onSuccess(OrderPickingResponse response) {
                // Reads result without checking the response itself, so the task must deliver a
                // non-null response here.
                if (response.result != null) {
                    TimeSpaceUtil.clearClickTime();
                    if (pullNextListManager != null) {
                        ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList) pullNextListManager.getList();
                        myList.remove(osi);
                        pullNextListManager.notifyDataSetChanged();
                        checkListIsNull();
                        CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() - 1);
                        if (eventBus != null) {
                            eventBus.post(new RefreshOrderListNumEvent());
                            eventBus.post(new RefreshToolbarNumEvent());
                        }
                    }
                    ToastUtils.showShort(context, "操作成功");
                } else {
                    ToastUtils.showShort(context, response.msg);
                }
                return true;
            }

            @Override
            public boolean onFail(ErrorMessage exception) {

                return false;
            }
        });
    }

    /**
     * Confirms delivery. A non-null response removes the order and updates the empty state, then
     * shows the completion toast. No stored count changes and no event is posted on this path.
     */
    private void sendOrderOk(final OrderSearchListResponse.OrderSearchNewItem orderSearchNewItem) {
        RequestEntity requestEntity = ServiceProtocol.getSendOkURL(orderSearchNewItem.oid);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask(context);
        drt.execute(requestEntity, BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        if (response != null) {
                            if (pullNextListManager != null) {
                                ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList) pullNextListManager.getList();
                                myList.remove(orderSearchNewItem);
                                pullNextListManager.notifyDataSetChanged();
                                checkListIsNull();
                            }
                            ToastUtils.showShort(context, "确认送达完成");
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage errorMessage) {

                        return false;
                    }
                });
    }

    /**
     * Sends the same picking URL as requestPicking with an empty act and handles the reply the
     * same way. It is the path taken after the confirmation dialog on tab 108 when no picker is
     * needed.
     */
    private void requestMaking(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getPickingURL(osi.oid, "");
        JmDataRequestTask<OrderPickingResponse> drt = new JmDataRequestTask(context);
        drt.execute(requestEntity, OrderPickingResponse.class,
                new JmDataRequestTask.JmRequestListener<OrderPickingResponse>() {
                    @Override
                    public boolean onSuccess(OrderPickingResponse response) {
                        if (response.result != null) {
                            TimeSpaceUtil.clearClickTime();
                            if (pullNextListManager != null) {
                                ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList) pullNextListManager.getList();
                                myList.remove(osi);
                                pullNextListManager.notifyDataSetChanged();
                                checkListIsNull();
                                // Lowered without a lower bound, unlike the check in
                                // requestConfirmReceiving.
                                CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() - 1);
                                if (eventBus != null) {
                                    eventBus.post(new RefreshOrderListNumEvent());
                                    eventBus.post(new RefreshToolbarNumEvent());
                                }
                            }
                            ToastUtils.showShort(context, "操作成功");
                        } else {
                            ToastUtils.showShort(context, response.msg);

                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage exception) {
                        return false;
                    }
                });
    }

    /**
     * Switches the order to self delivery. On success it clears the click time, removes the order,
     * lowers the new-order count and posts both refresh events. It does not call checkListIsNull,
     * so the empty footer is not updated on this path.
     */
    private void requestCrowdsource2Self(final OrderSearchListResponse.OrderSearchNewItem osi) {
        RequestEntity requestEntity = ServiceProtocol.getCrowdsource2SelfURL(osi.oid);
        JmDataRequestTask<BaseHttpResponse> drt = new JmDataRequestTask(context);
        drt.execute(requestEntity, BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        TimeSpaceUtil.clearClickTime();
                        if (pullNextListManager != null) {
                            ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList) pullNextListManager.getList();
                            myList.remove(osi);
                            pullNextListManager.notifyDataSetChanged();
                            CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() - 1);
                            if (eventBus != null) {
                                eventBus.post(new RefreshOrderListNumEvent());
                                eventBus.post(new RefreshToolbarNumEvent());
                            }
                        }
                        ToastUtils.showShort(context, "操作成功");
                        return true;
                    }

                    @Override
                    public boolean onFail(ErrorMessage exception) {
                        return false;
                    }
                });
    }

    /**
     * Sends the auto-print mark for one order, with false as the task's second argument. The
     * callback returns false on every branch, including after a successful update.
     */
    private void autoPrintRequest(final OrderSearchListResponse.OrderSearchNewItem osi) {
        JmDataRequestTask drt = new JmDataRequestTask(context, false);

        drt.execute(ServiceProtocol.setAutoPrintData(osi.oid), BaseHttpResponse.class,
                new JmDataRequestTask.JmRequestListener<BaseHttpResponse>() {
                    @Override
                    public boolean onSuccess(BaseHttpResponse response) {
                        // A null or not-ok response leaves the list and counts unchanged.
                        if (response == null || !response.isOk()) {
                            return false;
                        }
                        // On an ok response the bookkeeping matches requestMarkPrint: the order is
                        // removed, one count moves from unprinted to new, the empty state is
                        // updated and a list-count refresh is posted.
                        if (pullNextListManager != null) {
                            ArrayList<OrderSearchListResponse.OrderSearchNewItem> myList = (ArrayList) pullNextListManager.getList();
                            myList.remove(osi);
                            pullNextListManager.notifyDataSetChanged();
                            CommonBase.saveUnPrintOrderCount(CommonBase.getUnPrintOrderCount() - 1);
                            CommonBase.saveNewOrderCount(CommonBase.getNewOrderCount() + 1);
                            checkListIsNull();
                            if (eventBus != null) {
                                eventBus.post(new RefreshOrderListNumEvent());
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(ErrorMessage exception) {

                        return false;
                    }
                });

    }
}
