/*
 * Holds one order's detail and derives screen state from it. setOrderDetailAndOtherInfo copies the
 * status from the order part and resets every product's edit state. showBottomButtonsByStatus then
 * picks the two bottom buttons from that status, the carrier and permissions. After the user edits
 * counts, the zero-count checks and getOrderProductModifyRequest compare edited values with
 * ordered ones. getArrProduct turns a null product list into an empty one, so every loop runs on
 * no products instead of failing.
 */
package com.jd.mrd.jingming.model;

import android.view.View;

import com.jd.mrd.jingming.domain.OrderStatus;
import com.jd.mrd.jingming.util.CommonBase;

import java.util.ArrayList;
import java.util.List;

/** One order of od/det1: its order part, products, and the bottom buttons its status allows. */
public class OrderDetail {
    public DetailOrderInfo orderInfo;
    /** the products */
    public List<DetailProductInfo> pli;
    public DetailReceiverInfo receiverInfo;
    public DetailStoreInfo storeInfo;
    public Invoice invoiceObj;
    /** -3 a time-slot order */
    public int rt;
    /** promised time */
    public String ftm;
    /** true: the goods were already changed once */
    public boolean mbj;
    /**
     * Replaced by orderInfo's value in setOrderDetailAndOtherInfo when orderInfo is present;
     * showBottomButtonsByStatus reads it, so that method should run first.
     */
    public int stationStatusApp;
    /** time the order left the store */
    public String owt;
    public byte[] signPicByte;

    /**
     * True when at least one of the two buttons is visible.
     */
    public boolean isShowBottomButtonGroups;
    /** one per bottom button, in the order btn_grey1, btn_cyan */
    public ButtonStatus[] bottomButtonGroupsStatus;

    /**
     * Changed only through setSign, not read from the reply.
     */
    private boolean sign;
    /**
     * Empty until setOutWareTime copies owt into it.
     */
    private String outWareTime;

    public static class DetailStoreInfo {
        public String stationName;
    }

    public static class Invoice {
        public boolean ni;

        public boolean isNeddInvoice() {
            return ni;
        }
    }

    public static class ButtonStatus {
        public enum Event { CANCEL, PICKING, DONE, BANG }

        /** a View visibility constant */
        public int isVisible = View.GONE;
        public String buttonName;
        public Event event;

        /**
         * A hidden button with no name or event, used for a slot that has no action.
         */
        ButtonStatus() {
        }

        /**
         * This constructor always makes the button visible.
         */
        ButtonStatus(String buttonName, Event event) {
            this.isVisible = View.VISIBLE;
            this.buttonName = buttonName;
            this.event = event;
        }
    }

    /** Copies the order part's status up and starts the edit counts from the ordered ones. */
    public void setOrderDetailAndOtherInfo() {
        // With no order part, the status parsed at the top level is kept.
        if (orderInfo != null) {
            stationStatusApp = orderInfo.stationStatusApp;
        }
        // Edit counts start equal to the ordered quantities, so nothing counts as changed until
        // the user edits.
        initModifySkuNum();
        initModifyGiftNum();
        initOutStockStatus();
    }

    /** Fills the two bottom buttons from the status: cancel on the left, the next step on the right. */
    public void showBottomButtonsByStatus() {
        ButtonStatus left = new ButtonStatus();
        ButtonStatus right = new ButtonStatus();
        int status = stationStatusApp;
        String cno = orderInfo == null ? null : orderInfo.cno;
        // Cancel appears while the order waits to be accepted, picked or delivered, but only with
        // the cancel permission.
        if ((status == OrderStatus.STATUS_WAIT_ACCEPT || status == OrderStatus.STATUS_WAIT_PICK
                || status == OrderStatus.STATUS_WAIT_DELIVERY) && CommonBase.getPermissionOrderCancel()) {
            left = new ButtonStatus("取消订单", ButtonStatus.Event.CANCEL);
        }
        // The branches exclude each other; the first match sets the right button.
        if (status == OrderStatus.STATUS_WAIT_PICK && CommonBase.getPermissionPickDone()) {
            // List type 3 changes only the label; the event is still PICKING.
            right = new ButtonStatus(CommonBase.getListType() == 3 ? "制作完成" : "拣货完成", ButtonStatus.Event.PICKING);
        } else if (status == OrderStatus.STATUS_WAIT_DELIVERY && !"1".equals(cno)
                && (orderInfo.dno == null || orderInfo.dno.length() == 0)) {
            // For example, waiting for delivery, carrier "2" and an empty waybill number gives the
            // bind-waybill button.
            right = new ButtonStatus("绑定运单", ButtonStatus.Event.BANG);
        } else if (status == OrderStatus.STATUS_DELIVERING && "1".equals(cno)) {
            // Confirm delivered appears only when the store delivers itself (cno "1") and the
            // order is being delivered.
            right = new ButtonStatus("确认送达", ButtonStatus.Event.DONE);
        }
        // The left button is index 0 and the right button is index 1.
        bottomButtonGroupsStatus = new ButtonStatus[] { left, right };
        isShowBottomButtonGroups = left.isVisible != View.GONE || right.isVisible != View.GONE;
    }

