package com.jd.mrd.jingming.testutil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.activity.SplashActivity;
import com.jd.mrd.jingming.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The program's start as a user goes through it, against the stand-in with the shipped start data. */
public final class StartRun {
    private StartRun() {
    }

    /** The stand-in, emptied, with a copy of stubs/server/data. */
    public static StubServer startData() throws IOException {
        StubServer server = StubBackend.fresh();
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), new File(server.dataDir(), f.getName()).toPath());
        }
        return server;
    }

    /** Launcher, login, the first store of the list: the home screen that opens. */
    public static MainActivity home() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = next(null).get();
        ((EditText) login.findViewById(R.id.edt_username)).setText("merchant");
        ((EditText) login.findViewById(R.id.edt_userpwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        Activity home = next(null).get();
        AdapterView<?> stores = home.findViewById(R.id.chg_store_listview);
        StubBackend.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
        stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
        return (MainActivity) next(null).get();
    }

    /** Starts the intent as Android would; null waits for the next activity the app starts. */
    public static ActivityController<? extends Activity> next(Intent intent) throws Exception {
        if (intent == null) {
            StubBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        StubBackend.waitFor(() -> true);
        return controller;
    }

    /** The texts a view shows, depth first, each followed by a space. */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
