/*
 * Robolectric tests for the screens that create four kinds of offers, each driven through its real
 * pickers, text fields and submit buttons against a StubServer. Each test first submits bad input
 * and checks both the toast text and that the create endpoint got no request, then, in most tests,
 * corrects the input and checks the body the screen posted. The helpers reach the screens' private
 * pickers by reflection, press a picker's confirm button by its label, and build dates a few days
 * ahead so that start and end stay in the future. The straight-down flow carries its
 * CreateStraightDownData through three activities as an intent extra.
 */
package com.jd.mrd.jingming.market.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bigkoo.pickerview.StartAndEndTimePickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.goodsmanage.bean.ShoppingCartBean;
import com.jd.mrd.jingming.market.data.CreateStraightDownData;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.ShoppingCartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating store-wide, straight-down, full-reduction and first-order offers. */
@RunWith(RobolectricTestRunner.class)
public class MarketCreateJobsTest {

    /**
     * Returns now plus the given days, with the hour set to 10 and the minutes to 0; seconds and
     * milliseconds keep their current values. Calendar rolls over month ends, so daysAhead(3) on
     * the 30th of a 30-day month lands on the 3rd of the next month.
     */
    static Date daysAhead(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        return c.getTime();
    }

    /**
     * Reads a field by reflection from the runtime class only. getDeclaredField does not search
     * superclasses, so a field declared in a parent class throws NoSuchFieldException. Callers
     * cast the result to the picker type they expect.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps 确定 on the picker dialog that is showing. */
    static void pickerOk() {
        // getLatestDialog is the last dialog shown, so this must run while the picker is that
        // dialog, before any other dialog appears.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /**
     * Searches the view tree depth-first for a Button whose text equals the label and clicks the
     * first match. performClick returns false when the button has no click listener, and the
     * search then continues with later siblings. The result is false if nothing matched or no
     * matching button handled the click.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void storeWideOfferChecksItsTiersAndIsSent() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("mkg/add", "{\"code\":\"0\",\"msg\":\"创建成功\",\"result\":{\"mkid\":\"M9\"}}");
        CreateMarketActivity create = Robolectric.buildActivity(CreateMarketActivity.class).setup().get();
        TimePickerView picker = (TimePickerView) field(create, "pvTime");
        type(create, R.id.input_market_name, "年末满减");
        create.findViewById(R.id.create_market_choice_start_time).performClick();
        picker.setTime(daysAhead(2));
        pickerOk();
        create.findViewById(R.id.create_market_choice_end_time).performClick();
        picker.setTime(daysAhead(3));
        pickerOk();
        type(create, R.id.input_rule_man_1, "100");
        type(create, R.id.input_rule_jian_1, "120");
        // Tier 1 reads full 100 and reduce 120. A reduction above its threshold is refused with a
        // toast before any request is sent.
        create.findViewById(R.id.create_market_submit).performClick();
        assertEquals("满金额必须大于减金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("mkg/add").size());

        type(create, R.id.input_rule_jian_1, "20");
        create.findViewById(R.id.create_market_submit).performClick();
        // Finishing shows that the mkg/add reply has come back. Only then are the body and the
        // result code 10024 read.
        StubBackend.waitFor(create::isFinishing);
        String body = server.requests("mkg/add").get(0).body;
        assertTrue(body.contains("年末满减") && body.contains("\"full\":\"100\"") && body.contains("\"red\":\"20\""));
        assertEquals(10024, shadowOf(create).getResultCode());
    }

    @Test
    public void storeWideOfferRefusesAnEndBeforeItsStartAndFallingTiers() throws Exception {
        StubServer server = StubBackend.fresh();
        CreateMarketActivity create = Robolectric.buildActivity(CreateMarketActivity.class).setup().get();
        TimePickerView picker = (TimePickerView) field(create, "pvTime");
        type(create, R.id.input_market_name, "年末满减");
        create.findViewById(R.id.create_market_choice_start_time).performClick();
        picker.setTime(daysAhead(2));
        pickerOk();
        create.findViewById(R.id.create_market_choice_end_time).performClick();
        picker.setTime(daysAhead(3));
        pickerOk();
        // Moving the start to day 4 puts it after the day-3 end. The expected toast is the one
        // asking for an end time, so the screen must not submit with the old end.
        create.findViewById(R.id.create_market_choice_start_time).performClick();
        picker.setTime(daysAhead(4));
        pickerOk();
        type(create, R.id.input_rule_man_1, "100");
        type(create, R.id.input_rule_jian_1, "20");
        create.findViewById(R.id.create_market_submit).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.create_market_choice_end_time).performClick();
        picker.setTime(daysAhead(5));
        pickerOk();
        // The two taps add tiers 2 and 3, and removing tier 2 leaves tiers 1 and 3. Tier 3 at 50/5
        // sits below tier 1 at 100/20, so the ascending-order rule refuses it.
        create.findViewById(R.id.add_rule).performClick();
        create.findViewById(R.id.add_rule).performClick();
        create.findViewById(R.id.remove_rule_2).performClick();
        type(create, R.id.input_rule_man_3, "50");
        type(create, R.id.input_rule_jian_3, "5");
        create.findViewById(R.id.create_market_submit).performClick();
        assertEquals("满金额和减金额必须按从小到大的顺序填写", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("mkg/add").size());
    }

