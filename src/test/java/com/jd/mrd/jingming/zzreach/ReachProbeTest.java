package com.jd.mrd.jingming.zzreach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.SplashActivity;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.main.MainShellTest;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Temporary probe (helper reach): explores what the start data reaches. Deleted after the audit. */
@RunWith(RobolectricTestRunner.class)
public class ReachProbeTest {
    StubServer server;

    @Test
    public void probe() throws Exception {
        server = StubBackend.fresh();
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), new File(server.dataDir(), f.getName()).toPath());
        }
        Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity screen = next();
        ((EditText) screen.findViewById(R.id.edt_username)).setText("merchant");
        ((EditText) screen.findViewById(R.id.edt_userpwd)).setText("secret");
        screen.findViewById(R.id.btn_login).performClick();
        screen = next();
        AdapterView<?> stores = screen.findViewById(R.id.chg_store_listview);
        StubBackend.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
        stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
        MainActivity main = (MainActivity) next();
        drain(main);
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        tabs.getChildAt(5).performClick();
        MainShellTest.settle(() -> true);
        View my = main.getCurrentFragment().getView();
        GridView grid = my.findViewById(R.id.myinfo_gridview);
        for (int p : new int[]{3, 4}) {
            grid.getAdapter().getView(p, null, grid).performClick();
            Intent in = nextIntent(main);
            Activity a = open(in);
            System.out.println("PROBE GRID " + p + " shows " + texts(a.getWindow().getDecorView()));
            explore(a, a.getWindow().getDecorView(), "GRID" + p, p == 4 ? 3 : 2);
        }
        my.findViewById(R.id.myinfo_setting).performClick();
        Activity settings = open(nextIntent(main));
        explore(settings, settings.getWindow().getDecorView(), "SETTINGS", 2);
        tabs.getChildAt(3).performClick();
        MainShellTest.settle(() -> true);
        main.getCurrentFragment().getView().findViewById(R.id.layout_goods_create).performClick();
        Activity create = open(nextIntent(main));
        List<View> lists = new ArrayList<>();
        collectLists(create.getWindow().getDecorView(), lists);
        for (View l : lists) {
            AdapterView<?> av = (AdapterView<?>) l;
            System.out.println("PROBE LIST " + safeName(l) + " " + av.getClass().getSimpleName() + " count=" + (av.getAdapter() == null ? -1 : av.getAdapter().getCount()));
        }
        for (View l : lists) {
            AdapterView<?> av = (AdapterView<?>) l;
            if (av.getAdapter() == null || av.getAdapter().getCount() == 0) continue;
            int pos = av instanceof android.widget.ListView ? ((android.widget.ListView) av).getHeaderViewsCount() : 0;
            if (pos >= av.getAdapter().getCount()) continue;
            View row = av.getAdapter().getView(pos, null, (ViewGroup) av);
            av.performItemClick(row, pos, 0);
            row.performClick();
            MainShellTest.settle(() -> true);
            Intent in = nextIntent(create);
            System.out.println("PROBE CREATE row of " + safeName(l) + " -> " + (in == null ? "nothing" : in.getComponent().getShortClassName() + " " + in.getExtras()));
            if (in != null && in.getComponent().getClassName().endsWith("CreateProductOneselfActivity")) {
                Activity own = open(in);
                System.out.println("PROBE   shows " + texts(own.getWindow().getDecorView()));
                explore(own, own.getWindow().getDecorView(), "OWN", 2);
                break;
            }
        }
    }

    private Activity open(Intent in) {
        try {
            Class<? extends Activity> type = Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(type, in).setup().get();
            MainShellTest.settle(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectLists(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof AdapterView) { out.add(v); return; }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectLists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void explore(Activity host, View root, String path, int depth) {
        List<View> clickable = new ArrayList<>();
        collect(root, clickable);
        for (View v : clickable) {
            String name = v.getId() > 0 ? safeName(v) : "?";
            try {
                v.performClick();
                MainShellTest.settle(() -> true);
            } catch (Throwable t) {
                System.out.println("PROBE " + path + " " + name + " THROWS " + t);
                continue;
            }
            Intent in = nextIntent(host);
            if (in != null && in.getComponent() != null) {
                System.out.println("PROBE " + path + " " + name + " -> " + in.getComponent().getShortClassName() + " " + in.getExtras());
                if (depth > 1) {
                    try {
                        Class<? extends Activity> type = Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class);
                        Activity a = Robolectric.buildActivity(type, in).setup().get();
                        MainShellTest.settle(() -> true);
                        System.out.println("PROBE   shows " + texts(a.getWindow().getDecorView()));
                        explore(a, a.getWindow().getDecorView(), path + "/" + name, depth - 1);
                    } catch (Throwable t) {
                        System.out.println("PROBE   open THROWS " + t);
                    }
                }
            } else if (in != null) {
                System.out.println("PROBE " + path + " " + name + " -> intent " + in);
            }
        }
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static Intent nextIntent(Activity host) {
        Intent in = shadowOf(host).getNextStartedActivity();
        if (in == null) in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        drain(host);
        return in;
    }

    private static void drain(Activity host) {
        while (shadowOf(host).getNextStartedActivity() != null) { }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    private static String started(Activity host) {
        Intent in = nextIntent(host);
        return in == null ? "nothing" : in.getComponent() == null ? in.toString() : in.getComponent().getShortClassName() + " " + in.getExtras();
    }

    private Activity next() {
        StubBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        String s = out.toString();
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) texts.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
