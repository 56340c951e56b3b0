package com.jd.mrd.jingming.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.salesuite.saf.eventbus.Subscribe;

import com.google.gson.Gson;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.app.BaseActivity;
import com.jd.mrd.jingming.domain.event.RefreshMenuEvent;
import com.jd.mrd.jingming.domain.event.RefreshToolbarNumEvent;
import com.jd.mrd.jingming.domain.event.SkipToErrorEvent;
import com.jd.mrd.jingming.domain.event.RefreshSaleDataEvent;
import com.jd.mrd.jingming.fragment.T_SaleDataFragment;
import com.jd.mrd.jingming.goods.fragment.GoodsManageFragment;
import com.jd.mrd.jingming.makemoney.activity.EarnMoneyMainFragment;
import com.jd.mrd.jingming.mission.MissionFragment;
import com.jd.mrd.jingming.myinfo.fragment.MyInfoFragmentNew;
import com.jd.mrd.jingming.orderdetail.OrderFragment;
import com.jd.mrd.jingming.map.domain.HomeActivityMenu;
import com.jd.mrd.jingming.prefs.AppPrefs;
import com.jd.mrd.jingming.util.CommonBase;
import com.jd.mrd.jingming.util.CommonUtil;
import com.jd.mrd.jingming.util.DataPointUpdata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home shell: one bottom tab per tab code that pub/init granted (AppPrefs.getMenuPermission),
 * each hosting the fragment of its area. It follows a pending skip (IsSkip/SkipID) when it comes to
 * the front, shows the order counters on the tabs and hands results of screens started from a tab
 * back to that tab.
 */
public class MainActivity extends BaseActivity {
    /** Tab code to the fragment class of its area, in the order of the tabs. */
    static final Map<String, Class<? extends Fragment>> TAB_FRAGMENTS = new LinkedHashMap<String, Class<? extends Fragment>>();

    static {
        TAB_FRAGMENTS.put("menu_order_manage", OrderFragment.class);
        TAB_FRAGMENTS.put("menu_exception_manage", MissionFragment.class);
        TAB_FRAGMENTS.put("menu_make_money", EarnMoneyMainFragment.class);
        TAB_FRAGMENTS.put("menu_product_manage", GoodsManageFragment.class);
        TAB_FRAGMENTS.put("menu_data_xssj", T_SaleDataFragment.class);
        TAB_FRAGMENTS.put("menu_main", MyInfoFragmentNew.class);
    }

