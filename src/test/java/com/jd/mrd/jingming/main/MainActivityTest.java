/*
 * Checks the main activity's tab shell built from the saved menu permission: which codes become
 * tabs, which tab is selected first, switching by a tab click, and handing an activity result to
 * the current tab's fragment. The menu helper wraps a code's MenuType in a HomeActivityMenu, and
 * the list is serialized with SAFUtils before the activity is set up. ResultFragment only records
 * the request code it receives.
 */
package com.jd.mrd.jingming.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.map.domain.HomeActivityMenu;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.salesuite.saf.utils.SAFUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell: one tab per granted tab code, tab switching, results handed to the tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static HomeActivityMenu menu(String code) {
        return new HomeActivityMenu(HomeActivityMenu.MenuType.getMenuTypeByCode(code));
    }

    @Test
    public void oneTabPerGrantedCode() throws Exception {
        StubBackend.fresh();
        // Four codes are granted but three tabs are expected, and the first tab is
        // menu_order_manage although menu_exception_manage is listed first, so the tab order does
        // not follow the order of this list.
        AppPrefs.get(org.robolectric.RuntimeEnvironment.getApplication()).setMenuPermission(SAFUtils.printObject(Arrays.asList(
                menu("menu_exception_manage"), menu("menu_order_manage"), menu("menu_main"), menu("menu_check_handle"))));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getChildCount());
        // InitUtil renames the tab types after the server's names, so the title is the type's current one.
        assertEquals(HomeActivityMenu.MenuType.getMenuTypeByCode("menu_order_manage").menuTitle, ((TextView) tabs.getChildAt(0).findViewById(R.id.main_tab_title)).getText().toString());
        assertEquals("menu_order_manage", main.currentCode);

        // Clicking the third tab makes menu_main current; the earlier tab's fragment stays in the
        // manager under its code tag, hidden rather than removed.
        tabs.getChildAt(2).performClick();
        assertEquals("menu_main", main.currentCode);
        assertTrue(main.getCurrentFragment().isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("menu_order_manage").isHidden());
    }

    public static class ResultFragment extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void resultOfAScreenStartedFromATabReachesIt() throws Exception {
        StubBackend.fresh();
        AppPrefs.get(org.robolectric.RuntimeEnvironment.getApplication()).setMenuPermission(
                SAFUtils.printObject(Arrays.asList(menu("menu_main"))));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ResultFragment asker = new ResultFragment();
        // Tagged with menu_main, the code of the only tab, the fragment takes the place of that
        // tab's own fragment in main_content.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, asker, "menu_main").commitNow();
        Intent request = new Intent(Intent.ACTION_VIEW);
        // The result goes through main's shadow, and the looper is then idled so any posted
        // delivery runs before the request code is compared.
        main.startActivityForResult(request, 1221);
        shadowOf(main).receiveResult(request, 0, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1221, asker.requestCode);
    }
}
