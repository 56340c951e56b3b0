/*
 * Drives the main tab shell with the task and my tabs against a stub server. It covers switching
 * the store state through the prompt screen, offering the order reminder again at home after
 * settings turned it off, the guide opened by skip id 50, and the task tab's search and scan
 * buttons. Before each test the cached preferences in CommonBase are dropped, and mainWithTabs
 * writes the menu permission, an empty my-info permission if none is stored, and a store id before
 * it sets up the activity. settle advances the main looper in 300 ms steps while waiting.
 * NoticeInformTest reuses both static helpers.
 */
package com.jd.mrd.jingming.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.GuideActivity;
import com.jd.mrd.jingming.activity.T_StorePromptActivity;
import com.jd.mrd.jingming.activity.T_OrderSearchActivity;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.fragment.T_SetUpFragment;
import com.jd.mrd.jingming.map.domain.HomeActivityMenu;
import com.jd.mrd.jingming.mission.MissionFragment;
import com.jd.mrd.jingming.myinfo.fragment.MyInfoFragmentNew;
import com.jd.mrd.jingming.myinfo.views.SlideView;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;
import com.jd.mrd.jingming.util.CommonBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab shell with the my and task tabs, its skips and the feature guide. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /** CommonBase keeps the preferences of the first application it saw; each test has its own. */
    @Before
    public void freshPreferences() {
        CommonBase.sharedPreferences = null;
    }


    /** Waits for the condition while the clock runs on, so that animations and delays finish. */
    public static void settle(BooleanSupplier condition) {
        StubBackend.waitFor(() -> {
            // Each poll moves the main looper's clock on by 300 ms before checking, so delayed
            // runnables and animations make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return condition.getAsBoolean();
        });
    }

    public static MainActivity mainWithTabs(String... codes) {
        HomeActivityMenu[] menus = new HomeActivityMenu[codes.length];
        for (int i = 0; i < codes.length; i++) {
            menus[i] = new HomeActivityMenu(HomeActivityMenu.MenuType.getMenuTypeByCode(codes[i]));
        }
        AppPrefs prefs = AppPrefs.get(RuntimeEnvironment.getApplication());
        // Gson writes the menus in the order of the codes passed in, one entry per code.
        prefs.setMenuPermission(new Gson().toJson(menus));
        // An empty string means no my-info permission is stored; "[]" is written only then, so a
        // value saved earlier in the test is kept.
        if ("".equals(prefs.getMyInfoPermission())) {
            prefs.saveMyInfoPermission("[]");
        }
        CommonBase.setStoreId("10001");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void myTabSwitchGoesThroughThePromptScreenWhoseResultTurnsItOn() throws Exception {
        StubServer server = StubBackend.fresh();
        server.reply("stn/mif", "{\"code\":\"0\",\"result\":{\"nam\":\"望京店\",\"nbs\":2}}");
        server.reply("stn/cbus", "{\"code\":\"0\",\"result\":{\"type\":2,\"failmsg\":\"\"}}");
        // menu_main's tab shows MissionFragment first, and the third tab shows MyInfoFragmentNew.
        MainActivity main = mainWithTabs("menu_main", "menu_exception_manage", "menu_make_money");
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals(MissionFragment.class, main.getCurrentFragment().getClass());
        tabs.getChildAt(2).performClick();
        assertEquals(MyInfoFragmentNew.class, main.getCurrentFragment().getClass());
        View my = main.getCurrentFragment().getView();
        SlideView slide = my.findViewById(R.id.myinfo_state);
        // The slide is first allowed to settle OFF, so that the click starts from a known state.
        settle(() -> slide.getState() == SlideView.Slide.OFF);

        slide.performClick();
        // The click does not switch the state directly; it starts T_StorePromptActivity for
        // result, and only receiving result code 100 turns the slide ON.
        settle(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(T_StorePromptActivity.class.getName(), prompt.getComponent().getClassName());
        shadowOf(main).receiveResult(prompt, 100, null);
        settle(() -> slide.getState() == SlideView.Slide.ON);
    }

    /** 未处理订单提醒 turned off in settings; back home, the prompt's 开启 turns the reminders on again. */
    @Test
    public void reminderTurnedOffIsOfferedAgainAtHome() throws Exception {
        StubBackend.fresh();
        // The order manager is switched on first, then the setup fragment's alert_setup click
        // turns the reminder off before the home screen is opened.
        CommonBase.saveOrderManager(true);
        BaseActivity settings = Robolectric.buildActivity(BaseActivity.class).setup().get();
        settings.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new T_SetUpFragment()).commitNow();
        settings.findViewById(R.id.alert_setup).performClick();
        mainWithTabs("menu_main");
        // The prompt is picked out among all shown dialogs by its tv_scan view, since other
        // dialogs may be shown at the same time.
        Dialog prompt = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_scan) != null).findFirst().get();
        assertEquals("取消", ((TextView) prompt.findViewById(R.id.tv_cancel)).getText().toString());
        TextView on = prompt.findViewById(R.id.tv_scan);
        assertEquals("开启", on.getText().toString());
        on.performClick();
        assertTrue(CommonBase.getNoHandleOrderRemind() && !prompt.isShowing());
    }

    @Test
    public void skip50OpensTheSaleGuideWhichHandsOnSkip51() throws Exception {
        StubBackend.fresh();
        // isale off, skipping on and skip id 50 together make main start GuideActivity with state
        // 1.
        CommonBase.saveIsale(false);
        CommonBase.saveIsSkip(true);
        CommonBase.saveSkipID(50);
        MainActivity main = mainWithTabs("menu_main");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("state", 0));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // preview shows the guide layer, and two clicks on guide_btn finish the guide, set isale
        // and move the skip id to 51.
        guide.findViewById(R.id.preview).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide).getVisibility());
        guide.findViewById(R.id.guide_btn).performClick();
        guide.findViewById(R.id.guide_btn).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(CommonBase.isAle());
        assertEquals(51, CommonBase.getSkipID());
    }

    @Test
    public void taskTabSearchAndScanOpenTheirScreens() throws Exception {
        StubBackend.fresh();
        MainActivity main = mainWithTabs("menu_exception_manage");
        View task = main.getCurrentFragment().getView();
        task.findViewById(R.id.ll_search).performClick();
        assertEquals(T_OrderSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The scan screen is started for result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        task.findViewById(R.id.imgScan).performClick();
        assertEquals("com.jd.mrd.jingming.scan.OrderScanActivity",
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
