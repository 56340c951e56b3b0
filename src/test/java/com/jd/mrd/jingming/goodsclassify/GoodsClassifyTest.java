/*
 * Drives the store-category screen from the main activity against a stub backend. Setup serves
 * three products and a three-category list, opens the category page and waits until the recycler
 * shows three items. One test enters sort mode, moves the first item to the end through the
 * draggable adapter, and checks the order sent on save. The other opens the add screen, fills a
 * name and one sub-name, checks the body sent, and checks that handing the result back to main
 * loads the list again.
 */
package com.jd.mrd.jingming.goodsclassify;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemWrapperAdapter;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.jd.mrd.jingming.goods.fragment.GoodsManageFragmentTest.THREE_PRODUCTS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Store categories are listed, reordered by dragging and saved, and added. */
@RunWith(RobolectricTestRunner.class)
public class GoodsClassifyTest {

    StubServer server;
    MainActivity main;
    RecyclerView recycler;

    @Before
    public void openCategories() throws Exception {
        server = StubBackend.fresh();
        server.reply("sk/gwsl1", THREE_PRODUCTS);
        // The reply holds cids 100, 200 and 300 in that order, and only 100 has a sub-category.
        server.reply("pdt/cal", "{\"code\":\"0\",\"msg\":\"\",\"result\":[{\"cid\":\"100\",\"cnam\":\"饮料\",\"subl\":[{\"cid\":\"101\",\"cnam\":\"果汁\"}]},"
                + "{\"cid\":\"200\",\"cnam\":\"零食\",\"subl\":[]},{\"cid\":\"300\",\"cnam\":\"日用品\",\"subl\":[]}]}");
        // Both preferences are written before setupActivity, so they are in place when the
        // activity is created.
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_product_manage\",\"title\":\"商品管理\"}]");
        CommonUtil.saveCreateGoods(true);
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rl_goods_classify).performClick();
        recycler = (RecyclerView) main.findViewById(R.id.recycler_view);
        // Three items match the three top-level entries of the reply, so the sub-category is not a
        // row of its own at this point.
        StubBackend.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 3);
    }

    @Test
    public void draggedOrderIsSaved() {
        // The same button enters sort mode here; clicked again below, it leaves sort mode and
        // sends the order.
        main.findViewById(R.id.btn_goods_sort).performClick();
        // The recycler's adapter is a drag wrapper, so onMoveItem is called on the wrapped adapter
        // to reorder without simulating a touch drag.
        DraggableItemAdapter inner = (DraggableItemAdapter) ((DraggableItemWrapperAdapter) recycler.getAdapter()).getWrappedAdapter();
        // Moving position 0 to 2 turns 100, 200, 300 into 200, 300, 100, which the asserts check
        // at both ends.
        inner.onMoveItem(0, 2);
        main.findViewById(R.id.btn_goods_sort).performClick();
        StubBackend.waitFor(() -> !server.requests("pdt/ecs").isEmpty());
        JSONArray data = JSON.parseObject(server.requests("pdt/ecs").get(0).body).getJSONArray("data");
        assertEquals("200", data.getJSONObject(0).getString("cid"));
        assertEquals("100", data.getJSONObject(2).getString("cid"));
    }

    @Test
    public void newCategoryIsSavedAndTheListReloads() {
        main.findViewById(R.id.rl_classify_new).performClick();
        // The add screen is started for result, and its intent is kept so the result can be handed
        // back to main below.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        GoodsClassifyLevelOneActivity add = Robolectric.buildActivity(GoodsClassifyLevelOneActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_classify_name)).setText("水果");
        // Adding a sub row creates the et_sub_name field inside layout_sub_classify, which must
        // exist before its text is set.
        add.findViewById(R.id.btn_add_sub).performClick();
        ((EditText) add.findViewById(R.id.layout_sub_classify).findViewById(R.id.et_sub_name)).setText("苹果");
        add.findViewById(R.id.btn_classify_save).performClick();
        // Waits for both the request and the add screen finishing, so the result code read below
        // is the final one.
        StubBackend.waitFor(() -> !server.requests("pdt/eca").isEmpty() && add.isFinishing());
        JSONObject data = JSON.parseObject(server.requests("pdt/eca").get(0).body).getJSONObject("data");
        assertEquals("水果", data.getString("cnam"));
        assertEquals("苹果", data.getJSONArray("subl").getJSONObject(0).getString("cnam"));

        // The count is taken before the result is delivered, so the wait below needs a new pdt/cal
        // load rather than the one made during setup.
        int loads = server.requests("pdt/cal").size();
        shadowOf(main).receiveResult(intent, shadowOf(add).getResultCode(), null);
        StubBackend.waitFor(() -> server.requests("pdt/cal").size() > loads);
    }
}
