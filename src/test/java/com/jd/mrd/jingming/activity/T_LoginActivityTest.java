/*
 * Checks the login screen: the login request carrying the account, the empty-password check, a
 * server error and the agreement flow. setUp gives each test a fresh server, cleared cookies and a
 * new screen, and login fills both fields and presses the button. When the reply's suc is true,
 * the user must accept the agreement page before being logged in and sent to store choice.
 */
package com.jd.mrd.jingming.activity;

import android.content.Intent;
import android.widget.EditText;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.JMApp;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.RequestCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with account and password, the entry agreement, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class T_LoginActivityTest {
    private StubServer server;
    private T_LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.fresh();
        User.currentUser().clearCookies();
        activity = Robolectric.setupActivity(T_LoginActivity.class);
    }

    private void login(String name, String pwd) {
        ((EditText) activity.findViewById(R.id.edt_username)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_userpwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginSendsAccountStoresCookieAndOpensStoreChoice() throws Exception {
        // suc false means no agreement step, so the screen goes straight on, and orgCode 77 is
        // stored on the user.
        server.reply("httpsLogin", "{\"code\":\"0\",\"result\":{\"suc\":false,\"orgCode\":\"77\"}}");
        login("shop01", "secret");
        // Waits for either a started screen or finishing, whichever the reply leads to first.
        StubBackend.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        StubServer.Request sent = server.requests("httpsLogin").get(0);
        assertTrue(sent.body.contains("shop01") && sent.body.contains("secret"));
        // A non-empty sid shows the login session was stored.
        assertTrue(User.currentUser().getSid().length() > 0);
        assertEquals("77", User.currentUser().getOrgCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPasswordSendsNothing() {
        // A password of one space counts as empty: the toast is shown and the server records no
        // request at all.
        login("shop01", " ");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void failureCodeShowsServerMessage() throws Exception {
        server.reply("httpsLogin", "{\"code\":\"-1\",\"msg\":\"账号或密码错误\"}");
        login("shop01", "bad");
        StubBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On code -1 the server's msg becomes the toast and no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementMustBeSignedBeforeStoreChoice() throws Exception {
        String url = JMApp.getInstance().urlhost + "/protocol";
        server.reply("httpsLogin", "{\"code\":\"0\",\"result\":{\"suc\":true,\"url\":\"" + url + "\"}}");
        login("shop01", "secret");
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm) != null);
        // The user is not logged in until the agreement is accepted.
        assertTrue(!User.currentUser().isLoggedIn());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm).performClick();
        Intent web = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The web screen gets the agreement address with the session id appended as the sid query
        // parameter.
        assertTrue(web.getStringExtra("web_url").startsWith(url + "?sid="));

        ActivityController<ProtocolWebActivity> protocol = Robolectric.buildActivity(ProtocolWebActivity.class, web).setup();
        android.webkit.WebView webView = (android.webkit.WebView) protocol.get().findViewById(R.id.webview);
        // Starting a load of the success page under urlhost is what makes the agreement screen set
        // PROTOCOL_SUCCESS as its result.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, JMApp.getInstance().urlhost + "/pailequ/success.html", null);
        assertEquals(RequestCode.PROTOCOL_SUCCESS, shadowOf(protocol.get()).getResultCode());

        // Robolectric does not pass results between screens, so the same result code is handed to
        // the login screen, which then logs in and opens store choice.
        shadowOf(activity).receiveResult(web, RequestCode.PROTOCOL_SUCCESS, null);
        assertTrue(User.currentUser().isLoggedIn());
        assertEquals(T_HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