    @Test
    public void fullReductionSendsItsStoresAndTiers() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("stn/gst1", "{\"code\":\"0\",\"result\":[{\"sn\":\"1001\",\"snm\":\"朝阳店\"},{\"sn\":\"1002\",\"snm\":\"海淀店\"}]}");
        CreateReduceActivity create = Robolectric.buildActivity(CreateReduceActivity.class).setup().get();
        // storeInfoList1 fills from the stn/gst1 reply. Waiting for both stores before tapping
        // select-all is what lets snolst later list 1001 and 1002.
        StubBackend.waitFor(() -> create.storeInfoList1.size() == 2);
        create.findViewById(R.id.layout_store_all).performClick();
        type(create, R.id.edit_reduce_name, "周末满减");
        create.findViewById(R.id.layout_reduce_time).performClick();
        // setTime takes the start first, then the end. Day 3 followed by day 2 puts the end first,
        // so confirming is refused and startTime stays unset.
        create.pvTime.setTime(daysAhead(3), daysAhead(2));
        create.pvTime.findViewById(R.id.btnSubmit).performClick();
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", create.startTime);
        create.pvTime.setTime(daysAhead(2), daysAhead(3));
        create.pvTime.findViewById(R.id.btnSubmit).performClick();

        // A tier of 20/30 fails the full-above-reduce check and sends no nmkg/lessadd request. It
        // is then overwritten with 100/20 and a second tier of 200/50 is filled in, and both pairs
        // must appear as full/red values in the body.
        type(create, R.id.edit_full_1, "20");
        type(create, R.id.edit_red_1, "30");
        create.findViewById(R.id.btn_reduce_submit).performClick();
        assertEquals("满金额必须大于减金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("nmkg/lessadd").size());

        type(create, R.id.edit_full_1, "100");
        type(create, R.id.edit_red_1, "20");
        type(create, R.id.edit_full_2, "200");
        type(create, R.id.edit_red_2, "50");
        create.findViewById(R.id.btn_reduce_submit).performClick();
        StubBackend.waitFor(create::isFinishing);
        String body = server.requests("nmkg/lessadd").get(0).body;
        assertTrue(body.contains("\"snolst\":[\"1001\",\"1002\"]"));
        assertTrue(body.contains("\"full\":\"100\"") && body.contains("\"red\":\"20\"")
                && body.contains("\"full\":\"200\"") && body.contains("\"red\":\"50\""));
        assertEquals(22222, shadowOf(create).getResultCode());
    }

