/*
 * Builds the launcher activity and follows each newly started screen with StartRun.next(null): it
 * fills the login form, picks the first store, ends on the home screen, and then checks the login
 * and init bodies the stub server recorded. show, used on most screens, waits on StubBackend,
 * collects visible non-empty texts depth-first, lays the decor view out at 480 by 800 pixels and
 * draws it into a bitmap saved as a numbered PNG. Native graphics mode makes that drawing render
 * real pixels.
 */
package com.jd.mrd.jingming;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.mrd.jingming.activity.SplashActivity;
import com.jd.mrd.jingming.activity.T_HomeActivity;
import com.jd.mrd.jingming.activity.T_LoginActivity;
import com.jd.mrd.jingming.main.MainActivity;
import com.jd.mrd.jingming.testutil.StartRun;
import com.jd.mrd.jingming.testutil.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a user goes through it, against the stand-in back end with the data in
 * stubs/server/data: the launcher, login, the store list, and the home screen. Each screen's
 * visible texts are printed and a PNG of it is saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalkthroughTest {
    /**
     * Pre-incremented in show, so the first file is named 1-SplashActivity.png and later ones
     * follow in order.
     */
    private int shot;

    @Test
    public void startLogInChooseStoreReachHome() throws Exception {
        StubServer server = StartRun.startData();

        Activity screen = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        screen = show(next());
        assertTrue(screen instanceof T_LoginActivity);
        ((EditText) screen.findViewById(R.id.edt_username)).setText("merchant");
        ((EditText) screen.findViewById(R.id.edt_userpwd)).setText("secret");
        screen.findViewById(R.id.btn_login).performClick();

        screen = next();
        assertTrue(screen instanceof T_HomeActivity);
        AdapterView<?> stores = screen.findViewById(R.id.chg_store_listview);
        // The store list fills asynchronously; the screen is shot only once both stores are
        // listed.
        StubBackend.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
        show(screen);
        // Taps the first store, which leads on to the home screen.
        stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);

        screen = show(next());
        assertTrue(screen instanceof MainActivity);
        // The body checks come last because these requests are sent along the way above.
        assertTrue(server.requests("httpsLogin").get(0).body.contains("merchant"));
        assertTrue(server.requests("pub/init").get(0).body.contains("11000001"));
    }

    private Activity next() throws Exception {
        return StartRun.next(null).get();
    }

    /** Prints what the screen shows and saves a PNG of it. */
    private Activity show(Activity activity) throws Exception {
        // The condition is already true, so waitFor returns at its first check; whatever it runs
        // before that happens before the screen is read.
        StubBackend.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        int w = 480, h = 800;
        // Measuring exactly at 480 by 800 keeps the picture independent of the device size; layout
        // and draw need this measure first.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped with its whole subtree, so hidden texts never reach
        // the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
