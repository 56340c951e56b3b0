/*
 * Exercises T_StoreInfolActivity against the stn/gsn store reply, checking the profile fields and
 * the requests its edits send. open() starts the screen and waits until the store name appears;
 * pickHours reaches into the hours dialog by child position, and findEdit and clickText walk a
 * view tree depth-first to reach dialog widgets that have no known id. Sub-screens are checked
 * through the intents the activity starts, and some are then built from those intents. Replies
 * queued on stn/gsn or stn/cbus in the middle of a test apply only to later requests.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.CordovaWebActivity;
import com.jd.mrd.jingming.activity.T_OperatingStatusActivity;
import com.jd.mrd.jingming.activity.T_StoreInfolActivity;
import com.jd.mrd.jingming.activity.T_StorePromptActivity;
import com.jd.mrd.jingming.storemanage.activity.T_StoreNameActivity;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store profile, its hours picker, open/rest, inline phone, qualification page, BD call. */
@RunWith(RobolectricTestRunner.class)
public class T_StoreInfoFragmentTest {
    /**
     * A format string whose %d fills nbs: setUp uses 1 and the resting case uses 2; the other
     * fields feed the rows the profile test reads.
     */
    static final String STORE = "{\"code\":\"0\",\"result\":{\"nam\":\"示例便利店\",\"sn\":\"10001\",\"tel\":\"021-60000001\","
            + "\"ctel\":\"13900000002\",\"csty\":2,\"sts1\":\"09:00\",\"ste1\":\"21:00\",\"nbs\":%d,"
            + "\"bdnam\":\"王经理\",\"bdtel\":\"13800000001\",\"pod\":true}}";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.fresh();
        // With nbs 1 the profile test expects the open status text.
        server.reply("stn/gsn", String.format(STORE, 1));
    }

    private T_StoreInfolActivity open() {
        T_StoreInfolActivity a = Robolectric.buildActivity(T_StoreInfolActivity.class).setup().get();
        // Each test opens the screen through here, so fields are filled by the asynchronous load
        // before anything is read.
        StubBackend.waitFor(() -> "示例便利店".equals(text(a, R.id.txt_store_name)));
        return a;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStoreAndReloadsWhenASubScreenSaved() {
        T_StoreInfolActivity a = open();
        assertEquals("09:00-21:00", text(a, R.id.store_time_tv));
        // The phone row joins tel and ctel with " / ".
        assertEquals("021-60000001 / 13900000002", text(a, R.id.store_phone_tv));
        assertEquals("支持预订单", text(a, R.id.store_preorder_tv));
        assertEquals("营业中", text(a, R.id.img_store_state));
        a.findViewById(R.id.layout_store_name).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(T_StoreNameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("示例便利店", started.getStringExtra("nam"));
        // Counting first means the wait below passes only on a new stn/gsn request, not on the
        // initial load.
        int before = server.requests("stn/gsn").size();
        // Delivers result code 1 for the name screen's intent; the profile is expected to reload
        // in response.
        shadowOf(a).receiveResult(started, 1, null);
        StubBackend.waitFor(() -> server.requests("stn/gsn").size() > before);
    }

    private void pickHours(T_StoreInfolActivity a, int begin, int end) {
        a.findViewById(R.id.layout_store_timesetting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Content child 0 is taken as the button bar and child 1 as the two wheels; a change to
        // the picker's layout breaks these indexes.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) content.getChildAt(0);
        ViewGroup wheels = (ViewGroup) content.getChildAt(1);
        ((com.bigkoo.pickerview.lib.WheelView) wheels.getChildAt(0)).setCurrentItem(begin);
        ((com.bigkoo.pickerview.lib.WheelView) wheels.getChildAt(1)).setCurrentItem(end);
        // The bar's third child is clicked as the confirm button.
        bar.getChildAt(2).performClick();
    }

    @Test
    public void hoursPickerSendsTheRangeAndRefusesAnEndBeforeTheStart() {
        T_StoreInfolActivity a = open();
        // Start item 42 with end item 18 puts the end first, which must give the toast and send
        // nothing.
        pickHours(a, 42, 18);
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        pickHours(a, 18, 42);
        // size() == 1 after the second pick shows the rejected pick sent no stn/esi request.
        StubBackend.waitFor(() -> server.requests("stn/esi").size() == 1);
        String body = server.requests("stn/esi").get(0).body;
        // Items 18 and 42 are expected to produce 09:00 and 21:00 in the body; the body is the
        // failure message.
        assertTrue(body, body.contains("\"sts1\":\"09:00\"") && body.contains("\"ste1\":\"21:00\""));
    }

    @Test
    public void openStoreSavesTheStatusAndARestingStoreAsksWhetherItMayGoOnline() throws Exception {
        T_StoreInfolActivity a = open();
        a.findViewById(R.id.layout_store_operatingstatus).performClick();
        Intent status = shadowOf(a).getNextStartedActivity();
        // Builds the status screen from the captured intent; choosing close and committing must
        // send nbs 2.
        T_OperatingStatusActivity s = Robolectric.buildActivity(T_OperatingStatusActivity.class, status).setup().get();
        s.findViewById(R.id.layout_store_close).performClick();
        s.findViewById(R.id.btn_commit).performClick();
        // The wait is on the screen finishing, after which the first stn/esi body is read.
        StubBackend.waitFor(() -> s.isFinishing());
        assertTrue(server.requests("stn/esi").get(0).body.contains("\"nbs\":2"));

        // Replies queued before reopening: the store now loads with nbs 2, and the cbus check
        // returns type 2 with a failure text.
        server.reply("stn/gsn", String.format(STORE, 2));
        server.reply("stn/cbus", "{\"code\":\"0\",\"result\":{\"type\":2,\"failmsg\":\"门店商品不足\"}}");
        T_StoreInfolActivity resting = open();
        resting.findViewById(R.id.layout_store_operatingstatus).performClick();
        // peek leaves the intent in place, so the next line can still take it with
        // getNextStartedActivity.
        StubBackend.waitFor(() -> shadowOf(resting).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(resting).getNextStartedActivity();
        assertEquals(T_StorePromptActivity.class.getName(), prompt.getComponent().getClassName());
        T_StorePromptActivity p = Robolectric.buildActivity(T_StorePromptActivity.class, prompt).setup().get();
        assertEquals("门店商品不足", text(p, R.id.txt_prompt));

        // With type 4 the test expects a popup showing failmsg instead of a started activity.
        server.reply("stn/cbus", "{\"code\":\"0\",\"result\":{\"type\":4,\"failmsg\":\"门店资质已过期\"}}");
        resting.findViewById(R.id.layout_store_operatingstatus).performClick();
        // Robolectric tracks popup windows on the application's shadow, so the popup is read from
        // there.
        StubBackend.waitFor(() -> shadowOf(resting.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(resting.getApplication()).getLatestPopupWindow();
        assertEquals("门店资质已过期", ((TextView) popup.getContentView().findViewById(R.id.txt_notice_content)).getText().toString());
        // The close icon must dismiss the popup.
        popup.getContentView().findViewById(R.id.img_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void phoneDialogSavesTheNumberBdRowDialsAndQualificationOpensItsPage() {
        T_StoreInfolActivity a = open();
        a.findViewById(R.id.store_tel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The phone dialog's field is found by type because its id is not used here.
        EditText edit = findEdit(dialog.getWindow().getDecorView());
        edit.setText("021-60000009");
        // Presses the first shown view whose text matches the label.
        clickText(dialog.getWindow().getDecorView(), "确定");
        StubBackend.waitFor(() -> server.requests("stn/esi").size() == 1);
        assertTrue(server.requests("stn/esi").get(0).body.contains("\"tel\":\"021-60000009\""));

        a.findViewById(R.id.ll_bd_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The BD row starts a dial intent whose data is tel: followed by bdtel.
        assertEquals("tel:13800000001", dial.getData().toString());

        a.findViewById(R.id.layout_store_aptitude).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), web.getComponent().getClassName());
        // The qualification page opens in CordovaWebActivity; the url is also the failure message.
        assertTrue(web.getStringExtra("cordova_url"), web.getStringExtra("cordova_url").contains("/jm/updateQualify?orgCode="));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static boolean clickText(View v, String label) {
        // Only a view that is shown is pressed; performClick returns false when no click listener
        // is set, and the search then goes on.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        // False means no shown TextView with that label handled the click.
        return false;
    }
}
