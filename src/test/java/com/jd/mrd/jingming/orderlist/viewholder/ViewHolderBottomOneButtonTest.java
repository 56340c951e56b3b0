/*
 * Checks that the single bottom button of an order row asks the backend for the order's print
 * content. The holder is built on a plain activity, its views are injected from its bottom-button
 * view, it is bound to an order with oid 100000001, and the button click must post that oid to
 * od/print.
 */
package com.jd.mrd.jingming.orderlist.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.model.OrderSearchListResponse;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.salesuite.saf.inject.Injector;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewHolderBottomOneButtonTest {

    /** The 打印 button of the accept tab asks for the order's print content. */
    @Test
    public void printButtonOfTheAcceptTabPrints() throws Exception {
        StubServer server = StubBackend.fresh();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewHolderBottomOneButton holder = new ViewHolderBottomOneButton(activity);
        // Runs the injector over the holder with its own bottom-button view before the holder is
        // bound and clicked.
        Injector.injectInto(holder, holder.getViewBottomOneButton());
        OrderSearchListResponse.OrderSearchNewItem order = new OrderSearchListResponse.OrderSearchNewItem();
        order.oid = "100000001";
        // A footer view inflated from list_footerview_nodata is passed in; the arguments left null
        // are not needed for the print click.
        View footer = LayoutInflater.from(activity).inflate(R.layout.list_footerview_nodata, null);
        holder.showViewHolderBottomOneButton(order, 101, null, footer, null);

        holder.getViewBottomOneButton().findViewById(R.id.complete_tv_suredeliver).performClick();

        // The request is sent asynchronously, so the test waits until od/print has been recorded.
        StubBackend.waitFor(() -> !server.requests("od/print").isEmpty());
        // The oid set on the order is the one sent in the print request.
        assertEquals("100000001", JSON.parseObject(server.requests("od/print").get(0).body).getString("oid"));
    }
}