    /** Touches seen by the whole screen, for views that follow drags across fragments. */
    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    private final List<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();
    final List<HomeActivityMenu> tabs = new ArrayList<HomeActivityMenu>();
    private LinearLayout tabBar;
    String currentCode;
    NoticeInform noticeInform;
    PermissionDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = (LinearLayout) findViewById(R.id.main_tabs);
        String json = AppPrefs.get(this).getMenuPermission();
        HomeActivityMenu[] menus = TextUtils.isEmpty(json) ? new HomeActivityMenu[0] : new Gson().fromJson(json, HomeActivityMenu[].class);
        for (String code : TAB_FRAGMENTS.keySet()) {
            HomeActivityMenu tab = null;
            for (HomeActivityMenu menu : menus) {
                if (menu != null && code.equals(menu.code)) {
                    tab = menu; // the last entry of a code carries the server's name
                }
            }
            if (tab != null) {
                tabs.add(tab);
                addTabView(tab);
            }
        }
        noticeInform = new NoticeInform(this, eventBus);
        permissionDialog = new PermissionDialog(this, eventBus);
        if (!tabs.isEmpty()) {
            showTab(tabs.get(0).code);
        }
        refreshBadges();
    }

    private int indexOf(String code) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).code.equals(code)) {
                return i;
            }
        }
        return -1;
    }

    private void addTabView(final HomeActivityMenu menu) {
        View item = LayoutInflater.from(this).inflate(R.layout.main_tab_item, tabBar, false);
        TextView title = (TextView) item.findViewById(R.id.main_tab_title);
        title.setText(menu.title);
        if (menu.imgBg != 0) {
            title.setCompoundDrawablesWithIntrinsicBounds(0, menu.imgBg, 0, 0);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(menu.code);
            }
        });
        tabBar.addView(item);
    }

    /** Shows the tab of the code, creating its fragment on first use. */
    public void showTab(String code) {
        int index = indexOf(code);
        if (index < 0) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (HomeActivityMenu menu : tabs) {
            Fragment f = fm.findFragmentByTag(menu.code);
            if (f != null && !menu.code.equals(code)) {
                ft.hide(f);
            }
        }
        Fragment fragment = fm.findFragmentByTag(code);
        if (fragment == null) {
            ft.add(R.id.main_content, createFragment(code), code);
        } else {
            ft.show(fragment);
        }
        ft.commitNowAllowingStateLoss();
        currentCode = code;
        DataPointUpdata.getHandle().sendDJStartPage(getCurrentFragment());
        if ("menu_data_xssj".equals(code)) {
            // The sales page loads its figures each time it is shown.
            eventBus.post(new RefreshSaleDataEvent());
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i).findViewById(R.id.main_tab_title))
                    .setTextColor(i == index ? 0xFF2E7BE6 : 0xFF666666);
        }
    }

    /** The area's fragment for the tab. */
    static Fragment createFragment(String code) {
        try {
            return TAB_FRAGMENTS.get(code).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The earn tab shows its coach mark once the screen is laid out.
        Fragment current = getCurrentFragment();
        if (hasFocus && current instanceof EarnMoneyMainFragment) {
            ((EarnMoneyMainFragment) current).FocusChange();
        }
        // Focus comes back when a popup closes, such as the important notice after 查看.
        if (hasFocus) {
            dealSkip();
        }
    }

    public Fragment getCurrentFragment() {
        return currentCode == null ? null : getSupportFragmentManager().findFragmentByTag(currentCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dealSkip();
        // The important notice and the reminder-off prompt show once each time the app comes back.
        noticeInform.showImportantInform();
        if (CommonBase.getOrderManager() && !(CommonBase.getNewOrderRemind() && CommonBase.getNoHandleOrderRemind())) {
            permissionDialog.showImportantInform();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        noticeInform.isBackground();
        permissionDialog.isBackground();
    }

    @Override
    protected void onDestroy() {
        noticeInform.close();
        permissionDialog.close();
        super.onDestroy();
    }

    /** Follows a skip saved by a notification, a guide or another screen, once. */
    void dealSkip() {
        if (!CommonBase.getIsSkip()) {
            return;
        }
        int skipId = CommonBase.getSkipID();
        CommonBase.saveIsSkip(false);
        if (!MainActivity.class.equals(CommonUtil.getSkipClass(skipId))) {
            startActivity(CommonUtil.getSkipIntent(new Intent(), skipId, this));
            return;
        }
        switch (skipId) {
            case 4:
                CommonBase.saveIsSkip_AfterORder(true);
                showTab("menu_order_manage");
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                CommonBase.saveIsSkip_ErrorOrder(true);
                showTab("menu_exception_manage");
                eventBus.post(new SkipToErrorEvent());
                break;
            case 10:
                showTab("menu_product_manage");
                break;
            case 60:
                showTab("menu_make_money");
                break;
            case 0:
            case 100:
                break;
            default:
                showTab("menu_order_manage");
                break;
        }
    }

    /** The counters that the service and the lists keep: new orders and exception orders. */
    @Subscribe
    public void onRefreshToolbarNumEvent(RefreshToolbarNumEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBadges();
            }
        });
    }

    /** Posted by the exception and goods lists when their counts change. */
    @Subscribe
    public void onRefreshMenuEvent(RefreshMenuEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBadges();
            }
        });
    }

    void refreshBadges() {
        setBadge("menu_order_manage", CommonBase.getNewOrderCount());
        setBadge("menu_exception_manage", CommonBase.getErrorTotalOrderCount());
    }

    private void setBadge(String code, int count) {
        int index = indexOf(code);
        if (index >= 0) {
            TextView badge = (TextView) tabBar.getChildAt(index).findViewById(R.id.main_tab_badge);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fragments start their screens on this activity, so the results land here: they go on to the
     * tab shown unless the support library already routed them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0) {
            forwardResult(getCurrentFragment(), requestCode, resultCode, data);
        }
    }

    private void forwardResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // The tab fragments (orders, missions, goods) hand the result on to their shown page.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener listener : new ArrayList<MyOnTouchListener>(onTouchListeners)) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.add(listener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.remove(listener);
    }

    /** Height of the tab bar in pixels. */
    public int getBottomHeight() {
        return tabBar.getHeight();
    }
}
