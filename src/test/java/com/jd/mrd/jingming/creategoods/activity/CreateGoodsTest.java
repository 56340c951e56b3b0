/*
 * Runs the product-creation screens under Robolectric against a StubServer that answers each
 * function id with canned JSON, then checks what the screens show and what request bodies they
 * send. The @Before step registers replies for the stock list, catalogue, review list and photo
 * upload, stores the menu permission, opens MainActivity and taps its create entry. Every test
 * therefore starts on a CreateGoodsActivity built from the intent the main screen really started.
 * Tests wait on StubBackend.waitFor for asynchronous loads and read the newest recorded request
 * through lastBody. A test can register a new reply for an id mid-way to change what later
 * requests get.
 */
package com.jd.mrd.jingming.creategoods.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.creategoods.data.CreateGoodsData;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.jd.mrd.jingming.goods.fragment.GoodsManageFragmentTest.THREE_PRODUCTS;
import static com.jd.mrd.jingming.goods.fragment.GoodsManageFragmentTest.row;
import static com.jd.mrd.jingming.goods.fragment.GoodsManageFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating products from the catalogue, by search, from scratch, in a batch; products under review. */
@RunWith(RobolectricTestRunner.class)
public class CreateGoodsTest {

    /**
     * One page (cp 1 of tp 1) with one category tab, one subcategory and two products. The first
     * has a UPC and one image, the second an empty UPC and no images, so both row shapes get
     * bound. Tests wait for at least two rows before touching the list.
     */
    static final String CATALOGUE = "{\"code\":\"0\",\"msg\":\"\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":2},\"result\":{\"emsg\":\"\",\"scb\":true,"
            + "\"clst\":[{\"cnam\":\"全部\",\"tid\":\"1\"}],\"sclst\":[{\"canam\":\"饮料\",\"caid\":11}],\"plst\":["
            + "{\"spid\":50001,\"qpnam\":\"矿泉水 550ml\",\"upc\":\"6902000000001\",\"splist\":[\"http://127.0.0.1:18080/img/a.jpg\"]},"
            + "{\"spid\":50002,\"qpnam\":\"绿茶 500ml\",\"upc\":\"\",\"splist\":[]}]}}";

    StubServer server;
    /**
     * The screen under test, launched through MainActivity rather than built directly.
     */
    CreateGoodsActivity create;

    @Before
    public void openCreateScreen() throws Exception {
        // A fresh server per test; lastBody and the isEmpty checks below assume only this test's
        // requests are recorded.
        server = StubBackend.fresh();
        server.reply("sk/gwsl1", THREE_PRODUCTS);
        server.reply("pdt/spl", CATALOGUE);
        server.reply("pdt/vpl", "{\"code\":\"0\",\"msg\":\"\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":1},\"result\":{\"ckno\":1,"
                + "\"clst\":[{\"sku\":\"3001\",\"sts\":\"审核中\",\"nam\":\"自制酸奶\"}]}}");
        server.reply("pub/apho", "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"url\":\"http://127.0.0.1:18080/img/up.jpg\"}}");
        // Stored before MainActivity is set up, so the main screen is built with a permission list
        // holding only the product-management menu.
        AppPrefs.get(JMApp.getInstance()).setMenuPermission("[{\"code\":\"menu_product_manage\",\"title\":\"商品管理\"}]");
        CommonUtil.saveCreateGoods(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The click only queues an intent on MainActivity's shadow; start below consumes it and
        // builds the target.
        main.findViewById(R.id.layout_goods_create).performClick();
        create = start(main, CreateGoodsActivity.class);
    }

    /**
     * Takes the next intent the source activity started, which also removes it from the shadow's
     * queue, asserts its target class and builds the activity from that same intent so its extras
     * arrive. If nothing was started the intent is null and getComponent throws a
     * NullPointerException.
     */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Parses the body of the newest request for the function id. With no requests yet, get(-1)
     * throws, which is why callers guard with isEmpty inside waitFor.
     */
    private JSONObject lastBody(String functionId) {
        return JSON.parseObject(server.requests(functionId).get(server.requests(functionId).size() - 1).body);
    }

    /**
     * Unwraps the PullToRefreshListView to its inner ListView, the form that the row and rows
     * helpers expect.
     */
    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    @Test
    public void catalogueRowOpensCreationWithTheProduct() {
        ListView list = list(create, R.id.refresh);
        StubBackend.waitFor(() -> rows(list) >= 2);
        // Row 0 is the first catalogue product, spid 50001, so the extras below carry that product
        // and a from value of 1.
        row(list, 0).performClick();
        Intent intent = shadowOf(create).getNextStartedActivity();
        assertEquals(CreateProductOneselfActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("from", -1));
        assertEquals(Long.valueOf(50001), ((CreateGoodsData.Goods) intent.getSerializableExtra("search_data")).spid);
    }

    @Test
    public void tabStillOpensAfterAPageWithoutTabs() throws Exception {
        ListView list = list(create, R.id.refresh);
        StubBackend.waitFor(() -> rows(list) >= 2);
        // Strips the clst and sclst entries out of CATALOGUE, so the next page comes back with no
        // tabs. The search text must match CATALOGUE character for character; otherwise nothing is
        // removed and the tab-less page is never served.
        server.reply("pdt/spl", CATALOGUE.replace("\"clst\":[{\"cnam\":\"全部\",\"tid\":\"1\"}],\"sclst\":[{\"canam\":\"饮料\",\"caid\":11}],", ""));
        View tab = ((LinearLayout) create.findViewById(R.id.ll_tabs)).getChildAt(0).findViewById(R.id.tab);
        tab.performClick();
        // The list going GONE is the sign that the tab-less reply has been applied.
        StubBackend.waitFor(() -> create.findViewById(R.id.listview).getVisibility() == View.GONE);
        tab.performClick();
        // Three requests are the first load plus the two tab clicks; the last one must still carry
        // the tid of the tab from the first page.
        StubBackend.waitFor(() -> server.requests("pdt/spl").size() >= 3);
        assertEquals("1", lastBody("pdt/spl").getString("tid"));
    }

    @Test
    public void searchSendsTheTypedName() {
        create.findViewById(R.id.cg_search).performClick();
        // Consumes the intent queued by the search click, so the search activity gets its real
        // extras.
        SearchCreateGoodsActivity search = start(create, SearchCreateGoodsActivity.class);
        ((EditText) search.findViewById(R.id.et)).setText("绿茶");
        search.findViewById(R.id.btn_search).performClick();
        // The isEmpty guard keeps lastBody from failing before the first request; the typed name
        // must arrive in the sc field.
        StubBackend.waitFor(() -> !server.requests("pdt/spl").isEmpty() && "绿茶".equals(lastBody("pdt/spl").getString("sc")));
    }

    @Test
    public void ownProductIsCreatedWithPhotoAndPriceInCents() throws Exception {
        ListView list = list(create, R.id.refresh);
        StubBackend.waitFor(() -> rows(list) >= 2);
        row(list, 0).performClick();
        CreateProductOneselfActivity product = start(create, CreateProductOneselfActivity.class);
        // The name field is prefilled from the catalogue row's qpnam.
        assertEquals("矿泉水 550ml", ((EditText) product.findViewById(R.id.et_name)).getText().toString());

        product.findViewById(R.id.btn_create_submit).performClick();
        // Submitting with no price stops at a toast before any creation request is made.
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());

        // The picked path comes from the real image selector, in the form it hands back.
        Intent picked = new Intent().putStringArrayListExtra("select_result",
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture(product))));
        // Fed back as the result for request code 1, which starts the photo upload to pub/apho.
        product.onActivityResult(1, Activity.RESULT_OK, picked);
        StubBackend.waitFor(() -> !server.requests("pub/apho").isEmpty());
        Intent inCategory = new Intent().putExtra("cname", "饮料")
                .putExtra("result_send", kinds());
        // The category screen's reply, with result code 7777 and one checked kind whose cid is
        // 100.
        product.onActivityResult(CreateProductOneselfActivity.REQ_IN_CATEGORY, 7777, inCategory);
        ((EditText) product.findViewById(R.id.et_price)).setText("3");
        // Waits on the activity's own state for the picture at index 1 before submitting, so the
        // submit does not race the upload.
        StubBackend.waitFor(() -> product.picpath.get(1).flag == 2);
        product.findViewById(R.id.btn_create_submit).performClick();
        StubBackend.waitFor(() -> !server.requests("pdt/crp").isEmpty());
        JSONObject data = lastBody("pdt/crp").getJSONObject("data");
        // The typed price of 3 is sent as 300, that is 3 × 100 in cents.
        assertEquals(300, data.getIntValue("price"));
        assertEquals(50001L, data.getLongValue("spid"));
        // Two images: the catalogue product's one image plus the uploaded one.
        assertEquals(2, data.getJSONArray("imgs").size());
        assertEquals("100", data.getJSONArray("cats").getJSONObject(0).getString("cid"));
    }

    @Test
    public void stockPastTheIntRangeIsRefusedAndNotSent() {
        ListView list = list(create, R.id.refresh);
        StubBackend.waitFor(() -> rows(list) >= 2);
        row(list, 0).performClick();
        CreateProductOneselfActivity product = start(create, CreateProductOneselfActivity.class);
        product.onActivityResult(CreateProductOneselfActivity.REQ_IN_CATEGORY, 7777,
                new Intent().putExtra("cname", "饮料").putExtra("result_send", kinds()));
        ((EditText) product.findViewById(R.id.et_price)).setText("3");
        ((EditText) product.findViewById(R.id.et_stock)).setText("3000000000");
        product.findViewById(R.id.btn_create_submit).performClick();
        assertEquals("请输入正确的库存", ShadowToast.getTextOfLatestToast());
        // The click runs synchronously, so an empty request list right after the toast shows the
        // refused stock sent nothing.
        assertTrue(server.requests("pdt/crp").isEmpty());
    }

    /**
     * Builds one checked Kind with cid 100, the cid that the creation request is asserted to
     * carry.
     */
    private static java.util.ArrayList<com.jd.mrd.jingming.creategoods.data.GoodsInCategory.Kind> kinds() {
        com.jd.mrd.jingming.creategoods.data.GoodsInCategory.Kind kind = new com.jd.mrd.jingming.creategoods.data.GoodsInCategory.Kind();
        kind.setCid("100");
        kind.setCheck(true);
        java.util.ArrayList<com.jd.mrd.jingming.creategoods.data.GoodsInCategory.Kind> list = new java.util.ArrayList<>();
        list.add(kind);
        return list;
    }

    /** A picture picked in the image picker, as it hands it back. */
    private static String picture(Activity activity) throws Exception {
        java.io.File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // The directory may not exist yet under Robolectric; without it the FileOutputStream would
        // fail.
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, "goods.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent pick = new Intent(activity, me.nereo.multi_image_selector.MultiImageSelectorActivity.class);
        Activity selector = Robolectric.buildActivity(me.nereo.multi_image_selector.MultiImageSelectorActivity.class, pick).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) root.getChildAt(1);
        images.performItemClick(null, 0, 0);
        root.getChildAt(0).performClick();
        return shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result").get(0);
    }

    @Test
    public void batchCreateChecksThenSendsAllPrices() {
        create.findViewById(R.id.title_right).performClick();
        // The title's right-hand button opens the batch-creation screen.
        PCGActivity batch = start(create, PCGActivity.class);
        ListView list = list(batch, R.id.pcg_list);
        StubBackend.waitFor(() -> rows(list) >= 2);
        // Both rows are selected, so the check request lists both spids in row order.
        row(list, 0).performClick();
        row(list, 1).performClick();
        batch.findViewById(R.id.pcg_next).performClick();
        // Waits for the check request and also for the screen's state field to reach 2, so the
        // price list is on screen before prices are typed.
        StubBackend.waitFor(() -> !server.requests("pdt/vrp").isEmpty() && batch.state == 2);
        assertEquals("[50001,50002]", lastBody("pdt/vrp").getJSONArray("data").toJSONString());

        ListView prices = (ListView) batch.findViewById(R.id.price_list);
        ((EditText) row(prices, 0).findViewById(R.id.et_price)).setText("2.5");
        batch.findViewById(R.id.pcg_submit).performClick();
        assertEquals("你还有商品价格未输入", ShadowToast.getTextOfLatestToast());
        ((EditText) row(prices, 1).findViewById(R.id.et_price)).setText("4");
        batch.findViewById(R.id.pcg_submit).performClick();
        StubBackend.waitFor(() -> !server.requests("pdt/tcrp").isEmpty());
        JSONArray data = lastBody("pdt/tcrp").getJSONArray("data");
        // A price of 2.5 is sent as "250", that is 2.5 × 100.
        assertEquals("250", data.getJSONObject(0).getString("price"));
        assertEquals(50002L, data.getJSONObject(1).getLongValue("spid"));
    }

    @Test
    public void reviewTabListsProductsUnderReview() {
        ((ViewPager) create.findViewById(R.id.create_goods_pager)).setCurrentItem(1);
        ListView list = list(create, R.id.check_goods_refresh);
        StubBackend.waitFor(() -> rows(list) >= 1);
        TextView name = row(list, 0).findViewById(R.id.tv_check_description);
        assertEquals("自制酸奶", name.getText().toString());
        // The review list must be requested with tp equal to 3.
        assertEquals(0, lastBody("pdt/vpl").getIntValue("tp") - 3);
        // The count label shows "1", which agrees with the one product in the review reply.
        assertTrue(((TextView) create.findViewById(R.id.txt_check_count)).getText().toString().equals("1"));
    }
}