    public List<DetailProductInfo> getArrProduct() {
        // The new empty list is stored in pli, so later calls share it.
        if (pli == null) {
            pli = new ArrayList<DetailProductInfo>();
        }
        return pli;
    }

    public void initModifySkuNum() {
        for (DetailProductInfo p : getArrProduct()) {
            p.modifySkuNumber = p.getItemTotal();
        }
    }

    public void initModifyGiftNum() {
        for (DetailProductInfo p : getArrProduct()) {
            // Products without gifts are skipped.
            if (p.freepli != null) {
                for (DetailProductInfo g : p.freepli) {
                    g.modifygGiftNumber = g.it;
                }
            }
        }
    }

    public void initOutStockStatus() {
        for (DetailProductInfo p : getArrProduct()) {
            p.outStockStatus = false;
        }
    }

    public boolean isAllProductZeroSkuNumber() {
        for (DetailProductInfo p : getArrProduct()) {
            // An order with no products also returns true.
            if (p.modifySkuNumber > 0) {
                return false;
            }
        }
        return true;
    }

    /** An order of one product whose count was set to 0. */
    public boolean isOneProductZeroSkuNumber() {
        // One product at 0 gives true. Two products both at 0 give false here, which
        // isAllProductZeroSkuNumber covers.
        return getArrProduct().size() == 1 && getArrProduct().get(0).modifySkuNumber == 0;
    }

    /** The products whose count or stock mark was changed, with their gifts' new counts. */
    public OrderProductModifyRequest getOrderProductModifyRequest() {
        OrderProductModifyRequest request = new OrderProductModifyRequest();
        // Reads orderInfo directly, so the order part must be set before this is called.
        request.oid = orderInfo.oid;
        request.sno = orderInfo.sno;
        for (DetailProductInfo p : getArrProduct()) {
            // A product is skipped when it is unchanged. For example, ordered 3, edited 3 and not
            // out of stock is skipped; edited 2, or marked out of stock, is sent.
            if (p.modifySkuNumber == p.getItemTotal() && !p.outStockStatus) {
                continue;
            }
            OrderProductModifyRequest.ModifySku sku = new OrderProductModifyRequest.ModifySku();
            sku.sid = p.sid;
            sku.num = p.modifySkuNumber;
            sku.oos = p.outStockStatus;
            // A changed product carries all of its gifts, changed or not; without gifts its gifts
            // list stays null.
            if (p.freepli != null && !p.freepli.isEmpty()) {
                sku.gifts = new ArrayList<OrderProductModifyRequest.ModifySku>();
                for (DetailProductInfo g : p.freepli) {
                    OrderProductModifyRequest.ModifySku gift = new OrderProductModifyRequest.ModifySku();
                    gift.sid = g.sid;
                    gift.num = g.modifygGiftNumber;
                    sku.gifts.add(gift);
                }
            }
            request.skus.add(sku);
        }
        return request;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isSign() {
        return sign;
    }

    public void setOutWareTime() {
        // Copies owt as it is now; a later change to owt shows only after another call.
        outWareTime = owt;
    }

    public String getOutWareTime() {
        return outWareTime;
    }
}
