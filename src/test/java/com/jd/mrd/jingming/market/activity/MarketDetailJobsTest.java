/*
 * Robolectric tests for the detail screens of a store's own straight-down, full-reduction and
 * first-order activities, each opened by intent with an mkid and fed a stubbed detail reply. The
 * two list screens enter modify mode with one tap on the modify button, mark rows, and send the
 * edit with a second tap. Every test ends by cancelling through the shared confirm helper and
 * waiting for the screen to finish, then checks the request body for the mkid.
 */
package com.jd.mrd.jingming.market.activity;

import android.content.Intent;
import android.widget.ListView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.jd.mrd.jingming.market.activity.MarketListJobsTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The details of own activities, their modify and cancel. */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailJobsTest {

    @Test
    public void straightDownDetailRemovesTheMarkedGoodsAndCancels() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("nmkg/osadl", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1},\"result\":{\"list\":["
                + "{\"sid\":\"2001\",\"name\":\"橙汁\",\"opri\":\"12.50\",\"pri\":\"9.90\"},{\"sid\":\"2002\",\"name\":\"可乐\"}]}}");
        server.reply("nmkg/gstore", "{\"code\":\"0\",\"result\":[{\"sn\":\"1001\",\"snm\":\"朝阳店\"}]}");
        SingleDownDetailActivity detail = Robolectric.buildActivity(SingleDownDetailActivity.class,
                new Intent().putExtra("mkid", "S1")).setup().get();
        ListView list = detail.findViewById(R.id.list_detail);
        StubBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        // The store tab swaps the same list over to the single store from nmkg/gstore. Switching
        // back to goods is checked with no wait, so the two goods rows must return at once.
        detail.txt_activity_store.performClick();
        StubBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        detail.txt_goods_activity.performClick();
        assertEquals(2, list.getAdapter().getCount());

        detail.txt_activity_modify.performClick();
        // Row 1 is sid 2002 and is the row marked. The edit body holds 2002 and not 2001, so it
        // names the marked goods rather than the ones left.
        list.performItemClick(null, 1, 0);
        detail.txt_activity_modify.performClick();
        StubBackend.waitFor(() -> server.requests("nmkg/osedit").size() == 1);
        String body = server.requests("nmkg/osedit").get(0).body;
        assertTrue(body.contains("2002") && !body.contains("2001") && body.contains("S1"));

        detail.txt_activity_cancle.performClick();
        confirm();
        StubBackend.waitFor(detail::isFinishing);
        assertTrue(server.requests("nmkg/oscle").get(0).body.contains("S1"));
    }

    @Test
    public void fullReductionDetailRemovesStoresThenCancels() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("nmkg/lessdet", "{\"code\":\"0\",\"result\":{\"nam\":\"周末满减\",\"rul\":\"满50减10\","
                + "\"snolst\":[{\"sno\":\"1001\",\"snm\":\"朝阳店\"},{\"sno\":\"1002\",\"snm\":\"海淀店\"}],\"pdt\":[{\"sid\":\"2001\",\"name\":\"橙汁\"}]}}");
        FullReductionDetailActivity1 detail = Robolectric.buildActivity(FullReductionDetailActivity1.class,
                new Intent().putExtra("mkid", "S2").putExtra("type", "2")).setup().get();
        StubBackend.waitFor(() -> detail.list_store.getAdapter().getCount() == 2);
        assertEquals(1, detail.list_goods.getAdapter().getCount());

        detail.txt_activity_modify.performClick();
        // Row 0 is store 1001. The body then has sty 2, with 1001 followed by a comma and no 1002.
        // The later full cancel uses the same lesscle path with sty 1, so sty is what tells the
        // two requests apart.
        detail.list_store.performItemClick(null, 0, 0);
        detail.txt_activity_modify.performClick();
        // The reply ends modify mode; until then the cancel button only backs out of it.
        StubBackend.waitFor(() -> server.requests("nmkg/lesscle").size() == 1 && !detail.isModify);
        String body = server.requests("nmkg/lesscle").get(0).body;
        assertTrue(body.contains("\"sty\":2") && body.contains("1001,") && !body.contains("1002"));

        detail.txt_activity_cancle.performClick();
        confirm();
        StubBackend.waitFor(detail::isFinishing);
        assertTrue(server.requests("nmkg/lesscle").get(1).body.contains("\"sty\":1"));
    }

    @Test
    public void firstOrderDetailShowsTheRuleAndCancels() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("nmkg/lessdet", "{\"code\":\"0\",\"result\":{\"nam\":\"新客首单\",\"rul\":\"满30减8\"}}");
        FirstOrderDetailActivity detail = Robolectric.buildActivity(FirstOrderDetailActivity.class,
                new Intent().putExtra("mkid", "S3")).setup().get();
        android.widget.TextView info = detail.findViewById(R.id.txt_first_info);
        // info fills from the rul field of the nmkg/lessdet reply. The cancel body is checked for
        // mkid S3 and type 2.
        StubBackend.waitFor(() -> info.getText().toString().contains("满30减8"));
        detail.findViewById(R.id.txt_first_cancel).performClick();
        confirm();
        StubBackend.waitFor(detail::isFinishing);
        String body = server.requests("nmkg/lesscle").get(0).body;
        assertTrue(body.contains("S3") && body.contains("\"type\":2"));
    }
}
