/*
 * Checks the order-assignment screen: openPickers lists one waiting order, taps its assign button
 * and returns the OrderPickerDialog once both pickers from am/pkl are listed. Each test then
 * confirms and reads the orderstatus/packOrder body to see which order went to which picker.
 */
package com.jd.mrd.jingming.fragment;

import android.app.Dialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_OrderAssignActivity;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The assignment screen lists the waiting orders and gives one to the chosen picker. */
@RunWith(RobolectricTestRunner.class)
public class OrderAssignJobsTest {

    @Test
    public void orderGoesToTheChosenPicker() throws Exception {
        StubServer server = StubBackend.fresh();
        Dialog pickers = openPickers(server);
        pickers.findViewById(R.id.btn_confirm).performClick();
        StubBackend.waitFor(() -> !server.requests("orderstatus/packOrder").isEmpty());
        JSONObject body = JSON.parseObject(server.requests("orderstatus/packOrder").get(0).body);
        assertEquals("100000001", body.getString("orderId"));
        assertEquals("picker01", body.getString("act"));
    }

    /** After a tap on a later row and a refresh that shortens the list, confirm sends the picker shown selected (row 0). */
    @Test
    public void refreshedListSendsThePickerShownSelected() throws Exception {
        StubServer server = StubBackend.fresh();
        Dialog pickers = openPickers(server);
        ListView names = (ListView) pickers.findViewById(R.id.list_picker);
        // Selects the second picker, at position 1.
        names.performItemClick(null, 1, 1);
        // The refreshed list has a single picker, so position 1 no longer exists after the
        // refresh.
        server.reply("am/pkl", "{\"code\":\"0\",\"result\":[{\"act\":\"picker03\",\"nam\":\"小赵\"}]}");
        pickers.findViewById(R.id.img_picker_refresh).performClick();
        StubBackend.waitFor(() -> names.getAdapter().getCount() == 1);
        pickers.findViewById(R.id.btn_confirm).performClick();
        StubBackend.waitFor(() -> !server.requests("orderstatus/packOrder").isEmpty());
        JSONObject body = JSON.parseObject(server.requests("orderstatus/packOrder").get(0).body);
        // The picker sent is the one now in row 0.
        assertEquals("picker03", body.getString("act"));
    }

    /** Lists one waiting order, taps its 分配 and returns the picker dialog once its two pickers are listed. */
    private static Dialog openPickers(StubServer server) throws Exception {
        server.reply("ol/dbols", "{\"code\":\"0\",\"pg\":{\"cp\":1,\"tp\":1,\"count\":1},\"result\":{\"list\":[{\"oid\":\"100000001\","
                + "\"nam\":\"张三\",\"fad\":\"建国路88号\",\"olb\":\"待拣货\"}]}}");
        server.reply("am/pkl", "{\"code\":\"0\",\"result\":[{\"act\":\"picker01\",\"nam\":\"小李\"},{\"act\":\"picker02\",\"nam\":\"小王\"}]}");
        // The waiting-order list is loaded from ol/dbols during setup.
        T_OrderAssignActivity activity = Robolectric.setupActivity(T_OrderAssignActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Binds the order row through the adapter and clicks its assign button, which shows the
        // picker dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_assign).performClick();
        Dialog pickers = null;
        // Keeps the last OrderPickerDialog among all shown dialogs; if none is shown, pickers
        // stays null and the next lookup throws a NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.jd.mrd.jingming.view.dialog.OrderPickerDialog) {
                pickers = d;
            }
        }
        // A final copy is needed because pickers is reassigned in the loop and the lambda below
        // can only capture an effectively final variable.
        Dialog shown = pickers;
        ListView names = (ListView) shown.findViewById(R.id.list_picker);
        // Waits for the dialog's own request for pickers to fill its list with both entries.
        StubBackend.waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() == 2);
        return shown;
    }
}