    @Test
    public void straightDownPricesTheChosenGoodsWithinNinetyPercent() throws Exception {
        StubServer server = StubBackend.fresh();
        BaseInfoActivity base = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        type(base, R.id.edit_activity_name, "冬季直降");
        StartAndEndTimePickerView picker = (StartAndEndTimePickerView) field(base, "pvTime");
        // The range picker is set directly and confirmed. The next button then starts the goods
        // chooser for a result, passing the data that carries the name.
        picker.setTime(daysAhead(2), daysAhead(3));
        picker.findViewById(R.id.btnSubmit).performClick();
        base.findViewById(R.id.txt_activity_next).performClick();
        Intent choose = shadowOf(base).getNextStartedActivityForResult().intent;
        assertEquals("冬季直降", ((CreateStraightDownData) choose.getSerializableExtra("straightDownData")).nam);

        ChooseGoodsActivity goods = Robolectric.buildActivity(ChooseGoodsActivity.class, choose).setup().get();
        ArrayList<ShoppingCartBean> cart = new ArrayList<>();
        for (String sid : new String[]{"2001", "2002"}) {
            ShoppingCartBean bean = new ShoppingCartBean();
            bean.sid = sid;
            bean.oldprice = "12.50";
            cart.add(bean);
        }
        ShoppingCartUtil.setShoppingCart(cart);
        // The goods next button is tapped twice. The launch from the first tap is drained and
        // discarded, and the checked intent comes from the second, which carries both cart items
        // in pdt.
        goods.findViewById(R.id.txt_goods_next).performClick();
        shadowOf(goods).getNextStartedActivityForResult();
        goods.findViewById(R.id.txt_goods_next).performClick();
        Intent price = shadowOf(goods).getNextStartedActivityForResult().intent;
        assertEquals(2, ((CreateStraightDownData) price.getSerializableExtra("straightDownData")).pdt.size());

        GoodsPriceActivity prices = Robolectric.buildActivity(GoodsPriceActivity.class, price).setup().get();
        ListView list = prices.findViewById(R.id.list_goods_price);
        EditText first = list.getAdapter().getView(0, null, list).findViewById(R.id.editText);
        EditText second = list.getAdapter().getView(1, null, list).findViewById(R.id.editText);
        // Both items have oldprice 12.50, so the limit is 90% of it, 11.25. A price of 12 is above
        // the limit and refused, while 9.9 and later 10 pass.
        first.setText("12");
        second.setText("9.9");
        prices.findViewById(R.id.txt_goods_price_submit).performClick();
        assertEquals("直降价不能高于到家价的9折", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("nmkg/osadd").size());
        first.setText("10");
        prices.findViewById(R.id.txt_goods_price_submit).performClick();
        StubBackend.waitFor(prices::isFinishing);
        String body = server.requests("nmkg/osadd").get(0).body;
        // Prices go out in cents, so 10 becomes 1000 and 9.9 becomes 990. The two alternatives
        // accept either order of the sid and pri keys in the serialized item.
        assertTrue(body.contains("\"sid\":\"2001\",\"pri\":1000") || body.contains("\"pri\":1000,\"sid\":\"2001\""));
        assertTrue(body.contains("990") && body.contains("冬季直降"));
    }

    @Test
    public void straightDownPriceThatIsNoNumberOrZeroIsRefused() throws Exception {
        StubServer server = StubBackend.fresh();
        // The price screen is built straight from extras, skipping the earlier screens. One pdt
        // item and one cart entry share sid 2001, so the single row has an old price to check
        // against.
        CreateStraightDownData data = new CreateStraightDownData();
        data.pdt.add(new CreateStraightDownData.PdtBean());
        data.pdt.get(0).sid = "2001";
        ArrayList<ShoppingCartBean> cart = new ArrayList<>();
        cart.add(new ShoppingCartBean());
        cart.get(0).sid = "2001";
        cart.get(0).oldprice = "12.50";
        GoodsPriceActivity prices = Robolectric.buildActivity(GoodsPriceActivity.class, new Intent()
                .putExtra("straightDownData", data).putParcelableArrayListExtra("shoppingCartBeanList", cart)).setup().get();
        ListView list = prices.findViewById(R.id.list_goods_price);
        EditText price = list.getAdapter().getView(0, null, list).findViewById(R.id.editText);
        // A lone dot is not a number and gets the empty-price toast. 0.00 parses but is refused as
        // zero. Neither reaches nmkg/osadd.
        price.setText(".");
        prices.findViewById(R.id.txt_goods_price_submit).performClick();
        assertEquals("请输入直降价", ShadowToast.getTextOfLatestToast());
        price.setText("0.00");
        prices.findViewById(R.id.txt_goods_price_submit).performClick();
        assertEquals("直降价不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("nmkg/osadd").size());
    }

    @Test
    public void firstOrderOfferIsSent() throws Exception {
        StubServer server = StubBackend.fresh();
        CreateFirstActivity create = Robolectric.buildActivity(CreateFirstActivity.class).setup().get();
        type(create, R.id.edit_activity_name, "新客首单");
        StartAndEndTimePickerView picker = (StartAndEndTimePickerView) field(create, "pvTime");
        picker.setTime(daysAhead(2), daysAhead(3));
        picker.findViewById(R.id.btnSubmit).performClick();
        // Full 30 and reduce 8 pass the full-above-reduce rule, so the first submit goes through
        // and the screen finishes once the nmkg/frtadd reply arrives.
        type(create, R.id.edit_activity_full, "30");
        type(create, R.id.edit_activity_red, "8");
        create.findViewById(R.id.txt_activity_next).performClick();
        StubBackend.waitFor(create::isFinishing);
        String body = server.requests("nmkg/frtadd").get(0).body;
        assertTrue(body.contains("新客首单") && body.contains("\"full\":\"30\"") && body.contains("\"red\":\"8\""));
    }
}
