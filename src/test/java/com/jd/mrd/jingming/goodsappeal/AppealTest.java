/*
 * Covers the appeal screens: T_AppealEditActivity is built from an intent carrying the after-sale
 * item, and T_GoodsAppealActivity from an appeal id. Edit tests choose a type from a popup list,
 * submit, and read the cs/addapl body, whose apl field is itself a JSON string that is parsed a
 * second time. Follow tests wait for the cs/aplprs status text and the cs/apldet details, move the
 * pager to its second page, and check the intent the confirm button starts, where editType 2 marks
 * a modification and 3 a second appeal.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Appeal an after-sale decision; follow and modify it. */
@RunWith(RobolectricTestRunner.class)
public class AppealTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.fresh();
    }

    /** The edit screen as the after-sale list opens it for a first appeal. */
    private T_AppealEditActivity openEdit() {
        // it is 2 here and must come back in the sent apl; roid must be sent beside apl.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), T_AppealEditActivity.class)
                .putExtra("Sku", "2001").putExtra("SkuPrice", "12.50").putExtra("ProdctName", "橙汁 1L")
                .putExtra("it", 2).putExtra("roid", "R100").putExtra("cno", "0").putExtra("prt", "1");
        return Robolectric.buildActivity(T_AppealEditActivity.class, intent).setup().get();
    }

    private static void chooseType(T_AppealEditActivity edit, int position) {
        edit.findViewById(R.id.layout_appeal_type).performClick();
        // The type list lives in a popup, read through the application shadow's latest popup
        // window.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
        // performItemClick with a null view fires the list's item listener for that position,
        // using the position as id too.
        list.performItemClick(null, position, position);
    }

    @Test
    public void appealIsSentAndFollowed() throws Exception {
        server.reply("cs/addapl", "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"aid\":\"880001\"}}");
        T_AppealEditActivity edit = openEdit();
        chooseType(edit, 2);
        ((EditText) edit.findViewById(R.id.et_message)).setText("包装完好");
        edit.findViewById(R.id.btn_appeal_commit).performClick();
        // Waits for both the request and the edit screen finishing, since the follow screen's
        // intent is only read after that.
        StubBackend.waitFor(() -> !server.requests("cs/addapl").isEmpty() && edit.isFinishing());
        JSONObject body = JSON.parseObject(server.requests("cs/addapl").get(0).body);
        // apl arrives as a string inside the body, so it needs its own parse.
        JSONObject apl = JSON.parseObject(body.getString("apl"));
        assertEquals("2001", apl.getString("sid"));
        assertEquals(2, apl.getIntValue("it"));
        assertEquals("包装完好", apl.getString("amsg"));
        assertEquals("R100", body.getString("roid"));
        Intent follow = shadowOf(edit).getNextStartedActivity();
        assertEquals(T_GoodsAppealActivity.class.getName(), follow.getComponent().getClassName());
        // The aid from the server's reply is handed to the follow screen.
        assertEquals("880001", follow.getStringExtra("aid"));
    }

    @Test
    public void refusedAppealStaysWithTheServersMessage() throws Exception {
        // Code 14 is a refusal; the screen is expected to show msg as a toast and stay open.
        server.reply("cs/addapl", "{\"code\":\"14\",\"msg\":\"请填写申诉类型\"}");
        T_AppealEditActivity edit = openEdit();
        chooseType(edit, 4);
        edit.findViewById(R.id.btn_appeal_commit).performClick();
        StubBackend.waitFor(() -> "请填写申诉类型".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject apl = JSON.parseObject(JSON.parseObject(server.requests("cs/addapl").get(0).body).getString("apl"));
        // Type position 4 is expected to be sent as atp 5.
        assertEquals(5, apl.getIntValue("atp"));
        // null means the refused appeal started no follow screen.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void followShowsStateAndModifyOpensTheEditScreen() throws Exception {
        // Status reply for the follow screen, with one progress entry in prsl.
        server.reply("cs/aplprs", "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"asts\":\"申诉处理中\",\"ebtn\":true,\"cbtn\":true,\"sbtn\":false,"
                + "\"prsl\":[{\"tit\":\"提交申诉\",\"time\":\"2026-12-01 10:00\",\"opp\":\"商家\"}]}}");
        server.reply("cs/apldet", "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"sid\":\"2001\",\"sn\":\"橙汁 1L\",\"it\":1,\"atp\":1,"
                + "\"amsg\":\"包装完好\",\"apto\":[],\"aps\":[],\"total\":1}}");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), T_GoodsAppealActivity.class)
                .putExtra("aid", "880001").putExtra("cno", "0").putExtra("it", 1);
        T_GoodsAppealActivity follow = Robolectric.buildActivity(T_GoodsAppealActivity.class, intent).setup().get();
        TextView state = (TextView) follow.findViewById(R.id.txt_appealdetail_state);
        // Both the status text and the details request must be in before the second page is
        // opened.
        StubBackend.waitFor(() -> "申诉处理中".equals(state.getText().toString()) && !server.requests("cs/apldet").isEmpty());
        ((ViewPager) follow.findViewById(R.id.viewpager1)).setCurrentItem(1);
        // The second page's views may not exist yet, so the condition checks for null before
        // reading the product name.
        StubBackend.waitFor(() -> follow.findViewById(R.id.tv_prodctName) != null
                && "橙汁 1L".equals(((TextView) follow.findViewById(R.id.tv_prodctName)).getText().toString()));
        follow.findViewById(R.id.btn_appeal_confirm).performClick();
        Intent modify = shadowOf(follow).getNextStartedActivity();
        assertEquals(T_AppealEditActivity.class.getName(), modify.getComponent().getClassName());
        // Modify opens the edit screen with editType 2 and the same aid.
        assertEquals(2, modify.getIntExtra("editType", 0));
        assertEquals("880001", modify.getStringExtra("aid"));
    }

    @Test
    public void refusedAppealOffersTheSecondAppealAfterARefresh() throws Exception {
        // The first status reply has sbtn false; the refresh below swaps it for one with sbtn
        // true.
        server.reply("cs/aplprs", "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"asts\":\"申诉处理中\",\"ebtn\":false,\"cbtn\":true,\"sbtn\":false,\"prsl\":[]}}");
        server.reply("cs/apldet", "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"sid\":\"2001\",\"sn\":\"橙汁 1L\",\"it\":1,\"atp\":1,"
                + "\"amsg\":\"包装完好\",\"apto\":[],\"aps\":[],\"total\":1}}");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), T_GoodsAppealActivity.class)
                .putExtra("aid", "880001").putExtra("cno", "0").putExtra("it", 1);
        T_GoodsAppealActivity follow = Robolectric.buildActivity(T_GoodsAppealActivity.class, intent).setup().get();
        TextView state = (TextView) follow.findViewById(R.id.txt_appealdetail_state);
        StubBackend.waitFor(() -> "申诉处理中".equals(state.getText().toString()));
        // Queued before the refresh, so only the reload it triggers sees the rejected state.
        server.reply("cs/aplprs", "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"asts\":\"申诉驳回\",\"ebtn\":false,\"cbtn\":false,\"sbtn\":true,\"prsl\":[]}}");
        // Calls the event handler directly to make the screen reload its status.
        follow.onRefrashEvent(new com.jd.mrd.jingming.domain.event.AppealRefrashDetailEvent());
        StubBackend.waitFor(() -> "申诉驳回".equals(state.getText().toString()));
        ((ViewPager) follow.findViewById(R.id.viewpager1)).setCurrentItem(1);
        TextView confirm = (TextView) follow.findViewById(R.id.btn_appeal_confirm);
        // After the rejection the confirm button must read "二次申诉" and be visible, and its click
        // starts the edit screen with editType 3.
        assertEquals("二次申诉", confirm.getText().toString());
        assertEquals(android.view.View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        assertEquals(3, shadowOf(follow).getNextStartedActivity().getIntExtra("editType", 0));
    }
}
