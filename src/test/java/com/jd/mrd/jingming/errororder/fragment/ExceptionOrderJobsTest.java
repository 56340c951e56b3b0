package com.jd.mrd.jingming.errororder.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** O24: the dropped-delivery page lists its orders (od/eol tp 2) and calls the courier again (od/hpu). */
@RunWith(RobolectricTestRunner.class)
public class ExceptionOrderJobsTest {

    @Test
    public void droppedDeliveryIsCalledAgain() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("od/eol", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":1},\"result\":{\"den\":1,\"lst\":[{\"oid\":\"100000003\","
                + "\"no\":\"14\",\"cno\":\"2\",\"olb\":\"取货失败\",\"remsg\":\"配送员取货失败\",\"scl\":true}]}}");
        AppPrefs.get(JMApp.getInstance()).saveMyInfoPermission("[]");
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_exception_manage\",\"title\":\"任务\"}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        OrderExceptionFragment exceptions = null;
        for (Fragment f : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof OrderExceptionFragment) {
                exceptions = (OrderExceptionFragment) f;
            }
        }
        main.findViewById(R.id.delivery_rel).performClick();
        ListView list = ((PullToRefreshListView) exceptions.fragments[2].getView().findViewById(R.id.excListView)).getRefreshableView();
        StubBackend.waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals(2, JSON.parseObject(server.requests("od/eol").get(server.requests("od/eol").size() - 1).body).getIntValue("tp"));
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        row.findViewById(R.id.exc_tv_tackgoods).performClick();
        StubBackend.waitFor(() -> !server.requests("od/hpu").isEmpty());
        assertEquals("100000003", JSON.parseObject(server.requests("od/hpu").get(0).body).getString("oid"));
    }
}
