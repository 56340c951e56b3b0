/*
 * Drives the picker-performance screen against the test server. The order/pml reply fills the
 * summary texts and the list. A tap on a list row starts the detail screen, whose order/pdel
 * request and single row are then checked. The helper rows counts only data rows: it subtracts
 * header and footer views from the adapter count and returns -1 while no adapter is set, so a wait
 * can poll it before the list loads.
 */
package com.jd.mrd.jingming.pickmanage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pickers' performance: the summary and rows of order/pml, a row opens its picker's orders. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void pickersListAndOpenTheirOrders() throws Exception {
        StubServer server = StubBackend.fresh();
        // Two pickers in pl, with total "2" and tpn "9", give the two summary texts asserted
        // below; the second entry has no tpt field.
        server.reply("order/pml", "{\"code\":\"0\",\"result\":{\"total\":\"2\",\"tpn\":\"9\",\"teff\":\"3\",\"pl\":["
                + "{\"nam\":\"王五\",\"act\":\"ww\",\"tpn\":\"5\",\"tpt\":\"12\"},{\"nam\":\"李四\",\"act\":\"ls\",\"tpn\":\"4\"}]},\"pg\":{\"tp\":1}}");
        server.reply("order/pdel", "{\"code\":\"0\",\"result\":{\"odl\":[{\"no\":7,\"oid\":\"900\",\"act\":\"ls\",\"pkl\":\"8\"}]},\"pg\":{\"tp\":1}}");
        PickListActivity a = Robolectric.buildActivity(PickListActivity.class).setup().get();
        ListView list = a.listview.getRefreshableView();
        StubBackend.waitFor(() -> rows(list) == 2);
        assertEquals("拣货员共2人", ((TextView) a.findViewById(R.id.person_num)).getText().toString());
        assertEquals("人均9单", ((TextView) a.findViewById(R.id.txt_avgnum)).getText().toString());
        // Adapter positions include the header views, so the second data row sits at the header
        // count plus one; with one header that is position 2.
        int second = list.getHeaderViewsCount() + 1;
        TextView name = list.getAdapter().getView(second, null, list).findViewById(R.id.picklist_tv_person);
        assertEquals("拣货员：李四", name.getText().toString());

        // The click carries no view, only the position, and the started intent's p_id must be the
        // act value of that row.
        list.performItemClick(null, second, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("ls", detail.getStringExtra("p_id"));
        PickDetailActivity d = Robolectric.buildActivity(PickDetailActivity.class, detail).setup().get();
        // The detail screen is expected to send one order/pdel request whose body has the picker's
        // act and dtp 1.
        StubBackend.waitFor(() -> server.requests("order/pdel").size() == 1);
        String body = server.requests("order/pdel").get(0).body;
        assertTrue(body, body.contains("\"act\":\"ls\"") && body.contains("\"dtp\":1"));
        ListView orders = ((PullToRefreshListView) d.findViewById(R.id.lvwListView)).getRefreshableView();
        StubBackend.waitFor(() -> rows(orders) == 1);
        // A positive height shows that the order list was laid out, not merely filled by its
        // adapter.
        assertTrue(orders.getHeight() > 0);
        TextView oid = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders).findViewById(R.id.pickdetail_tv_ordertext);
        assertEquals("订单号：900", oid.getText().toString());
    }
}
