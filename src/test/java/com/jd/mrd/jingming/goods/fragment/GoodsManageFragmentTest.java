/*
 * Opens MainActivity with only product-management permission so the goods tab shows, waits for the
 * three products from sk/gwsl1, then inspects rows and the per-row edit dialog. The public static
 * rows and row work on any ListView and skip header views so that position 0 is the first product.
 * Saves are checked through the JSON body recorded for sk/ep, and a row click is followed into
 * GoodsInfoActivity, built from the intent it started.
 */
package com.jd.mrd.jingming.goods.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The goods tab lists the store's products; the edit dialog sends price (cents), stock and sale state. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManageFragmentTest {

    /**
     * jp is in cents: 1250 shows as "12.50" and 350 as "3.50", while -1 shows the no-price text;
     * the first product's stock it 20 is what the reopened dialog shows.
     */
    public static final String THREE_PRODUCTS = "{\"code\":\"0\",\"msg\":\"\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":3},\"result\":{\"ckno\":0,"
            + "\"clst\":[{\"cid\":\"100\",\"cnam\":\"饮料\",\"subl\":[{\"cid\":\"101\",\"cnam\":\"果汁\"}]}],\"lst\":["
            + "{\"sid\":\"2001\",\"sn\":\"橙汁 1L\",\"jp\":\"1250\",\"it\":\"20\",\"upc\":\"690001\",\"sal\":true},"
            + "{\"sid\":\"2002\",\"sn\":\"可乐 330ml\",\"jp\":\"350\",\"it\":\"0\",\"sal\":true,\"hsp\":true},"
            + "{\"sid\":\"2003\",\"sn\":\"薯片\",\"jp\":\"-1\",\"it\":\"8\",\"sal\":false}]}}";

    StubServer server;
    MainActivity main;
    ListView list;

    @Before
    public void openGoodsTab() throws Exception {
        server = StubBackend.fresh();
        server.reply("sk/gwsl1", THREE_PRODUCTS);
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_product_manage\",\"title\":\"商品管理\"}]");
        main = Robolectric.setupActivity(MainActivity.class);
        list = ((PullToRefreshListView) main.findViewById(R.id.lvwListView)).getRefreshableView();
        // rows() leaves out headers and footers, so this waits for at least the three products.
        StubBackend.waitFor(() -> rows(list) >= 3);
    }

    /** Rows a list shows, headers and footers aside. */
    public static int rows(ListView list) {
        // The adapter count includes header and footer views; for example, one header, no footer
        // and a count of 4 gives 3.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of a row, as the list would build it. */
    public static View row(ListView list, int position) {
        // Offsets by the header count so position 0 is the first product; a null convertView makes
        // the adapter build a new view.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private View row(int position) {
        return row(list, position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsProductsWithPricesInYuan() {
        assertEquals("橙汁 1L", text(row(0), R.id.txtTitle));
        assertEquals("12.50", text(row(0), R.id.txtPrice));
        assertEquals("3.50", text(row(1), R.id.txtPrice));
        assertEquals("暂无报价", text(row(2), R.id.txtPrice));
        JSONObject body = JSON.parseObject(server.requests("sk/gwsl1").get(0).body);
        // The list request asks for a page size ps of 12.
        assertEquals(12, body.getIntValue("ps"));
    }

    private Dialog openEditDialog() {
        row(0).findViewById(R.id.btnEdit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void editSendsPriceInCents() {
        Dialog dialog = openEditDialog();
        ((EditText) dialog.findViewById(R.id.edit_price)).setText("12.5");
        ((EditText) dialog.findViewById(R.id.edit_stores)).setText("30");
        dialog.findViewById(R.id.save).performClick();
        StubBackend.waitFor(() -> !server.requests("sk/ep").isEmpty());
        JSONObject body = JSON.parseObject(server.requests("sk/ep").get(0).body);
        assertEquals("2001", body.getString("sku"));
        // "12.5" typed in the dialog is sent as "1250": 12.5 × 100 cents.
        assertEquals("1250", body.getString("pri"));
        assertEquals("30", body.getString("ct"));
        assertEquals("0", body.getString("ps"));
    }

    @Test
    public void zeroOrEmptyPriceIsRefused() {
        Dialog dialog = openEditDialog();
        ((EditText) dialog.findViewById(R.id.edit_price)).setText("0");
        dialog.findViewById(R.id.save).performClick();
        // A zero price gives a toast, and an empty price gives a different one; the check at the
        // end proves neither sent sk/ep.
        assertEquals("修改价格不能为0", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_price)).setText("");
        dialog.findViewById(R.id.save).performClick();
        assertEquals("请输入要更改的价格或库存数量", ShadowToast.getTextOfLatestToast());
        List<StubServer.Request> sent = server.requests("sk/ep");
        assertTrue(sent.isEmpty());
    }

    @Test
    public void reopenedDialogShowsTheItemAsSaved() {
        Dialog dialog = openEditDialog();
        // The zero button's change is discarded by cancel: the reopened dialog still shows stock
        // 20.
        dialog.findViewById(R.id.zero).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        dialog = openEditDialog();
        assertEquals("20", ((EditText) dialog.findViewById(R.id.edit_stores)).getText().toString());

        ((EditText) dialog.findViewById(R.id.edit_price)).setText("15");
        dialog.findViewById(R.id.save).performClick();
        // An effectively final copy is needed for the lambda, because dialog is reassigned below.
        Dialog saved = dialog;
        // Waits for both the request and the dialog closing, so that reopening reads the saved
        // values.
        StubBackend.waitFor(() -> !server.requests("sk/ep").isEmpty() && !saved.isShowing());
        dialog = openEditDialog();
        // After the save the reopened dialog shows 15 with two decimals.
        assertEquals("15.00", ((EditText) dialog.findViewById(R.id.edit_price)).getText().toString());
    }

    @Test
    public void rowOpensTheProductDetails() throws Exception {
        server.reply("pdt/qpdt", "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"sku\":\"2001\",\"sn\":\"橙汁 1L\",\"jp\":\"1250\",\"it\":\"20\",\"sal\":true}}");
        row(0).performClick();
        // The row click starts an intent instead of navigating, so the details screen is built
        // from that intent.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        com.jd.mrd.jingming.creategoods.activity.GoodsInfoActivity info = Robolectric.buildActivity(
                com.jd.mrd.jingming.creategoods.activity.GoodsInfoActivity.class, intent).setup().get();
        StubBackend.waitFor(() -> !server.requests("pdt/qpdt").isEmpty()
                && "橙汁 1L".equals(((TextView) info.findViewById(R.id.goods_info_name)).getText().toString()));
        assertEquals("2001", JSON.parseObject(server.requests("pdt/qpdt").get(0).body).getString("sku"));
        // The details screen shows 1250 cents as "12.5", with no trailing zero, unlike the list's
        // "12.50".
        assertEquals("价格：¥12.5", ((TextView) info.findViewById(R.id.goods_info_price)).getText().toString());
    }
}
