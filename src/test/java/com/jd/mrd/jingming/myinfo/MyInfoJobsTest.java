/*
 * Tests the my page inside MainActivity and the screens opened from it: the store switch, log out,
 * settings with the update check and help pages, and the web page. myPage prepares each test by
 * stubbing stn/mif, setting a session cookie and saving one my-info permission before the main
 * shell opens on menu_main. confirmDialog and confirm find and click the newest shown dialog that
 * has an alert_comfirm button. Later steps depend on earlier ones, for instance on the confirm
 * dialog being open before confirm is called.
 */
package com.jd.mrd.jingming.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.T_HelpInfoActivity;
import com.jd.mrd.jingming.activity.WebNewActivity;
import com.jd.mrd.jingming.domain.User;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.main.MainShellTest;
import com.jd.mrd.jingming.myinfo.views.SlideView;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.trainandhelp.activity.TrainAndHelpActivity;
import com.jd.mrd.jingming.util.CommonBase;
import com.weltetia.common.ui.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my page, log out, settings, update, help and web pages. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoJobsTest {

    /** CommonBase keeps the preferences of the first application it saw; each test has its own. */
    @Before
    public void freshPreferences() {
        // Clearing the cached preferences makes CommonBase read them again from the application of
        // the current test.
        CommonBase.sharedPreferences = null;
    }


    /**
     * Stubs stn/mif with the given JSON, sets cookie "sid=abc", saves a single virt_training
     * permission entry and opens the main shell on the menu_main tab. The cookie is set on every
     * call, so a later check that it is "" shows that it was cleared again.
     */
    static MainActivity myPage(StubServer server, String mif) throws Exception {
        server.reply("stn/mif", mif);
        User.currentUser().setCookie("sid=abc");
        // The one saved entry becomes the first item of the my page grid, which opens
        // TrainAndHelpActivity.
        AppPrefs.get(RuntimeEnvironment.getApplication()).saveMyInfoPermission(
                "[{\"code\":\"virt_training\",\"name\":\"培训帮助\",\"url\":\"\",\"icon\":\"\",\"errorImg\":0,\"permission\":false}]");
        return MainShellTest.mainWithTabs("menu_main");
    }

    /** The newest dialog on screen that asks to confirm (CommonDialog), or null. */
    static Dialog confirmDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog to the oldest and skips dismissed dialogs and those without
        // an alert_comfirm button, so an earlier confirm dialog is not clicked twice.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.alert_comfirm) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException when no confirm dialog is showing, so callers that expect one to
     * appear asynchronously wait for confirmDialog() first.
     */
    static void confirm() {
        confirmDialog().findViewById(R.id.alert_comfirm).performClick();
    }

    @Test
    public void myPageShowsTheStoreAndTheSwitchOpensIt() throws Exception {
        StubServer server = StubBackend.fresh();
        // stn/cbus is stubbed in the switch tests only; the other tests open the page without it.
        server.reply("stn/cbus", "{\"code\":\"0\",\"result\":{\"type\":1}}");
        // nbs 2 puts the switch in OFF; tvaod 12 is shown in order_num as "12".
        MainActivity main = myPage(server, "{\"code\":\"0\",\"result\":{\"nam\":\"望京店\",\"nbs\":2,\"tvaod\":12}}");
        View my = main.getCurrentFragment().getView();
        TextView name = my.findViewById(R.id.myinfo_store_name);
        // The store name arrives through the stubbed stn/mif request, so it is waited for.
        StubBackend.waitFor(() -> "望京店".equals(name.getText().toString()));
        assertEquals("12", ((TextView) my.findViewById(R.id.order_num)).getText().toString());

        SlideView slide = my.findViewById(R.id.myinfo_state);
        MainShellTest.settle(() -> slide.getState() == SlideView.Slide.OFF);
        slide.performClick();
        StubBackend.waitFor(() -> server.requests("stn/ebt").size() == 1);
        // A tap sends the opposite value: from OFF (nbs 2) it sends nbs 1, and the switch then
        // settles ON.
        assertTrue(server.requests("stn/ebt").get(0).body.contains("\"nbs\":1"));
        MainShellTest.settle(() -> slide.getState() == SlideView.Slide.ON);

        GridView grid = my.findViewById(R.id.myinfo_gridview);
        // Builds the first grid entry's view and clicks it; it opens TrainAndHelpActivity.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(TrainAndHelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchTurnsTheStoreOffAndOnAgain() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("stn/cbus", "{\"code\":\"0\",\"result\":{\"type\":1}}");
        // Starting from nbs 1 (ON), two taps must send 2 and then 1, and the switch state must
        // follow each reply.
        MainActivity main = myPage(server, "{\"code\":\"0\",\"result\":{\"nam\":\"望京店\",\"nbs\":1}}");
        SlideView slide = main.getCurrentFragment().getView().findViewById(R.id.myinfo_state);
        MainShellTest.settle(() -> slide.getState() == SlideView.Slide.ON);
        slide.performClick();
        StubBackend.waitFor(() -> server.requests("stn/ebt").size() == 1);
        assertTrue(server.requests("stn/ebt").get(0).body.contains("\"nbs\":2"));
        MainShellTest.settle(() -> slide.getState() == SlideView.Slide.OFF);

        slide.performClick();
        StubBackend.waitFor(() -> server.requests("stn/ebt").size() == 2);
        assertTrue(server.requests("stn/ebt").get(1).body.contains("\"nbs\":1"));
        MainShellTest.settle(() -> slide.getState() == SlideView.Slide.ON);
    }

    @Test
    public void logOutFromTheMyPageAndOnCode201() throws Exception {
        StubServer server = StubBackend.fresh();
        MainActivity main = myPage(server, "{\"code\":\"0\",\"result\":{\"nam\":\"望京店\",\"nbs\":1}}");
        // Log out goes through a confirm dialog; after confirming, the cookie is "" and the login
        // screen is started from the application, so it is read from the application's shadow.
        main.getCurrentFragment().getView().findViewById(R.id.myinfo_logout).performClick();
        confirm();
        assertEquals("", User.currentUser().getCookie());
        assertEquals("com.jd.mrd.jingming.activity.T_LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Code 201 from stn/mif opens a confirm dialog by itself; confirming it clears the cookie
        // that myPage had just set again.
        MainActivity again = myPage(server, "{\"code\":\"201\",\"msg\":\"请重新登录\"}");
        StubBackend.waitFor(() -> confirmDialog() != null);
        confirm();
        assertEquals("", User.currentUser().getCookie());
    }

    @Test
    public void settingsFromTheMyPageCheckUpdateAndOpenHelp() throws Exception {
        StubServer server = StubBackend.fresh();
        // The first update check says the version is newest, which only shows a toast.
        server.reply("version/checkVersion", "{\"code\":\"0\",\"result\":{\"newest\":true}}");
        server.reply("stn/hpl", "{\"code\":\"0\",\"result\":[{\"nid\":7,\"title\":\"如何接单\",\"sty\":1}]}");
        server.reply("stn/hdet", "{\"code\":\"0\",\"result\":{\"title\":\"如何接单\",\"con\":\"点击接单\"}}");
        MainActivity main = myPage(server, "{\"code\":\"0\",\"result\":{\"nam\":\"望京店\",\"nbs\":1}}");
        main.getCurrentFragment().getView().findViewById(R.id.myinfo_setting).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.update_setup1).performClick();
        StubBackend.waitFor(() -> "已经是最新版本,不需要更新".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is replaced before the second tap; with newest false a SweetAlertDialog is
        // expected to show.
        server.reply("version/checkVersion", "{\"code\":\"0\",\"result\":{\"newest\":false,\"discrible\":\"修复已知问题\"}}");
        settings.findViewById(R.id.update_setup1).performClick();
        MainShellTest.settle(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.help_setup).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(TrainAndHelpActivity.class.getName(), help.getComponent().getClassName());
        TrainAndHelpActivity list = Robolectric.buildActivity(TrainAndHelpActivity.class, help).setup().get();
        // The help list is a PullToRefreshListView; the rows sit in the ListView it wraps.
        android.widget.ListView rows = (android.widget.ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                list.findViewById(R.id.list_help)).getRefreshableView();
        // Position 1 is tapped, so at least two entries must be in the adapter first.
        MainShellTest.settle(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        rows.performItemClick(null, 1, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(T_HelpInfoActivity.class.getName(), detail.getComponent().getClassName());
        T_HelpInfoActivity info = Robolectric.buildActivity(T_HelpInfoActivity.class, detail).setup().get();
        // The detail text comes from the stubbed stn/hdet reply, so it is waited for.
        StubBackend.waitFor(() -> "点击接单".equals(((TextView) info.findViewById(R.id.txt_help_content)).getText().toString()));
    }

    @Test
    public void webPagesLoadTheAddressTheyAreGiven() {
        // The page takes its address from the "cordova_url" extra and its title from "title".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewActivity.class)
                .putExtra("cordova_url", "http://127.0.0.1:18080/web/evaluation.html").putExtra("title", "评价管理");
        WebNewActivity web = Robolectric.buildActivity(WebNewActivity.class, intent).setup().get();
        // Lets posted main-thread work run so the title is set and the page load has been issued
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("评价管理", ((TextView) web.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("http://127.0.0.1:18080/web/evaluation.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
