/*
 * Exercises the goods tab of the main activity against a stub server that serves three products.
 * It covers the stock-edit screen, product search by typed code and by scan result, the product
 * card opened from a stock row, and the task tab's stock-alert page with its slip printing. Setup
 * opens main and waits for its first product-list request. Helpers take the next activity main
 * started and check its class, get the inner ListView of a pull-to-refresh list, and parse the
 * body of the latest request for a function id. The POS system property set by the last test is
 * cleared after each test.
 */
package com.jd.mrd.jingming.goodsmanage;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zenvavan.pos.sdk.impl.PrinterImpl;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import stubserver.StubServer;

import static com.jd.mrd.jingming.goods.fragment.GoodsManageFragmentTest.THREE_PRODUCTS;
import static com.jd.mrd.jingming.goods.fragment.GoodsManageFragmentTest.row;
import static com.jd.mrd.jingming.goods.fragment.GoodsManageFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Stock update for many products, search by name/UPC/SKU and by scanned code. */
@RunWith(RobolectricTestRunner.class)
public class GoodsStockAndSearchTest {

    StubServer server;
    MainActivity main;

    @Before
    public void openGoodsTab() throws Exception {
        server = StubBackend.fresh();
        server.reply("sk/gwsl1", THREE_PRODUCTS);
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_product_manage\",\"title\":\"商品管理\"}]");
        main = Robolectric.setupActivity(MainActivity.class);
        StubBackend.waitFor(() -> !server.requests("sk/gwsl1").isEmpty());
    }

    @After
    public void noPos() {
        // Runs after every test, because a system property outlives the test that set it and only
        // the stock-alert test sets this one.
        System.clearProperty("standin.pos");
    }

    /**
     * Takes the next activity main started, asserts its class, and builds it through setup with
     * that intent; if nothing was started, getComponent on the null intent throws.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lvwListView)).getRefreshableView();
    }

    /**
     * Parses the newest recorded body for the function id; it throws if no request with that id
     * has been recorded yet.
     */
    private JSONObject lastBody(String functionId) {
        return JSON.parseObject(server.requests(functionId).get(server.requests(functionId).size() - 1).body);
    }

    @Test
    public void stockUpdateSendsTheEditedRows() {
        // goods_sell is chosen first, so the edit screen's product request carries sal 1, which is
        // checked once the load arrives.
        main.findViewById(R.id.goods_sell).performClick();
        main.findViewById(R.id.p_u_store).performClick();
        // The count is taken before the edit screen opens, so the wait needs the screen's own load
        // and not the one from setup.
        int before = server.requests("sk/gwsl1").size();
        T_GoodsEditActivity edit = next(T_GoodsEditActivity.class);
        ListView list = list(edit);
        StubBackend.waitFor(() -> server.requests("sk/gwsl1").size() > before && rows(list) >= 3);
        assertEquals(1, lastBody("sk/gwsl1").getIntValue("sal"));

        // Add on the first row raises its loaded stock of 20 by one, which is sent as cq 21 for
        // sku 2001.
        row(list, 0).findViewById(R.id.add).performClick();
        edit.findViewById(R.id.btn_goods_save).performClick();
        StubBackend.waitFor(() -> !server.requests("sk/usn").isEmpty());
        JSONObject row = lastBody("sk/usn").getJSONArray("sl").getJSONObject(0);
        assertEquals("2001", row.getString("sku"));
        assertEquals("21", row.getString("cq"));
    }

    @Test
    public void clearedStockFieldFallsBackToTheLoadedStock() {
        main.findViewById(R.id.p_u_store).performClick();
        T_GoodsEditActivity edit = next(T_GoodsEditActivity.class);
        ListView list = list(edit);
        StubBackend.waitFor(() -> rows(list) >= 3);
        EditText stock = row(list, 0).findViewById(R.id.ettUpdateStock);
        // Emptying the field and then firing focus loss should put back the loaded value 20
        // instead of leaving the field blank.
        stock.setText("");
        stock.getOnFocusChangeListener().onFocusChange(stock, false);
        assertEquals("20", stock.getText().toString());

        row(list, 1).findViewById(R.id.add).performClick();
        edit.findViewById(R.id.btn_goods_save).performClick();
        StubBackend.waitFor(() -> !server.requests("sk/usn").isEmpty());
        JSONArray sent = lastBody("sk/usn").getJSONArray("sl");
        // Only the row touched with add, sku 2002, is sent; the first row, restored to its loaded
        // stock, counts as unchanged.
        assertEquals(1, sent.size());
        assertEquals("2002", sent.getJSONObject(0).getString("sku"));
    }

    @Test
    public void searchByUpcSendsTheTextAndShowsTheCount() {
        main.findViewById(R.id.ll_search).performClick();
        T_GoodsSearchActivity search = next(T_GoodsSearchActivity.class);
        ((EditText) search.findViewById(R.id.ettSearchGoods)).setText("690001");
        // Choosing the UPC mode before searching makes the text go out under the key sc, which is
        // what the wait looks for.
        search.findViewById(R.id.search_layout_upc).performClick();
        search.findViewById(R.id.imgSearch).performClick();
        StubBackend.waitFor(() -> lastBody("sk/gwsl1").containsKey("sc"));
        assertEquals("690001", lastBody("sk/gwsl1").getString("sc"));
        assertEquals(3, lastBody("sk/gwsl1").getIntValue("tp"));
        // The label is filled only after the reply, so the test waits for text before comparing it
        // with the three-product count.
        StubBackend.waitFor(() -> ((TextView) search.findViewById(R.id.tv_filterlabel)).getText().length() > 0);
        assertEquals("共为您搜索出3件商品", ((TextView) search.findViewById(R.id.tv_filterlabel)).getText().toString());
    }

    @Test
    public void scannedCodeIsSearchedOnce() {
        main.findViewById(R.id.imgScan).performClick();
        // The scanner is started for result; delivering RESULT_OK with a scanResult extra makes
        // main open the search screen with that code.
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("scanResult", "690001"));
        T_GoodsSearchActivity search = next(T_GoodsSearchActivity.class);
        // Drains every other started activity and fails if a second search screen was opened,
        // which proves the code is searched only once.
        for (Intent more = shadowOf(main).getNextStartedActivity(); more != null; more = shadowOf(main).getNextStartedActivity()) {
            assertNotEquals(T_GoodsSearchActivity.class.getName(), more.getComponent().getClassName());
        }
        StubBackend.waitFor(() -> lastBody("sk/gwsl1").containsKey("sc"));
        assertEquals("690001", lastBody("sk/gwsl1").getString("sc"));
        assertEquals("690001", ((EditText) search.findViewById(R.id.ettSearchGoods)).getText().toString());
    }

    @Test
    public void pictureOfAStockRowOpensTheQuickCard() {
        main.findViewById(R.id.p_u_store).performClick();
        T_GoodsEditActivity edit = next(T_GoodsEditActivity.class);
        ListView list = list(edit);
        StubBackend.waitFor(() -> rows(list) >= 3);
        // The card is started by the edit screen, not by main, so it is taken from the edit
        // activity's shadow.
        row(list, 0).findViewById(R.id.icvPicture).performClick();
        Intent card = shadowOf(edit).getNextStartedActivity();
        com.jd.mrd.jingming.activity.GoodsDetailActivity detail = Robolectric.buildActivity(
                com.jd.mrd.jingming.activity.GoodsDetailActivity.class, card).setup().get();
        assertEquals("商品名称: 橙汁 1L", ((TextView) detail.findViewById(R.id.ordername_text)).getText().toString());
    }

    /** The stock-alert list of the task tab, its count, its stock update and, on a Weipos POS, its slip. */
    @Test
    public void stockAlertListCountsUpdatesAndPrints() {
        // Set before the fragment is created so that the print button below reaches the POS
        // printer; noPos clears it afterwards.
        System.setProperty("standin.pos", "weipos");
        // The task tab's stock page, with the argument MissionFragment gives it.
        T_GoodsEditFragment alerts = T_GoodsEditFragment.newInstance();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("isMission", true);
        alerts.setArguments(args);
        // A bare BaseActivity hosts the fragment outside the tab shell; commitNow attaches it at
        // once, so getView is non-null on the next line.
        com.jd.mrd.jingming.app.BaseActivity host = Robolectric.buildActivity(com.jd.mrd.jingming.app.BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, alerts).commitNow();
        android.view.View page = alerts.getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lvwListView)).getRefreshableView();
        // The alert page's own load is recognised by stp 2 in the latest product request, together
        // with three rows shown.
        StubBackend.waitFor(() -> rows(list) >= 3 && lastBody("sk/gwsl1").getIntValue("stp") == 2);
        assertEquals("3", ((TextView) page.findViewById(R.id.txt_goods_num)).getText().toString());
        // Add on the second row followed by save sends cq 1 for the first entry of sl.
        row(list, 1).findViewById(R.id.add).performClick();
        page.findViewById(R.id.btn_goods_save).performClick();
        StubBackend.waitFor(() -> !server.requests("sk/usn").isEmpty());
        assertEquals("1", lastBody("sk/usn").getJSONArray("sl").getJSONObject(0).getString("cq"));
        PrinterImpl pos = (PrinterImpl) WeiposImpl.as().openPrinter();
        // Only the lines printed after this count are compared, so earlier output on the same
        // printer does not affect the result.
        int from = pos.getPrinted().size();
        page.findViewById(R.id.txt_print_goods).performClick();
        assertEquals(java.util.Arrays.asList("缺货商品", "1 . 2001"), pos.getPrinted().subList(from, from + 2));
    }
}
