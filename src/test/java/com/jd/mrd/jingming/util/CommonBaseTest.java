/*
 * Checks that CommonBase.getEBillInfo returns null for orders built by hand that lack either the
 * receiver or the invoice.
 */
package com.jd.mrd.jingming.util;

import com.jd.mrd.jingming.model.DetailOrderInfo;
import com.jd.mrd.jingming.model.DetailReceiverInfo;
import com.jd.mrd.jingming.model.OrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseTest {

    /** An order without receiver or invoice gives no bill, as one without store does. */
    @Test
    public void billOfAnOrderWithoutReceiverIsNull() {
        OrderDetail order = new OrderDetail();
        order.orderInfo = new DetailOrderInfo();
        // The store and order info are set, so the first null comes from the missing receiver
        // alone.
        order.storeInfo = new OrderDetail.DetailStoreInfo();
        order.invoiceObj = new OrderDetail.Invoice();
        assertNull(CommonBase.getEBillInfo(order));
        // The second case swaps the gap: a receiver is present and the invoice is removed.
        order.receiverInfo = new DetailReceiverInfo();
        order.invoiceObj = null;
        assertNull(CommonBase.getEBillInfo(order));
    }
}
