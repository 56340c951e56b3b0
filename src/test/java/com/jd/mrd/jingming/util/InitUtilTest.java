/*
 * Runs InitUtil.goNext against canned pub/init replies and checks what the reply leaves behind.
 * setUp empties the stub server, then sets a session cookie and store 101. It then builds a
 * BaseActivity to host the call. The first test expects the user key, the menu and my-info
 * permissions, the price-edit flag and several settings to be saved, and the home screen to open.
 * The second expects an empty permission list to show a dialog. Confirming that dialog logs the
 * user out and opens the login screen.
 */
package com.jd.mrd.jingming.util;

import android.content.Intent;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_LoginActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Initialise the store session (pub/init), and an account without permissions. */
@RunWith(RobolectricTestRunner.class)
public class InitUtilTest {
    /**
     * Replaced in every setUp, so each test reads only its own logged requests.
     */
    private StubServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        // fresh() drops CommonBase's cached preferences, so the store id is set after it.
        server = StubBackend.fresh();
        User.currentUser().setCookie("sid=abc");
        CommonBase.setStoreId("101");
        activity = Robolectric.setupActivity(BaseActivity.class);
    }

    @Test
    public void savesPermissionsAndSettingsThenOpensHome() throws Exception {
        // The pmn entries carry styles 2, 1 and 3, and the assertions below check where each one
        // ends up. spmn holds the store settings that are read back through CommonBase.
        server.reply("pub/init", "{\"code\":\"0\",\"result\":{\"sck\":\"k9\",\"pdt\":{\"isale\":true,\"istock\":true},"
                + "\"pmn\":[{\"style\":\"2\",\"rc\":\"menu_product_manage\",\"rn\":\"商品\"},"
                + "{\"style\":\"1\",\"rc\":\"virt_training\",\"rn\":\"培训帮助\"},{\"style\":\"3\",\"rc\":\"btn_goods_price\"}],"
                + "\"spmn\":{\"isv\":true,\"ls\":2,\"sty\":1,\"iar\":\"0\",\"atyp\":1,\"prt\":4}}}");
        new InitUtil(activity).goNext();
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the queue.
        Intent[] next = new Intent[1];
        StubBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The request must name the store set in setUp.
        assertTrue(server.requests("pub/init").get(0).body.contains("\"sno\":\"101\""));
        assertEquals("k9", User.currentUser().getKey());
        String menu = AppPrefs.get(activity).getMenuPermission();
        // menu_main is not in the reply, so the saved menu permission holds more than the server
        // sent.
        assertTrue(menu.contains("menu_product_manage") && menu.contains("menu_main"));
        assertTrue(AppPrefs.get(activity).getMyInfoPermission().contains("virt_training"));
        // Set by the style-3 entry btn_goods_price.
        assertTrue(CommonUtil.getPermissionPriceEdit());
        assertEquals(2, CommonBase.getPrintNum());
        assertEquals(2, CommonBase.getListStyle());
        assertTrue(CommonBase.getAutoReceiceOrder());
    }

    @Test
    public void noPermissionsLogsOut() throws Exception {
        // An empty pmn list, with the settings still visible.
        server.reply("pub/init", "{\"code\":\"0\",\"result\":{\"pmn\":[],\"spmn\":{\"isv\":true}}}");
        new InitUtil(activity).goNext();
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Nothing is logged out until the user confirms the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        assertFalse(User.currentUser().isLoggedIn());
        assertEquals(T_LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
